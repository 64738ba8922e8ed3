/* Stand-in for Toutiao (Pangle) ads' TTAdSdk: hands out the one ad manager. */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
