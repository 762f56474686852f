/*
 * Stand-in for the Bat ad SDK's constants: its names, messages, separators and the advertising-id
 * service it binds.
 */
package com.obrivio.impl;

final class Constants {
    static final String LOG_TAG = "BatAd";
    static final String DB_TABLE_NAME = "ad_clicks";
    static final String DB_COLUMN_NAME = "camp_id";
    static final String ERROR_MAIN_THREAD = "The advertising id can't be read on the main thread";
    static final String ERROR_BIND_FAILED = "The advertising id service can't be bound";
    static final String ERROR_NO_PLACEMENT = "No placement id";
    static final String ERROR_NO_APPKEY = "No app key";
    static final String PKG_NAME_CHECK = "com.android.vending";
    static final String ACTION_SERVICE = "com.google.android.gms.ads.identifier.service.START";
    static final String SERVICE_PACKAGE = "com.google.android.gms";
    static final String BINARY_NAME = "su";
    static final String ENV_PATH_VAR = "PATH";
    static final String PATH_SEPARATOR = ":";
    static final String PATH_SUFFIX = "/";
    static final String PATH_SUFFIX_APPEND = "/";
    static final String CACHE_FILE_FORMAT = "bat_ad_%d.img";
    static final String CAMP_ID_SEPARATOR_A = ",";
    static final String CAMP_ID_SEPARATOR_B = ",";
    static final String CLICK_TRACKER_SEPARATOR = ",";
    static final String TRACKER_SEPARATOR = ",";
    static final String PARAM_ADS_NUM = "ads_num";
    static final String PARAM_LOADED_NUM = "loaded_num";
    static final String PARAM_CREATIVES = "creatives";
    static final String PARAM_ADS_NUM_ALT = "num";
    static final String PARAM_LOADED_NUM_ALT = "loaded";
    static final String PARAM_CREATIVES_ALT = "creative";
}
