/*
 * Keeps the application Context in a public static field, set when the Application is created.
 */
package com.obmelin.setmore.ui;

import android.app.Application;
import android.content.Context;

public class ApplicationContext extends Application {
    public static Context CONTEXT;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.CONTEXT = getApplicationContext();
    }

}
