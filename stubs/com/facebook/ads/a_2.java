/*
 * Stand-in for the Facebook Audience Network ad interface (Ad, named a_2 here).
 */
package com.facebook.ads;

public interface a_2 {
}
