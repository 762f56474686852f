package com.example.search;

import android.app.Application;

/**
 * The application of the search module; the launcher's application extends it.
 */
public class AppSearchApplication extends Application {
}
