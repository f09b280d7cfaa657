/*
 * Keeps pay bundles in one shared map, so a pay screen can find the order and listener that
 * HeroSDK.pay stored before starting it.
 */
package com.dramevex.gamesdk.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay bundles by order number, for the pay screens to find.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();
    private final Map<String, PayBundle> bundles = new HashMap<String, PayBundle>();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * A repeated order number replaces the earlier bundle, and getBundle returns null for an
     * unknown number.
     */
    public void putBundle(String orderNumber, PayBundle bundle) {
        bundles.put(orderNumber, bundle);
    }

    public PayBundle getBundle(String orderNumber) {
        return bundles.get(orderNumber);
    }
}
