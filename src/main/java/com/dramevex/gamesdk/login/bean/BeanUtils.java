/*
 * Parses a server answer into BaseArrayData: a missing or non-array data becomes an empty array,
 * while bad JSON or a missing code throws JSONException.
 */
package com.dramevex.gamesdk.login.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanUtils {
    public static BaseArrayData getBaseArrayData(String body) throws JSONException {
        JSONObject answer = new JSONObject(body);
        JSONArray data = answer.optJSONArray("data");
        return new BaseArrayData(answer.getInt("code"), data == null ? new JSONArray() : data);
    }
}
