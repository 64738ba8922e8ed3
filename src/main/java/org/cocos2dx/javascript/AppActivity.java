/*
 * Hosts the Cocos2d-x game and connects it to ads and billing. onCreate stores the instance in a
 * static field and builds an AdClass on the engine's frame layout plus a BillClass. Each
 * overridden lifecycle and result callback runs the superclass first and then passes the event to
 * the AdClass. The static methods give the script an entry point with no instance and route
 * through the stored activity, so an activity must have been created first.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";

    /** The running activity, whose ads and billing the script's static calls use. */
    private static AppActivity app;

    AdClass adClass;
    BillClass billClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the helpers are built; a newer instance replaces the older one.
        app = this;
        // AdClass gets the engine's frame layout, which super.onCreate has already built.
        adClass = new AdClass(this, mFrameLayout);
        billClass = new BillClass(this);
        adClass.initAd(true);
        // The splash is requested only after initAd.
        adClass.loadSplash();
    }

    @Override
    protected void onStart() {
        super.onStart();
        adClass.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adClass.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adClass.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adClass.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adClass.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adClass.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        adClass.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adClass.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adClass.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        adClass.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Called by BillClass once a purchase went through; there is no analytics SDK to tell. */
    public void checkPurchase(String sku, String price) {
        Log.i(TAG, "checkPurchase: " + sku + " " + price);
    }

    // The script's calls (jsb.reflection), each on the running activity.

    public static void loadBanner() {
        // Throws NullPointerException if no AppActivity has been created yet, as do the other
        // static calls.
        app.adClass.loadBanner();
    }

    public static void hideBanner() {
        app.adClass.hideBanner();
    }

    public static void removeBanner() {
        app.adClass.removeBanner();
    }

    public static void showInter() {
        app.adClass.showInter();
    }

    public static void showNative() {
        app.adClass.showNative();
    }

    public static void hideNative() {
        app.adClass.hideNative();
    }

    public static void loadVideo(int nPlaceID, boolean bFull) {
        app.adClass.loadVideo(nPlaceID, bFull);
    }

    /**
     * nCallIndex is passed through; AdClassTest sees it come back as the first argument of
     * wwhd.javaCallJs, next to the outcome.
     */
    public static void showVideo(int nCallIndex) {
        app.adClass.showVideo(nCallIndex);
    }

    /**
     * The underscore variants drive the full-screen video, and the plain ones drive the rewarded
     * video.
     */
    public static void loadVideo_() {
        app.adClass.loadVideo_();
    }

    public static void showVideo_(int nCallIndex) {
        app.adClass.showVideo_(nCallIndex);
    }

    public static void loadList(int nCallIndex, String keys) {
        // The script's billing calls always pass true as the last argument.
        app.billClass.loadList(nCallIndex, keys, true);
    }

    public static void buyItem(int nCallIndex, String sku) {
        app.billClass.buyItem(nCallIndex, sku, true);
    }
}
