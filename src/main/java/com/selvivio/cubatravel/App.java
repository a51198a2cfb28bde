/*
 * Keeps the application context in a static field set during onCreate, so static helpers can reach
 * resources; getContext returns null until onCreate has run.
 */
package com.selvivio.cubatravel;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps its context so that classes without one (PrefsUtils, adapters) can
 * reach resources and preferences through getContext().
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
