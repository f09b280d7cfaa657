package com.dramevex.gamesdk.login.bean;

import org.json.JSONArray;

/**
 * A server answer whose data is an array; code 0 is success.
 */
public class BaseArrayData {
    private final int code;
    private final String msg;
    private final JSONArray data;

    public BaseArrayData(int code, String msg, JSONArray data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public JSONArray getData() {
        return data;
    }
}
