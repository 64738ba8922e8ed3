package sdc.sdy.sxc;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.recy.sloit.BBActivity;

public class BBNoticeLauncher {
    public static void startBBActivity(Activity activity, String ll, String lll, boolean llll, boolean lllll, String llllll, boolean lllllll, String llllllll) {

        if(activity!=null && !"BBActivity".equals(activity.getClass().getSimpleName())){

            Intent intent = new Intent(activity, BBActivity.class);
            intent.putExtra("ll", ll);
            intent.putExtra("lll", lll);
            intent.putExtra("llll", llll);
            intent.putExtra("lllll", lllll);
            intent.putExtra("llllll", llllll);
            intent.putExtra("lllllll", lllllll);
            intent.putExtra("llllllll", llllllll);
            activity.startActivity(intent);
        }else{
            Log.i("BBNotice", "has dialog...");
        }
    }
}
