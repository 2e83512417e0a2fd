/*
 * Keeps the application instance and its private "tips" preferences in static fields, set once in
 * onCreate, so activities can reach shared state through getApp and getPreferences. It also starts
 * OneSignal push handling at launch.
 */
package com.example.tips;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.onesignal.OneSignal;

public class App extends Application {
    static SharedPreferences preferences;
    static App app;
    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        preferences   = getSharedPreferences("tips", Context.MODE_PRIVATE);
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
    public static App getApp(){
        return app;
    }
    public static SharedPreferences getPreferences(){
        return preferences;
    }

}
