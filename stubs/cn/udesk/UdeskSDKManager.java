// Stand-in for the Udesk customer-service SDK (cn.udesk.UdeskSDKManager), which no registry here serves.
// The chat service is not rebuilt: there is no XMPP connection here, so disConnectXmpp has nothing to close.
package cn.udesk;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void disConnectXmpp() {
    }
}
