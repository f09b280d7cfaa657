/*
 * Keeps the signed-in user in one shared instance: HeroSDK.login fills it, logout clears it, and
 * uploadRole and PayMode read the uid and token from it for their requests.
 */
package com.dramevex.gamesdk.login.user;

/**
 * The signed-in user; all null while nobody is signed in.
 */
public class UserCenter {
    private static final UserCenter INSTANCE = new UserCenter();
    private String uid;
    private String authToken;
    private String userName;

    public static UserCenter getInstance() {
        return INSTANCE;
    }

    public void setUser(String uid, String authToken, String userName) {
        this.uid = uid;
        this.authToken = authToken;
        this.userName = userName;
    }

    /**
     * All three fields become null, so later requests send no uid or token field at all.
     */
    public void clear() {
        setUser(null, null, null);
    }

    public String getUid() {
        return uid;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getUserName() {
        return userName;
    }
}
