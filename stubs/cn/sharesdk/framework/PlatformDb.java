package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's record of the signed-in user (see ShareSDK).
 */
public class PlatformDb {
    private final String userId;
    private final String userName;

    PlatformDb(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
