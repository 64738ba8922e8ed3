/*
 * Stand-in for the EC union ad SDK's Application: reads ec_union.json from the assets and starts
 * the entry of each platform in it that the app has (com.ec.union.(platform in lower case).Entry).
 */
package com.ec.union.ecu.pub;

import android.app.Application;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECInitListener;
import com.ec.union.ecu.spg.tool.EPTool;

import org.json.JSONObject;

import java.util.Map;

public class ECUnionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            ECUnionSDK.config = new JSONObject(EPTool.getStringByAssets(this, "ec_union.json", "UTF-8"));
        } catch (Exception e) {
            Ut.logD("no usable ec_union.json: " + e);
            ECUnionSDK.config = new JSONObject();
        }
        ECUnionSDK.entries.clear();
        for (Map.Entry<String, Object> platform : ECUnionSDK.newPlatformObjects(getClassLoader(), "Entry").entrySet()) {
            final BaseEntry entry = (BaseEntry) platform.getValue();
            entry.mContext = this;
            entry.mInitParams = ECUnionSDK.config.optJSONObject(platform.getKey());
            entry.mInitListener = new IECInitListener() {
                @Override
                public void onSuccess() {
                    Ut.logD(entry.sdkNm + " init success");
                }

                @Override
                public void onFail(ECAdError error) {
                    Ut.logD(entry.sdkNm + " init fail: " + error);
                }
            };
            ECUnionSDK.entries.add(entry);
            entry.onApplicationCreate();
        }
    }
}
