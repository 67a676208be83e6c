/*
 * Carries one host lifecycle event to the SDK, with lifecycleType telling which event it is. Each
 * group of fields serves particular events, such as requestCode, resultCode and data for activity
 * results, permissions and grantResults for permission results, and hasFocus for focus changes.
 * Instances come only from Builder, whose fields mirror the bean's and are copied into it in
 * build. onDestroy drops the references afterwards, and LifecycleType maps the integer codes to
 * names.
 */
package com.orange.core.bean;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public class LifecycleBean {
    public Application application;

    public Activity activity;

    public boolean hasFocus;

    //activityResult
    public int requestCode;

    public int resultCode;

    public Intent data;

    //onRequestPermissionsResult usage
    public String[] permissions;

    public int[] grantResults;

    /**
     * Holds one of the LifecycleType codes; when the builder never sets it, it stays 0, which is
     * the onGameExit code.
     */
    public int lifecycleType;

    /**
     * Private, so a bean can only come from Builder.build.
     */
    private LifecycleBean() {

    }

    /**
     * Copies each builder field; the arrays and the Intent are shared by reference, not
     * duplicated.
     */
    private LifecycleBean(Builder builder) {
        this.application = builder.application;
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.resultCode = builder.resultCode;
        this.data = builder.data;
        this.permissions = builder.permissions;
        this.grantResults = builder.grantResults;
        this.hasFocus = builder.hasFocus;
        this.lifecycleType = builder.lifecycleType;
    }


    /**
     * Every setter returns the same builder for chaining. Fields left unset keep Java defaults:
     * null, false or 0.
     */
    public static class Builder {
        public Application application;

        public Activity activity;

        public boolean hasFocus;

        //activityResult
        public int requestCode;

        public int resultCode;

        public Intent data;

        //onRequestPermissionsResult usage
        public String[] permissions;

        public int[] grantResults;

        public int lifecycleType;

        public Builder() {

        }


        public Builder application(Application application) {
            this.application = application;
            return this;
        }


        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }


        public Builder hasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
            return this;
        }


        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }


        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }


        public Builder data(Intent data) {
            this.data = data;
            return this;
        }


        public Builder permissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }


        public Builder grantResults(int[] grantResults) {
            this.grantResults = grantResults;
            return this;
        }


        public Builder lifecycleType(int lifecycleType) {
            this.lifecycleType = lifecycleType;
            return this;
        }


        /**
         * Each call creates a new bean from the builder's current values, so one builder can
         * produce several beans.
         */
        public LifecycleBean build() {
            return new LifecycleBean(this);
        }

    }

    /**
     * Nulls every reference field so the bean no longer holds the activity, application, intent or
     * arrays; the int and boolean fields keep their values.
     */
    public void onDestroy() {
        permissions = null;
        grantResults = null;
        data = null;
        activity = null;
        application = null;
    }



    /**
     * Codes grouped by range: low values for game and application events, 10 to 17 for activity
     * callbacks, and 100 and 101 for result callbacks.
     */
    public static class LifecycleType {
        public static final int onGameExit = 0;

        public static final int onGameWindowFocusChanged = 2;

        public static final int onGameActivityBackPressed = 3;

        /**
         * application
         */
        public static final int onApplicationCreate = 1;
        /**
         * onActivityCreate
         */
        public static final int onActivityCreate = 10;

        public static final int onActivityStart = 11;

        public static final int onActivityReStart = 12;

        public static final int onActivityResume = 13;

        public static final int onActivityPause = 14;

        public static final int onActivityNewIntent = 15;

        public static final int onActivityStop = 16;

        public static final int onActivityDestroy = 17;

        public static final int onActivityResult = 100;

        public static final int onRequestPermissionsResult = 101;
        


        /**
         * Returns the constant's name for the codes listed in the switch; any other value,
         * including 0, 2 and 3, falls through to "unknown". For example, toString(17) gives
         * "onActivityDestroy" and toString(2) gives "unknown".
         */
        public static String toString(int type) {
            switch (type) {
                case onActivityCreate:
                    return "onActivityCreate";

                case onActivityStart:
                    return "onActivityStart";

                case onActivityReStart:
                    return "onActivityReStart";

                case onActivityResume:
                    return "onActivityResume";

                case onActivityPause:
                    return "onActivityPause";

                case onActivityStop:
                    return "onActivityStop";

                case onActivityDestroy:
                    return "onActivityDestroy";

                case onActivityResult:
                    return "onActivityResult";

                case onRequestPermissionsResult:
                    return "onRequestPermissionsResult";

                case onActivityNewIntent:
                    return "onActivityNewIntent";

                case onApplicationCreate:
                    return "onApplicationCreate";

                default:
                    break;
            }
            return "unknown";
        }
    }


}
