/*
 * Checked exception that carries only a message string.
 */
package com.minevo.xchat_android_core.utils.net;

/**
 * The wallet holds too little for the purchase (server code 2103).
 */
public class BalanceNotEnoughExeption extends Exception {
    public BalanceNotEnoughExeption(String message) {
        super(message);
    }
}
