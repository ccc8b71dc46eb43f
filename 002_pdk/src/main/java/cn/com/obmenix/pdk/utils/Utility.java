package cn.com.obmenix.pdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.widget.Toast;

import cn.com.obmenix.provider.PstoreContract;

@Deprecated
public class Utility {
	
	private static final String PSTORE_PACKAGE_NAME = "cn.com.obmenix.pstore";

	private Utility(){}


	@Deprecated
	public static void backToPstore(Context context) {
		Intent it = context.getPackageManager().getLaunchIntentForPackage(PSTORE_PACKAGE_NAME);
		if (it != null) {
			// The caller may pass a non-Activity context, which needs NEW_TASK to start an
			// activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}
	}

	@Deprecated
	public static boolean isPstoreInstalled(Context context) {
		PackageInfo pi = null;
		try {
			// A missing package throws NameNotFoundException, which leaves pi null so the method
			// returns false.
			pi = context.getPackageManager().getPackageInfo(PSTORE_PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		return pi != null;
	}

	@Deprecated
	public static boolean isPstoreLogged(Context context) {
		Cursor cursor = context.getContentResolver().
		query(PstoreContract.CONTENT_URI, null, null, null, null);
		if(cursor==null)
			return false;
		// An empty result means not logged in, and the cursor is closed on this path too.
		if(!cursor.moveToFirst()) {
			cursor.close();
			return false;
		}
		String res = cursor.getString(cursor.getColumnIndex("isPstoreLogged"));
		cursor.close();
		// Boolean.valueOf yields true only for "true" in any case; a null or any other value
		// counts as not logged in.
		return Boolean.valueOf(res);
	}

	@Deprecated
	public static void launchPstore(Context context) {
		Intent it = context.getPackageManager().getLaunchIntentForPackage(PSTORE_PACKAGE_NAME);
		if (it == null) {
			Toast.makeText(context, "未安装应用<" + PSTORE_PACKAGE_NAME + ">." , Toast.LENGTH_SHORT).show();
			return;
		}
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("isOAuth2Authorize", true);
		it.putExtra("pkg", context.getPackageName());
	    try {
			context.startActivity(it);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

}
