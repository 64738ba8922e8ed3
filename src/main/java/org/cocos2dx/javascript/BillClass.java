/*
 * Bridges Google Play in-app billing to the Cocos2d-x JavaScript layer. Each public call carries a
 * numeric call index, and each answer is sent back by evaluating wwhd.javaCallJs(index, result) on
 * the GL thread. init connects the shared BillingClient, loadList queries product details and
 * caches them, and buyItem launches the purchase flow for a cached product, so loadList must have
 * returned a product before it can be bought. onPurchasesUpdated receives the outcome and consumes
 * purchases; an ITEM_ALREADY_OWNED outcome is resolved through purchase history, consumption and a
 * relaunch of the purchase, with nBuyCallIndex and skuBuyAgain carrying the one pending purchase
 * between these callbacks.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BillClass implements PurchasesUpdatedListener {

    /**
     * Supplies the context for the billing client and the activity for the billing flow; only the
     * one-argument constructor sets it, and init and buyItem dereference it.
     */
    Activity activity;

    BillClass() {}

    BillClass(Activity activity) {
        this.activity = activity;
    }

    BillingClient billingClient;
    /**
     * Set by the setup callback whatever its response code and cleared on disconnect; bConnecting
     * below makes loadList and buyItem answer 0 while a connection attempt is still open.
     */
    boolean bConnected;

    private static final String TAG = "BillClass";

    boolean bConnecting;

    /**
     * Builds the client once and reuses it; if already connected the callback runs at once,
     * otherwise it runs after an OK setup or after a disconnect, but not after a setup that
     * returns another code.
     */
    public void init(final Runnable callback) {
        if(billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getBaseContext()).setListener(this).build();
        }
        if(bConnected){
            if(callback!=null){
                callback.run();
            }
            return;
        }
        bConnecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode) {
                bConnected = true;
                bConnecting = false;
                if(responseCode==BillingClient.BillingResponse.OK) {
                    Log.d(TAG, "Success to connect Billing");
                    if(callback!=null){
                        callback.run();
                    }
                }else{
                    Log.d(TAG, responseCode+"");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "You are disconnected from Billing");
                bConnected = false;
                // Dropping the pending sku on disconnect lets the next buyItem pass its
                // pending-purchase check.
                skuBuyAgain = null;
                // A retried loadList or buyItem re-enters here with retry false, so while still
                // disconnected it answers 0 instead of looping.
                if(callback!=null){
                    callback.run();
                }
            }
        });
    }

    /**
     * Holds details from every successful loadList, one entry per sku, and is the only source
     * buyItem uses to find a product.
     */
    List<SkuDetails> _skuDetailsList;

    /**
     * Answers 0 while connecting, when disconnected without retry, when the client is not ready,
     * or on a failed or empty query; otherwise answers a "sku|price" list joined by semicolons.
     */
    public void loadList(final int nCallIndex, final String keys, final boolean retry) {
        if(bConnecting){
            javaCallJs(nCallIndex,0);
            return;
        }
        if(!bConnected){
            if(retry){
                init(new Runnable() {
                    @Override
                    public void run() {
                        loadList(nCallIndex,keys,false);
                    }
                });
            }else{
                javaCallJs(nCallIndex,0);
            }
            return;
        }
        if(!billingClient.isReady()){
            javaCallJs(nCallIndex,0);
            return;
        }

        // For example "coin1;coin2" becomes two skus queried as INAPP products.
        String[] skus = keys.split(";");
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(skus)).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                if(responseCode == BillingClient.BillingResponse.OK){
                    Log.d(TAG, skuDetailsList.toString());
                    if(skuDetailsList!=null&&skuDetailsList.size()>0){
                        String result = "";
                        for(SkuDetails item:skuDetailsList){
                            mergeSkuDetails(item);

                            // The separator goes before every entry but the first, so two items
                            // give "coin1|price1;coin2|price2".
                            if(!"".equals(result)){
                                result = result + ";";
                            }
                            result = result + item.getSku() + "|" + item.getPrice();
                        }
                        javaCallJs(nCallIndex,result);
                    }else{
                        javaCallJs(nCallIndex,0);
                    }
                }else{
                    Log.d(TAG, "Failed to query Billing details");
                    javaCallJs(nCallIndex,0);
                }
            }
        });
    }

    private SkuDetails getItem(String key) {
        if(_skuDetailsList==null){
            return null;
        }
        for(SkuDetails item:_skuDetailsList){
            if(key.equals(item.getSku())){
                return item;
            }
        }

        return null;
    }

    /**
     * Removing every entry with the same sku before appending means a fresh query replaces the
     * cached price instead of adding a duplicate.
     */
    private void mergeSkuDetails(SkuDetails item) {
        if(_skuDetailsList==null){
            _skuDetailsList = new ArrayList<>();
        }
        Iterator<SkuDetails> iterator = _skuDetailsList.iterator();
        while(iterator.hasNext()){
            if(TextUtils.equals(iterator.next().getSku(), item.getSku())){
                iterator.remove();
            }
        }
        _skuDetailsList.add(item);
    }

    /**
     * JS call index waiting for a purchase result; onBuyResult sets it to -1 once that result has
     * been sent.
     */
    private int nBuyCallIndex;
    private int nListCallIndex;
    /**
     * Sku of the purchase in progress; while non-null, buyItem refuses new purchases unless
     * withoutCheck is true.
     */
    private String skuBuyAgain;


    public void buyItem(final int nCallIndex, final String sku, final boolean retry) {
        buyItem(nCallIndex,sku,retry,false);
    }

    /**
     * withoutCheck lets the consume callback relaunch the same sku while skuBuyAgain is still set.
     */
    public void buyItem(final int nCallIndex, final String sku, final boolean retry, boolean withoutCheck) {
        if(skuBuyAgain!=null&&!withoutCheck){
            javaCallJs(nCallIndex, 0);
            return;
        }
        if(bConnecting){
            javaCallJs(nCallIndex, 0);
            return;
        }
        if(!bConnected){
            if(retry){
                init(new Runnable() {
                    @Override
                    public void run() {
                        buyItem(nCallIndex,sku,false);
                    }
                });
            }else{
                javaCallJs(nCallIndex,0);
            }
            return;
        }
        if(!billingClient.isReady()){
            javaCallJs(nCallIndex, 0);
            return;
        }

        // An sku not cached by loadList answers 0 at once, without contacting billing.
        final SkuDetails item = getItem(sku);
        if(item==null){
            javaCallJs(nCallIndex, 0);
            return;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(item).build();
        billingClient.launchBillingFlow(activity, billingFlowParams);

        // Saved after the flow is launched so the purchase callbacks know which JS call to answer
        // and which product was bought.
        nBuyCallIndex = nCallIndex;
        skuBuyAgain = sku;
    }

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, @Nullable List<Purchase> purchases) {
        // Each purchase is consumed so the same in-app product can be bought again.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase item : purchases) {
                Log.d(TAG, "购买成功：" + item.toString());

                consumeItem(item);
            }

            // onBuyResult clears skuBuyAgain, so keep the purchased sku first
            String boughtSku = skuBuyAgain;

            //购买成功
            onBuyResult(1);

            // The price comes from the cached details, and the activity is cast to AppActivity, so
            // it must be one.
            if(boughtSku!=null){
                SkuDetails item = getItem(boughtSku);
                if(item!=null){
                    ((AppActivity)activity).checkPurchase(boughtSku,item.getPrice());
                }
            }
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            Log.d(TAG, "该商品已经购买过");

            // The sku is owned by an earlier unconsumed purchase; history lookup consumes it, and
            // the consume callback relaunches the purchase.
            getBuyItems();
        } else {
            // Handle any other error codes.
            Log.d(TAG, "购买失败：" + responseCode);
            onBuyResult(0);
        }
    }

    private void getBuyItems() {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                if(responseCode == BillingClient.BillingResponse.OK){
                    Log.d(TAG, "购买记录："+purchasesList.toString());

                    boolean bFound = false;
                    for(Purchase item:purchasesList){
                        // Every history entry matching the pending sku is consumed; if none
                        // matches, the purchase is reported as failed.
                        if(skuBuyAgain.equals(item.getSku())){
                            bFound = true;
                            //尝试消耗
                            consumeItem(item);
                        }
                    }

                    if(!bFound){
                        Log.d(TAG, "没有相应购买记录");
                        onBuyResult(0);
                    }
                }else{
                    Log.d(TAG, "购买记录查询失败："+responseCode);
                    onBuyResult(0);
                }
            }
        });
    }

    /**
     * After a successful consume with a purchase still pending, buyItem is called again with retry
     * and withoutCheck true; a failed consume reports 0.
     */
    private void consumeItem(final Purchase item) {
        billingClient.consumeAsync(item.getPurchaseToken(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                if(responseCode == BillingClient.BillingResponse.OK) {
                    Log.d(TAG, "消耗成功：" + purchaseToken);

                    if(skuBuyAgain!=null&&nBuyCallIndex!=-1){
                        //消耗成功再次尝试购买
                        buyItem(nBuyCallIndex,item.getSku(),true,true);
                    }
                }else{
                    Log.d(TAG, "消耗失败："+responseCode+" token是："+purchaseToken);
                    onBuyResult(0);
                }
            }
        });
    }

    /**
     * Reports at most once per pending index because the index is reset to -1, and always frees
     * the pending sku.
     */
    private void onBuyResult(int nSuccess) {
        if(nBuyCallIndex!=-1) {
            javaCallJs(nBuyCallIndex, nSuccess);
            nBuyCallIndex = -1;
        }
        skuBuyAgain=null;
    }

    private void javaCallJs(int nCallIndex, int nSuccess) {
        javaCallJs(nCallIndex, "" + nSuccess);
    }

    private void javaCallJs(int nCallIndex, final String result) {
        // escape the value for the single-quoted JS string literal
        String escaped = result.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // setTimeout with 0 delay makes wwhd.javaCallJs run as a later task rather than inside
        // evalString.
        final String script = "window.setTimeout(function(){wwhd.javaCallJs("+nCallIndex+",'"+escaped+"');},0)";

        // The script is posted to the Cocos2d-x GL thread rather than run on the thread that
        // called this method.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
