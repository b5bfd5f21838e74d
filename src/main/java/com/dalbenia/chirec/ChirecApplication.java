package com.dalbenia.chirec;

import android.app.Application;
import android.content.Context;

/** The app's Application: keeps the application context for code that is handed none (ApiClient.getClient()). */
public class ChirecApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
