/* Stand-in for the EC union ad SDK's IECAdListener: what an ad reports. */
package com.ec.union.ad.sdk.platform;

public interface IECAdListener {

    void onAdShow();

    void onAdFailed(ECAdError error);

    void onAdReady();

    void onAdClick();

    void onAdDismissed();

    void onAdReward();
}
