/*
 * Thrown by OrderInfo.toMap when the amount is not positive or a required field is missing.
 */
package com.dramevex.gamesdk.exception;

/**
 * An order with a missing or bad field; the message names it.
 */
public class OrderInfoException extends Exception {
    public OrderInfoException(String message) {
        super(message);
    }
}
