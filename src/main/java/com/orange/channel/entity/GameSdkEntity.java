/*
 * Singleton SDK entity whose only override is getChannelEntity, which returns the
 * GameChannelEntity singleton so the shared SDK base works through that channel.
 */
package com.orange.channel.entity;

import com.orange.sdk.BaseChannelImpl;
import com.orange.sdk.BaseSDKImpl;

public class GameSdkEntity extends BaseSDKImpl {

    public static GameSdkEntity getInstance() {
        return SDKManagerHolder.getInstance();
    }

    public static class SDKManagerHolder {
        private static final GameSdkEntity SDKMANAGER = new GameSdkEntity();

        private SDKManagerHolder() {
        }

        public static GameSdkEntity getInstance() {
            return SDKMANAGER;
        }
    }
    private GameSdkEntity(){
    }

    @Override
    public BaseChannelImpl getChannelEntity() {
        return GameChannelEntity.getInstance();
    }


}
