/*
 * Shows the notice as a dialog that only its buttons can close. Confirming finishes this activity,
 * or calls finishAffinity when the notice exits the game. A process-wide flag lets an only-once
 * notice be skipped after any earlier notice.
 */
package com.recy.sloit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Shows the notice that BBNoticeLauncher starts it with: title (ll), content (lll), exit game on
 * confirm (llll), only once in the app's run (lllll), confirm text (llllll), exit button
 * (lllllll) and its text (llllllll).
 */
public class BBActivity extends Activity {

    /**
     * Static, so it lasts for the whole process; nothing here resets it.
     */
    static boolean hasShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The skip needs both the only-once extra and an earlier notice; finishing before the flag
        // is set leaves the flag unchanged.
        if (intent.getBooleanExtra("lllll", false) && hasShown) {
            finish();
            return;
        }
        // Set by every notice that is shown, only-once or not, so an only-once notice that follows
        // any shown notice is skipped.
        hasShown = true;

        final boolean isExitGame = intent.getBooleanExtra("llll", false);
        String confirmText = intent.getStringExtra("llllll");
        // Not cancelable, so back and outside touches leave it open; an empty or absent confirm
        // text falls back to the platform OK label.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra("ll"))
                .setMessage(intent.getStringExtra("lll"))
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(confirmText) ? getString(android.R.string.ok) : confirmText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isExitGame) {
                                    finishAffinity();
                                } else {
                                    finish();
                                }
                            }
                        });
        if (intent.getBooleanExtra("lllllll", false)) {
            builder.setNegativeButton(intent.getStringExtra("llllllll"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishAffinity();
                }
            });
        }
        builder.show();
    }
}
