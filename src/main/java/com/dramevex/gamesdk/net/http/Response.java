/*
 * Carries one CommonHttp outcome: onSuccess for an HTTP 200 with a body, onFailure with the status
 * or -1 otherwise.
 */
package com.dramevex.gamesdk.net.http;

/**
 * The answer to one CommonHttp request, delivered on the main thread.
 */
public abstract class Response {
    public abstract void onSuccess(int status, String message, String body);

    public abstract void onFailure(int status, String message);
}
