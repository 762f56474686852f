/*
 * Stand-in for the Mobvista SDK's handler of a network request (obfuscated b): a() when it starts,
 * a(response) with the answer, a(code) on an error, c(code) the error's message.
 */
package com.mobvista.msdk.base.common.net.a;

public abstract class b {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void a(Object response) {
    }

    public String c(int errorCode) {
        return "request failed: " + errorCode;
    }
}
