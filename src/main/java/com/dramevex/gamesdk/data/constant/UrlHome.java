/*
 * Builds each endpoint by appending a fixed path to one base URL, so setBaseUrl moves every
 * endpoint at once.
 */
package com.dramevex.gamesdk.data.constant;

/**
 * The SDK server's endpoints. The server's address is a setting, this machine unless set.
 */
public class UrlHome {
    private static String baseUrl = "http://localhost:8080";

    /**
     * Affects only URLs built after the call; pass the base without a trailing slash, since each
     * path starts with one.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getLogin() {
        return baseUrl + "/login";
    }

    public static String getUploadRole() {
        return baseUrl + "/role";
    }

    public static String getCreateOrder() {
        return baseUrl + "/order";
    }

    public static String getDiscountInfo() {
        return baseUrl + "/discount";
    }
}
