/*
 * Launch activity that paints a full-screen background image, waits for the CDN configuration
 * download and then asks for consent through ProxyDialog. On agreement it notifies the game SDK's
 * private listener and starts the activity that handles "com.osgame.action.main" inside this
 * package, forwarding the launch extras. A refusal exits the game. Full-screen mode and the hidden
 * navigation bar are applied at creation, after configuration changes and when focus returns. The
 * locale is applied to the base context before anything else.
 */
package com.orange.view.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.screen.ScreenUtil;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.DynamicDomain;
import com.orange.sdk.SDKManagerFactory;

public class SdkLaunchActivity extends Activity {

    private ImageView bgImageView;
    /**
     * Restricting the intent to this package keeps the action from resolving to another app.
     * putExtras copies the launch intent's extras. The zero transitions remove the switch
     * animation, and finish takes the launch screen off the back stack.
     */
    private void goToMainActivity() {
        String packageName = getPackageName();
        Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setAction("com.osgame.action.main");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(getIntent());
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * If consent was already stored, the callback runs immediately and the main activity starts
     * with no dialog shown.
     */
    private void showProxy() {
        ProxyDialog.showProxyDialog(new ProxyDialog.ProxyDialogListener() {
            @Override
            public void agreeProxy(boolean agree) {
                if(agree) {
                    SDKManagerFactory.createGameSDK().privateListener.allowProxy();
                    goToMainActivity();
                } else {
                    ContextUtil.exitGame();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        // The locale-adjusted context must be attached here, before any resources are resolved
        // through it.
        base = ResourceUtil.changeLocale(base,null);
        super.attachBaseContext(base);
    }

    /**
     * Back presses are ignored, so leaving the screen depends on the consent choice.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenUtil.getInstance(this).hideNavigationBar(getWindow());
        ResourceUtil.changeLocale(this,null);
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Full-screen and navigation settings are requested before super.onCreate so the window
        // starts in that mode.
        ScreenUtil.getInstance(this).requestFullScreen(this);
        ScreenUtil.getInstance(this).hideNavigationBar(getWindow());
        super.onCreate(savedInstanceState);
        ContextUtil.setLaunchActivityClazz(SdkLaunchActivity.class);

        bgImageView = new ImageView(this);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bgImageView.setLayoutParams(param);
        bgImageView.setBackgroundResource(ResourceUtil.findDrawableIdByName("launch_screen"));
        ViewGroup view = (ViewGroup)getWindow().getDecorView();
        // Index 0 places the image beneath the decor view's other children. The consent dialog,
        // which is added later, therefore draws on top of it.
        view.addView(bgImageView, 0);

        // The consent step begins only once the download callback fires.
        DynamicDomain.instance().downloadCDNConfig(new DynamicDomain.DynamicDomainCallback() {
            @Override
            public void downloadFinish() {
                LogUtils.v("SdkLaunchActivity 加载cdn完成");
                showProxy();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the image drawable and the view reference when the activity is destroyed.
        if(bgImageView != null) {
            bgImageView.setImageDrawable(null);
            bgImageView = null;
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The navigation bar is hidden again only when focus is gained, not when it is lost.
        if(hasFocus) {
            ScreenUtil.getInstance(this).hideNavigationBar(getWindow());
        }
    }

}
