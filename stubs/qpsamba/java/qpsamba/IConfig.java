// Stand-in for the samba library's settings class (qpsamba), which no registry here serves: the constructor
// vn.com.telremex.samba.DefaultConfig calls.
package qpsamba;

public class IConfig {
    public IConfig(String host, String user, String password, String domain) {
    }
}
