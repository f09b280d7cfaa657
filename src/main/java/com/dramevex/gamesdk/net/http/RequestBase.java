package com.dramevex.gamesdk.net.http;

/**
 * A request's typed body; the SDK only constructs it.
 */
public class RequestBase<T> {
}
