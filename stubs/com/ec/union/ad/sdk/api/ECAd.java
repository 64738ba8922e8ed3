/*
 * Stand-in for the EC union ad SDK's ECAd: one ad of one type. Where a platform of ec_union.json
 * has an adapter for the type (com.ec.union.<platform>.<type>), the ad goes to it. Any other type
 * gets a plain ad that reaches no ad server: it loads whenever the device is online, and a shown
 * video rewards and closes at once, or closes unrewarded once a test has the user close it early.
 */
package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ecu.pub.ECUnionSDK;

import org.json.JSONObject;

import java.util.Iterator;

public class ECAd {

    private final Activity activity;
    private final IECAdListener listener;
    private final ECAdType type;
    private IECAd adapter;
    private boolean ready;
    private boolean visible;
    private boolean closedBeforeReward;

    public ECAd(Activity activity, IECAdListener listener, ECAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
        Iterator<Object> adapters = ECUnionSDK.newPlatformObjects(activity.getClassLoader(), type.getAdType()).values().iterator();
        if (adapters.hasNext()) {
            adapter = (IECAd) adapters.next();
        }
    }

    public void loadAd(String posId) {
        if (adapter != null) {
            adapter.load(activity, null, posId, new JSONObject(), listener);
            return;
        }
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        ready = network != null && network.isConnected();
        if (ready) {
            listener.onAdReady();
        } else {
            listener.onAdFailed(new ECAdError("no network"));
        }
    }

    public void showAd(String posId) {
        if (adapter != null) {
            adapter.show(activity, null, posId, new JSONObject(), listener);
            return;
        }
        if (!ready) {
            loadAd(posId);
            if (!ready) {
                return;
            }
        }
        listener.onAdShow();
        if (type == ECAdType.REWARDVIDEO || type == ECAdType.FULLVIDEO) {
            ready = false;
            if (!closedBeforeReward) {
                listener.onAdReward();
            }
            listener.onAdDismissed();
        }
    }

    public boolean isReady() {
        return adapter != null ? adapter.isReady() : ready;
    }

    public void setVisibility(boolean visible) {
        if (adapter != null) {
            adapter.setVisibility(visible);
        }
        this.visible = visible;
    }

    /** Has the user close each video shown from now on before its reward, for tests. */
    public void closeVideosBeforeReward() {
        closedBeforeReward = true;
    }

    /** Whether the ad was last asked to be visible, for tests. */
    public boolean isVisible() {
        return visible;
    }
}
