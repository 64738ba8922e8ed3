/* Stand-in for Toutiao (Pangle) ads' TTAdConstant: the ad orientations. */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;
}
