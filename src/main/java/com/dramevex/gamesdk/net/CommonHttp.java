/*
 * Sends every SDK request as a form-encoded POST over HttpURLConnection. httpRequest copies the
 * caller's fields, adds the app id and token, and starts a new thread for each request. post
 * encodes the form, sends it and reads the answer, and deliver hands the outcome to the Response
 * on the main thread through ActionUtil.mainUIRun. Only an HTTP 200 whose body was read counts as
 * success; anything else, I/O errors included, reaches onFailure.
 */
package com.dramevex.gamesdk.net;

import android.content.Context;
import android.util.Log;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.ActionUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Form-encoded POSTs to the SDK server, sent with the app id and the user's token.
 */
public class CommonHttp {
    private static final String TAG = "CommonHttp";

    /**
     * Sends on a background thread; the answer reaches the response on the main thread.
     */
    public static void httpRequest(Context context, final String url, Map<String, Object> params,
                                   final Response response, String token) {
        // The form is a copy, so adding app_id and token never changes the caller's map; these two
        // keys overwrite any same-named fields the caller sent.
        final Map<String, Object> form = new HashMap<String, Object>(params);
        form.put("app_id", HeroSDK.getAppId());
        form.put("token", token);
        // Each request gets its own thread, because Android does not allow network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(url, form, response);
                } catch (final IOException e) {
                    // Connection and read errors reach onFailure with status -1 and the exception
                    // text.
                    deliver(response, -1, e.toString(), null);
                }
            }
        }).start();
    }

    private static void post(String url, Map<String, Object> form, Response response) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> field : form.entrySet()) {
            // Null values are skipped entirely, so a null token or uid sends no field at all; for
            // example {a=1, b=null} posts only a=1.
            if (field.getValue() != null) {
                // The separator goes before every field but the first; keys and values are
                // URL-encoded as UTF-8, so the value "a b&c" is sent as a+b%26c.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
        }
        if (HeroSDK.isDebug()) {
            Log.d(TAG, url + " -> " + body);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send a POST instead of a GET.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        int status = connection.getResponseCode();
        // Any status other than 200, a 201 or 404 alike, is reported as a failure with the status
        // and its reason phrase.
        if (status != HttpURLConnection.HTTP_OK) {
            deliver(response, status, connection.getResponseMessage(), null);
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        StringBuilder answer = new StringBuilder();
        // Lines are joined without their line breaks, which JSON answers tolerate.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            answer.append(line);
        }
        reader.close();
        if (HeroSDK.isDebug()) {
            Log.d(TAG, url + " <- " + answer);
        }
        // The body is non-null here even when empty, so a 200 whose body was read reaches
        // onSuccess.
        deliver(response, status, connection.getResponseMessage(), answer.toString());
    }

    /**
     * A null body is a failure.
     */
    private static void deliver(final Response response, final int status, final String message, final String body) {
        // The callback runs on the main thread, so callers can touch views directly, for example
        // to dismiss a loading dialog.
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                if (body == null) {
                    response.onFailure(status, message);
                } else {
                    response.onSuccess(status, message, body);
                }
            }
        });
    }
}
