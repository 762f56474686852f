/*
 * Stand-in for the Facebook Audience Network's internal event subscriber (obfuscated w): a() is the
 * class of the events it hears, a(event) hears one.
 */
package com.facebook.ads.internal.g;

public abstract class w<T extends u> {

    public abstract Class<? extends T> a();

    public abstract void a(T event);
}
