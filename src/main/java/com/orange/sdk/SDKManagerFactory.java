/*
 * Holds one BaseSDKImpl that setSdkEntity stores in a static field; createGameSDK returns it
 * through the holder singleton, so it returns null until setSdkEntity has been called.
 */
package com.orange.sdk;

public class SDKManagerFactory {

    public static class SDKManagerHolder {
        private final static SDKManagerFactory SDKMANAGER = new SDKManagerFactory();

        private SDKManagerHolder() {}

        public static SDKManagerFactory getInstance() {
            return SDKMANAGER;
        }
    }

    private SDKManagerFactory() {}

    public static BaseSDKImpl createGameSDK() {
        return SDKManagerHolder.getInstance().createGameSDKEntity();
    }

    private static BaseSDKImpl sdkImpl = null;

    public static void setSdkEntity(BaseSDKImpl baseSdkImpl) {
        sdkImpl = baseSdkImpl;
    }

    public BaseSDKImpl createGameSDKEntity(){
        return sdkImpl;
    }

}
