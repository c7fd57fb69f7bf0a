// Stand-in for the samba library's settings class (qpsamba), which no registry here serves: the constructor
// vn.com.telremex.samba.DefaultConfig calls, keeping the values it is given.
package qpsamba;

public class IConfig {
    public String host;
    public String user;
    public String password;
    public String domain;

    public IConfig(String host, String user, String password, String domain) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.domain = domain;
    }
}
