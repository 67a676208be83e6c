/*
 * Application that sets its channel application entity in the constructor, before lifecycle
 * callbacks run.
 */
package com.orange.game;

import com.orange.channel.entity.SdkApplicationEntity;
import com.orange.sdk.app.BaseApplicatoin;

public class GameApplication extends BaseApplicatoin {

    public GameApplication() {
        channelApplication = new SdkApplicationEntity();
    }
}
