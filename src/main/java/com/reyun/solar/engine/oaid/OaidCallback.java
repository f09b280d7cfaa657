/*
 * Receives an OAID lookup's result: the id with its limit flag, or a failure reason.
 */
package com.reyun.solar.engine.oaid;

public interface OaidCallback {
    void onSuccuss(String oaid, boolean oaidLimitState);

    void onFail(String reason);
}
