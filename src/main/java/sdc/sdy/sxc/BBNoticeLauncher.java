/*
 * Opens BBActivity as a notice screen, passing the title, content, button texts and three flags as
 * intent extras; if the calling activity is itself a BBActivity it only logs.
 */
package sdc.sdy.sxc;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.recy.sloit.BBActivity;

public class BBNoticeLauncher {
    public static void startBBActivity(Activity activity, String title, String content, boolean isExitGame, boolean isOnlyOne, String confirmText, boolean isShowExitBtn, String exitBtnText) {

        // Comparing simple class names keeps a notice from being opened on top of an open notice.
        if(activity!=null && !"BBActivity".equals(activity.getClass().getSimpleName())){

            Intent intent = new Intent(activity, BBActivity.class);
            // Each argument travels under its own extra key, for example the title under "ll" and
            // the content under "lll".
            intent.putExtra("ll", title);
            intent.putExtra("lll", content);
            intent.putExtra("llll", isExitGame);
            intent.putExtra("lllll", isOnlyOne);
            intent.putExtra("llllll", confirmText);
            intent.putExtra("lllllll", isShowExitBtn);
            intent.putExtra("llllllll", exitBtnText);
            activity.startActivity(intent);
        }else{
            Log.i("BBNotice", "has dialog...");
        }
    }
}
