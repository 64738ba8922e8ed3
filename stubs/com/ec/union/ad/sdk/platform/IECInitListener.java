/* Stand-in for the EC union ad SDK's IECInitListener: what a platform's init reports. */
package com.ec.union.ad.sdk.platform;

public interface IECInitListener {

    void onSuccess();

    void onFail(ECAdError error);
}
