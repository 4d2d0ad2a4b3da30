/*
 * Maps a failed request's exception to a message for the user. An unknown host or a refused
 * connection gives one fixed text, a timeout another, and an HTTP error a server-error text;
 * anything else uses the exception's own message.
 */
package com.minevo.xchat_android_core.utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a failed request into the text shown to the user.
 */
public class OldHttpErrorHandleUtil {
    public static String handle(Exception e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络异常，请检查网络设置";
        } else if (e instanceof SocketTimeoutException) {
            return "请求超时，请稍后重试";
        } else if (e instanceof HttpException) {
            // The HTTP status code is appended in parentheses, so a 500 reply shows the
            // server-error text followed by (500).
            return "服务器错误(" + ((HttpException) e).code() + ")";
        }
        // A null message falls back to a fixed unknown-error text.
        return e.getMessage() == null ? "未知错误" : e.getMessage();
    }
}
