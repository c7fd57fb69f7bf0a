/*
 * Passes a fixed host, login and name to the IConfig constructor.
 */
package vn.com.telremex.samba;

import qpsamba.IConfig;

public class DefaultConfig  extends IConfig {
    public DefaultConfig() {
        super("192.168.2.79", "demo", "PASSWORD_PLACEHOLDER", "DEMO-HOST");
    }
}
