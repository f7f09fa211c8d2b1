// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in account of a platform (none here).
package cn.sharesdk.framework;

public class PlatformDb {
    private final String token = "";
    private final String userId = "";

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
