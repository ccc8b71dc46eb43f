/*
 * Drives the example end to end under Robolectric. It prepares the Pstore package, the provider
 * rows and a local PstoreServer, then lets the activity start SSO. It runs SsoActivity with the
 * intent that was sent and hands SsoActivity's result back, then waits for the user details and
 * prints them.
 */
package cn.com.obmenix.example;

import static org.robolectric.Shadows.shadowOf;

import cn.com.obmenix.activity.SsoActivity;
import cn.com.obmenix.pdk.Pstore;
import cn.com.obmenix.provider.PstoreContract;
import cn.com.obmenix.pstore.PstoreServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs the example against the Pstore stand-ins: mvn -B -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void signInAndShowUser() throws Exception {
        // Pstore is installed, signed in, and knows its server.
        Pstore.install();
        Pstore.provider();
        PstoreServer server = new PstoreServer(ExampleActivity.APP_KEY);
        // Registered under the same token that the user row below stores, so the server and the
        // provider agree on it.
        server.addUser("t-42", new JSONObject().put("username", "zhangsan").put("realname", "张三")
                .put("phone", "13800000000").put("deptId", "d7").put("deptName", "信息部").put("description", "example user"));
        Pstore.loggedIn(true);
        Pstore.insert(PstoreContract.UserInfo.CONTENT_URI, PstoreContract.UserInfo.FIELD_ACCOUNT, "zhangsan",
                PstoreContract.UserInfo.FIELD_TOKEN, "t-42");
        Pstore.insert(PstoreContract.LinkInfo.CONTENT_URI, PstoreContract.LinkInfo.FIELD_PSTORE_ADDRESS, server.address());

        // The app signs in; Pstore's SSO screen answers it.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // setup() ran onCreate, whose authorize call queued this start-for-result. SsoActivity is
        // built from that same intent, and receiveResult delivers its result to the activity's
        // onActivityResult.
        ShadowActivity.IntentForResult sso = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity pstore = shadowOf(Robolectric.buildActivity(SsoActivity.class, sso.intent).setup().get());
        shadowOf(activity).receiveResult(sso.intent, pstore.getResultCode(), pstore.getResultIntent());

        // idleUntil also returns on timeout with neither field set, and the check below catches
        // that case. The server is stopped before the check, so it is closed on both outcomes.
        Pstore.idleUntil(() -> activity.user != null || activity.error != null);
        server.stop();
        if (activity.user == null) {
            throw new AssertionError("no user details", activity.error);
        }
        for (String key : activity.user.keySet()) {
            System.out.println(key + ": " + activity.user.getString(key));
        }
    }
}
