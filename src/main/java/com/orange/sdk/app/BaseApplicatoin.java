/*
 * Base Application that registers itself for activity lifecycle callbacks in onCreate and forwards
 * each callback, plus attachBaseContext, onConfigurationChanged and onCreate, to the
 * ChannelApplicationEntity held in channelApplication. Every forward is skipped while that field
 * is null. A subclass therefore has to assign it before the framework calls attachBaseContext if
 * the entity is to see the full start-up sequence. onLowMemory and onTrimMemory go only to the
 * superclass and never reach the entity.
 */
package com.orange.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

public abstract class BaseApplicatoin extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Receives the forwarded calls. It stays null unless a subclass sets it, and while it is null
     * every forward silently does nothing.
     */
    protected ChannelApplicationEntity channelApplication = null;

    public BaseApplicatoin(){
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if(null != channelApplication){
            // Called after super, so the base context is already attached when the entity installs
            // MultiDex and initialises its resource helpers.
            channelApplication.attachBaseContext(this,base);
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(null != channelApplication){
            channelApplication.onActivityCreated(activity,savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(null != channelApplication){
            channelApplication.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(null != channelApplication){
            channelApplication.onActivityPaused(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        if(null != channelApplication){
            channelApplication.onActivityResumed(activity);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if(null != channelApplication){
            channelApplication.onActivitySaveInstanceState(activity,outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(null != channelApplication){
            channelApplication.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(null != channelApplication){
            channelApplication.onActivityStopped(activity);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(null != channelApplication){
            channelApplication.onConfigurationChanged(newConfig);
        }
    }

    public void onCreate() {
        super.onCreate();
        // Registration happens before onCreate is forwarded, so activity callbacks fired during or
        // after the entity's start-up reach this object.
        registerActivityLifecycleCallbacks(this);
        if(null != channelApplication){
            channelApplication.onCreate(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
