/*
 * Stand-in for the Bat ad SDK's columns of a recorded click.
 */
package com.obrivio.impl.request.db;

public final class AdColumns {
    public static final String CAMP_ID = "camp_id";
    public static final String TIMESTAMP = "timestamp";
}
