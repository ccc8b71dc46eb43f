/*
 * Sets up what the Pstore client app would provide, using Robolectric's package manager and a
 * registered PstoreProvider reached through the content resolver. Tests use it to mark Pstore
 * installed and logged in and to fill its tables. provider() must run before insert or loggedIn,
 * since those write through the resolver to that provider. idleUntil lets a test wait for
 * callbacks posted to the main looper.
 */
package cn.com.obmenix.pdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import cn.com.obmenix.pdk.constant.PSConstants;
import cn.com.obmenix.provider.PstoreContract;
import cn.com.obmenix.pstore.PstoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/** Test helper: plays the Pstore client app through the stand-ins and Robolectric's managers. */
public final class Pstore {

    private Pstore() { }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Pstore's install: a launcher activity of its package. */
    public static void install() {
        ComponentName launcher = new ComponentName(PSConstants.PACKAGE_PSTORE, PSConstants.PACKAGE_PSTORE + ".Launcher");
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        // Registers the activity and gives it a MAIN/LAUNCHER filter, so a launch intent for
        // PACKAGE_PSTORE resolves.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
    }

    public static void provider() {
        Robolectric.setupContentProvider(PstoreProvider.class, PstoreContract.AUTHORITY);
    }

    /** Inserts one row of column, value pairs, as the Pstore client would. */
    public static void insert(Uri uri, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last column. Every value is stored as a string.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        context().getContentResolver().insert(uri, values);
    }

    /** The flag as the contract gives it: 1 or 0. */
    public static void loggedIn(boolean logged) {
        insert(PstoreContract.CONTENT_URI, PstoreContract.BaseFields.FIELD_IS_PSTORE_LOGGED, logged ? "1" : "0");
    }

    /** Runs the main looper until done, for replies that come from a background thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for at most 10 s and returns silently on timeout, so callers must
        // check the outcome themselves.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
