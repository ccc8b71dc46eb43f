/*
 * Static helpers let a host app work with the PStore package: check whether it is installed, read
 * a login flag from its content provider, and start it, either plainly or with an OAuth-2
 * authorize flag and the caller's package name attached. Each method takes a Context and keeps no
 * state between calls.
 */
package cn.com.obmenix.pdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.widget.Toast;

import cn.com.obmenix.pdk.constant.PSConstants;
import cn.com.obmenix.provider.PstoreContract;

public class Utility {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private Utility() { }

    public static final void backToPstore(Context context) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; in that case nothing happens.
        Intent i = context.getPackageManager().getLaunchIntentForPackage(PSConstants.PACKAGE_PSTORE);
        if (i != null) {
            // NEW_TASK is needed because the Context passed in may not be an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * PStore应用是否安装
     *
     * @return true if installed, false otherwise.
     */
    public static boolean isPstoreInstalled(Context context) {
        PackageInfo pi = null;
        try {
            // A missing package throws NameNotFoundException, which leaves pi null, so the method
            // returns false.
            pi = context.getPackageManager().getPackageInfo(PSConstants.PACKAGE_PSTORE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        return pi != null;
    }

    /**
     * 用户是否登录PStore登录镜像
     *
     * @return true if logged, false otherwise.
     */
    public static boolean isPstoreLogged(Context context) {
        Cursor cursor = context.getContentResolver().query(
                    PstoreContract.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);
        if (cursor != null && cursor.moveToFirst()) {
            // Only the first row is read. The string "1", or "true" in any letter case, counts as
            // logged in; anything else, including null, counts as not logged in.
            String isPstoreLogged = cursor.getString(cursor.getColumnIndex("isPstoreLogged"));
            cursor.close();
            cursor = null;
            return "1".equals(isPstoreLogged) || Boolean.valueOf(isPstoreLogged);
        }
        // This covers an empty cursor, where moveToFirst failed but the cursor still has to be
        // closed.
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * 启动pstore
     */
    public static void launchPstore(Context context) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(PSConstants.PACKAGE_PSTORE);
        if (i == null) {
            // With no launch intent, the user sees a short toast naming the missing package and no
            // launch is tried.
            Toast.makeText(context, "未安装应用<" + PSConstants.PACKAGE_PSTORE + ">.", Toast.LENGTH_SHORT).show();
            return;
        }

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(PSConstants.KEY_IS_OAUTH_2_AUTHORIZE, true);
        // The caller's own package name goes under the key "pkg", next to the authorize flag.
        i.putExtra("pkg", context.getPackageName());

        // Launch failures are only printed, so the caller gets no signal that PStore did not open.
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
