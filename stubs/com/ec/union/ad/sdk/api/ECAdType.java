/* Stand-in for the EC union ad SDK's ECAdType. */
package com.ec.union.ad.sdk.api;

public enum ECAdType {
    BANNER("Banner"),
    INTERSTITIAL("Interstitial"),
    REWARDVIDEO("RewardVideo"),
    FULLVIDEO("FullVideo"),
    FEED("Feed");

    private final String adType;

    ECAdType(String adType) {
        this.adType = adType;
    }

    /** The type's name, which is also the simple name of a platform's adapter class for it. */
    public String getAdType() {
        return adType;
    }
}
