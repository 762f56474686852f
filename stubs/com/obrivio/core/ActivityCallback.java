/*
 * Stand-in for the Bat ad SDK's lifecycle callbacks of its activity.
 */
package com.obrivio.core;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onDestroy();

    void setActivity(Activity activity);
}
