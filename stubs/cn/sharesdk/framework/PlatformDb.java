// Stand-in for ShareSDK (cn.sharesdk), which no registry serves. The signed-in account of a platform;
// no account is ever signed in here, so every field is empty.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }

    void clear() {
        userId = userName = userIcon = token = null;
    }
}
