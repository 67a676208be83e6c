/*
 * When attachBaseSdkContext runs, registers the GameSdkEntity singleton with SDKManagerFactory;
 * the context argument is not used, and onSdkCreate does nothing.
 */
package com.orange.channel.entity;

import android.content.Context;

import com.orange.sdk.BaseSDKImpl;
import com.orange.sdk.SDKManagerFactory;
import com.orange.sdk.app.ChannelApplicationEntity;

 public   class SdkApplicationEntity extends ChannelApplicationEntity{



     @Override
     public void onSdkCreate() {

     }

     @Override
     public BaseSDKImpl buildSDKEntity() {


         return GameSdkEntity.getInstance();
     }

     @Override
     public void attachBaseSdkContext(Context base) {
         SDKManagerFactory.setSdkEntity(buildSDKEntity());
     }
 }
