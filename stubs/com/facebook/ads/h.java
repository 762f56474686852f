/*
 * Stand-in for the Facebook Audience Network load error (AdError, obfuscated h): a() is the code,
 * b() the message.
 */
package com.facebook.ads;

public final class h {
    private final int code;
    private final String message;

    public h(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
