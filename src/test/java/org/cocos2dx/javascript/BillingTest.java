/*
 * Tests loadList and buyItem against the billing stub by reading the answers sent to the script
 * side through Game.scripts(). Each test uses its own sku names, so products left in the stub's
 * static catalogue by another test do not change its answers.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetailsParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Builds the single script expected for an answer; for example, answer(2, "0") gives
     * window.setTimeout(function(){wwhd.javaCallJs(2,'0');},0).
     */
    private static List<String> answer(int nCallIndex, String value) {
        return Collections.singletonList("window.setTimeout(function(){wwhd.javaCallJs(" + nCallIndex + ",'" + value + "');},0)");
    }

    @Test
    public void loadListAnswersListedProductsOrZero() {
        // Products must be in the catalogue before the game queries them.
        BillingClient.addSkuDetails("list.a", "$1.00");
        BillingClient.addSkuDetails("list.b", "$2.00");
        Game.start();

        // Skus are separated by ';', and the answer joins each found sku and its price with '|' in
        // the order they were asked for. A list with no product found answers "0".
        AppActivity.loadList(1, "list.a;list.b");
        assertEquals(answer(1, "list.a|$1.00;list.b|$2.00"), Game.scripts());
        AppActivity.loadList(2, "list.unknown");
        assertEquals(answer(2, "0"), Game.scripts());
    }

    @Test
    public void buyItemAnswersZeroUnpaidAndOneWhenLetThrough() {
        BillingClient.addSkuDetails("buy.a", "$0.99");
        Game.start();
        // buy.a is loaded before buying, unlike never.listed below, and Game.scripts() then drops
        // the load's answer so that only buy answers are compared.
        AppActivity.loadList(1, "buy.a");
        Game.scripts();

        // The stub answers this purchase USER_CANCELED, which the script hears as "0".
        BillingClient.setPurchasesAllowed(false);
        AppActivity.buyItem(2, "buy.a");
        assertEquals(answer(2, "0"), Game.scripts());

        BillingClient.setPurchasesAllowed(true);
        AppActivity.buyItem(3, "buy.a");
        // Idling runs the stub's posted purchase and consume callbacks before the logs are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Game.count("AppActivity", "checkPurchase: buy.a $0.99"));
        assertEquals(1, Game.count("BillClass", "消耗成功："));
        assertEquals(answer(3, "1"), Game.scripts());
    }

    @Test
    public void buyItemBranches() {
        BillingClient.addSkuDetails("owned.a", "$5.00");
        AppActivity activity = Game.start();
        AppActivity.buyItem(1, "never.listed");
        assertEquals(answer(1, "0"), Game.scripts());

        // Bought earlier and never consumed: the app consumes it and buys again.
        BillingClient.setPurchasesAllowed(true);
        // This second client, built straight on the stub, buys owned.a without consuming it, so
        // its token stays owned. Its listener ignores the result, and the purchase only runs once
        // the main looper idles in Game.scripts() below.
        BillingClient store = BillingClient.newBuilder(activity).setListener((code, purchases) -> { }).build();
        store.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("owned.a"))
                        .setType(BillingClient.SkuType.INAPP).build(),
                (code, details) -> store.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build()));
        AppActivity.loadList(2, "owned.a");
        Game.scripts();
        // The stub now answers ITEM_ALREADY_OWNED, which produces the already-bought log checked
        // below.
        AppActivity.buyItem(3, "owned.a");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Game.count("BillClass", "该商品已经购买过"));
        assertEquals(answer(3, "1"), Game.scripts());

        // A second purchase while one is pending.
        BillingClient.setPurchasesAllowed(false);
        // Both purchases are cancelled by the stub. The answer for call 5 is expected ahead of the
        // one for the still-pending call 4, and both are "0".
        AppActivity.buyItem(4, "owned.a");
        AppActivity.buyItem(5, "owned.a");
        assertEquals(Arrays.asList(answer(5, "0").get(0), answer(4, "0").get(0)), Game.scripts());
    }
}
