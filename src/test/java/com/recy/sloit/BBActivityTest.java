/*
 * Tests BBActivity through the same launcher the game uses. Each notice is started from a plain
 * activity, and its intent is then opened as a subclass that records finishAffinity. The cases
 * cover that a notice starts no second notice from itself, the only-once skip, and the three
 * button outcomes.
 */
package com.recy.sloit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BBActivityTest {

    /** Records when the notice exits the game. */
    public static class ExitRecordingBBActivity extends BBActivity {
        boolean exited;

        /**
         * Records the call, then calls super, so the activity still finishes as the real one
         * would.
         */
        @Override
        public void finishAffinity() {
            exited = true;
            super.finishAffinity();
        }
    }

    /** The notice as the launcher starts it, from a screen that is not created, so the app's own notice stays away. */
    private static Intent notice(boolean isExitGame, boolean isOnlyOne) {
        // Built but never created, so nothing runs in its onCreate.
        Activity game = Robolectric.buildActivity(Activity.class).get();
        BBNoticeUtil.showDialog(game, "T", "C", isExitGame, isOnlyOne, "OK", true, "Quit");
        return shadowOf(game).getNextStartedActivity();
    }

    private static ExitRecordingBBActivity open(Intent notice) {
        // setup creates and resumes the activity, so its dialog is showing on return.
        return Robolectric.buildActivity(ExitRecordingBBActivity.class, notice).setup().get();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets any work the click posted run before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNoticeStartsNoSecondNoticeFromItself() {
        BBActivity shown = Robolectric.buildActivity(BBActivity.class, notice(false, false)).setup().get();
        BBNoticeUtil.showDialog(shown, "T", "C", false, false, "OK", false, "");
        assertNull(shadowOf(shown).getNextStartedActivity());
    }

    @Test
    public void onlyOneShowsOnceInTheAppsRun() {
        // The flag is static and may have been set by an earlier test in this process, so it is
        // reset first.
        BBActivity.hasShown = false;
        assertFalse(open(notice(false, true)).isFinishing());
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();

        // A second only-once notice finishes at once and shows no new dialog; one without the flag
        // still shows.
        assertTrue(open(notice(false, true)).isFinishing());
        assertEquals(first, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(open(notice(false, false)).isFinishing());
    }

    @Test
    public void confirmClosesOrExitsTheGameAndTheExitButtonExits() {
        ExitRecordingBBActivity notice = open(notice(false, false));
        click(DialogInterface.BUTTON_POSITIVE);
        // A plain confirm only finishes this activity, without finishAffinity.
        assertTrue(notice.isFinishing());
        assertFalse(notice.exited);

        notice = open(notice(true, false));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(notice.exited);

        notice = open(notice(false, false));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(notice.exited);
    }
}
