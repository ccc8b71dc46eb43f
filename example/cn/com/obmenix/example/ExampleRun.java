package cn.com.obmenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import cn.com.obmenix.activity.SsoActivity;
import cn.com.obmenix.pdk.constant.PSConstants;
import cn.com.obmenix.provider.PstoreContract;
import cn.com.obmenix.pstore.PstoreProvider;
import cn.com.obmenix.pstore.PstoreServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Runs the example against the Pstore stand-ins: mvn -B -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void signInAndShowUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Pstore is installed, signed in, and knows its server.
        ComponentName launcher = new ComponentName(PSConstants.PACKAGE_PSTORE, PSConstants.PACKAGE_PSTORE + ".Launcher");
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
        Robolectric.setupContentProvider(PstoreProvider.class, PstoreContract.AUTHORITY);
        PstoreServer server = new PstoreServer(ExampleActivity.APP_KEY);
        server.addUser("t-42", new JSONObject().put("username", "zhangsan").put("realname", "张三")
                .put("phone", "13800000000").put("deptId", "d7").put("deptName", "信息部").put("description", "example user"));
        ContentResolver resolver = context.getContentResolver();
        ContentValues logged = new ContentValues();
        logged.put(PstoreContract.BaseFields.FIELD_IS_PSTORE_LOGGED, "1");
        resolver.insert(PstoreContract.CONTENT_URI, logged);
        ContentValues user = new ContentValues();
        user.put(PstoreContract.UserInfo.FIELD_ACCOUNT, "zhangsan");
        user.put(PstoreContract.UserInfo.FIELD_TOKEN, "t-42");
        resolver.insert(PstoreContract.UserInfo.CONTENT_URI, user);
        ContentValues link = new ContentValues();
        link.put(PstoreContract.LinkInfo.FIELD_PSTORE_ADDRESS, server.address());
        resolver.insert(PstoreContract.LinkInfo.CONTENT_URI, link);

        // The app signs in; Pstore's SSO screen answers it.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        ShadowActivity.IntentForResult sso = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity pstore = shadowOf(Robolectric.buildActivity(SsoActivity.class, sso.intent).setup().get());
        shadowOf(activity).receiveResult(sso.intent, pstore.getResultCode(), pstore.getResultIntent());

        long end = System.currentTimeMillis() + 10000;
        while (activity.user == null && activity.error == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        if (activity.user == null) {
            throw new AssertionError("no user details", activity.error);
        }
        for (String key : activity.user.keySet()) {
            System.out.println(key + ": " + activity.user.getString(key));
        }
    }
}
