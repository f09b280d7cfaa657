/*
 * Turns one internal event into a JSON record and writes it to logcat at debug level; nothing is
 * stored.
 */
package com.reyun.solar.engine.utils.store;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordEventUtil {
    /**
     * Composes one record of the library's own events and logs it under the caller's tag.
     */
    public static void composeRecordLogEvent(int eventCode, String message, JSONObject extra, String tag,
                                             String method, int level) {
        JSONObject record = new JSONObject();
        try {
            // Each put returns the object, so the calls chain. A null extra removes the key
            // instead of storing null, and a throw part way still logs the fields added before it.
            record.put("event_code", eventCode).put("message", message).put("extra", extra)
                    .put("method", method).put("level", level).put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e(tag, "composeRecordLogEvent: " + e);
        }
        Log.d(tag, record.toString());
    }
}
