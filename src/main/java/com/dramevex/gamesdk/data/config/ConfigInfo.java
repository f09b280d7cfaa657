/*
 * Keeps the URL and event text of the latest failed request in one shared instance;
 * HeroSDK.loginFailed writes them.
 */
package com.dramevex.gamesdk.data.config;

/**
 * The URL and event of the last failed request.
 */
public class ConfigInfo {
    private static final ConfigInfo INSTANCE = new ConfigInfo();
    /**
     * Both fields are empty strings until the first failure, and each later failure overwrites
     * both.
     */
    private String exceptionUrl = "";
    private String event = "";

    public static ConfigInfo getConfigInfo() {
        return INSTANCE;
    }

    public void setFailure(String url, String event) {
        this.exceptionUrl = url;
        this.event = event;
    }

    public String getExceptionUrl() {
        return exceptionUrl;
    }

    public String getEvent() {
        return event;
    }
}
