/*
 * Writes info-level messages to the Android log, always under the same tag.
 */
package com.ec.union.ecu.spg.tool;

import android.util.Log;

public class LogTool {

	private static final String TAG = "ECUnionSPG";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
