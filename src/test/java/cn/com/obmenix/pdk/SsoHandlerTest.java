/*
 * Tests SsoHandler's single sign-on flow under Robolectric. Each test prepares Pstore through the
 * Pstore helper, builds an SsoHandler on a FragmentActivity or a support Fragment with a
 * PstoreAuth, and calls authorize or authorizeRefresh. It then reads the intent that the shadow
 * activity recorded. answer() runs the stub SsoActivity on that intent and feeds its result back
 * through authorizeCallBack, so the Auth listener ends up holding a token, an exception or a
 * cancel flag. JUnit makes a new instance per test method, so every test gets a fresh activity and
 * listener.
 */
package cn.com.obmenix.pdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.com.obmenix.activity.SsoActivity;
import cn.com.obmenix.pdk.auth.Oauth2AccessToken;
import cn.com.obmenix.pdk.auth.PstoreAuth;
import cn.com.obmenix.pdk.auth.PstoreAuthListener;
import cn.com.obmenix.pdk.auth.sso.SsoHandler;
import cn.com.obmenix.pdk.constant.PSConstants;
import cn.com.obmenix.pdk.exception.PstoreAuthException;
import cn.com.obmenix.provider.PstoreContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** SSO sign-in through Pstore's SSO screen. */
@RunWith(RobolectricTestRunner.class)
public class SsoHandlerTest {

    /**
     * setup() takes the activity through create, start and resume, so the handler can start
     * activities for result from it.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final Auth listener = new Auth();

    @Test
    public void signInGivesTheSignedInUsersToken() {
        // Leaves a userinfo row whose token is "t-1", the value the stub SsoActivity hands back.
        signedInPstore();
        SsoHandler handler = new SsoHandler(activity, new PstoreAuth(activity, "app-1", "app://sso", "all"));
        handler.authorize(listener);

        // Holds both the intent and the request code the handler passed to startActivityForResult;
        // answer() reuses that request code.
        ShadowActivity.IntentForResult sso = shadowOf(activity).getNextStartedActivityForResult();
        // The intent must name SsoActivity in the Pstore package explicitly and pass the
        // PstoreAuth values unchanged; the -1 default makes a missing command extra fail.
        assertEquals(PSConstants.PACKAGE_PSTORE, sso.intent.getComponent().getPackageName());
        assertEquals(SsoActivity.class.getName(), sso.intent.getComponent().getClassName());
        assertEquals(PSConstants.COMMAND_SSO, sso.intent.getIntExtra(PSConstants.KEY_COMMAND_TYPE, -1));
        assertEquals("app-1", sso.intent.getStringExtra(PSConstants.KEY_SSO_APP_KEY));
        assertEquals("app://sso", sso.intent.getStringExtra(PSConstants.KEY_SSO_REDIRECT_URL));
        assertEquals("all", sso.intent.getStringExtra(PSConstants.KEY_SSO_USER_SCOPE));
        assertEquals(activity.getPackageName(), sso.intent.getStringExtra(PSConstants.KEY_SSO_PACKAGE_NAME));

        // "t-1" reaches the listener only if the handler turns the token extra of an OK reply into
        // an Oauth2AccessToken.
        answer(handler, sso);
        assertEquals("t-1", listener.token.getToken());
        assertNull(listener.error);
    }

    @Test
    public void refreshAsksForTheNewCommand() {
        signedInPstore();
        // Only the command type is checked, so authorizeRefresh must send COMMAND_SSO_NEW where
        // authorize sends COMMAND_SSO.
        new SsoHandler(activity, new PstoreAuth(activity, "app-1", "app://sso", "all")).authorizeRefresh(listener);
        Intent sso = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PSConstants.COMMAND_SSO_NEW, sso.getIntExtra(PSConstants.KEY_COMMAND_TYPE, -1));
    }

    @Test
    public void pstoreNotInstalledGives16() {
        // Pstore is never installed here, so the handler reports ERROR_PSTORE_NOT_INSTALLED and
        // must start nothing.
        new SsoHandler(activity, new PstoreAuth(activity, "app-1", "app://sso", "all")).authorize(listener);
        assertEquals(PstoreAuthException.ERROR_PSTORE_NOT_INSTALLED, listener.error.getErrorCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pstoreNotLoggedInLaunchesPstoreAndGives17() {
        // Pstore is installed and has its provider but is logged out, so the handler reports
        // NOT_LOGGED and still starts an activity in the Pstore package.
        Pstore.install();
        Pstore.provider();
        Pstore.loggedIn(false);
        new SsoHandler(activity, new PstoreAuth(activity, "app-1", "app://sso", "all")).authorize(listener);
        assertEquals(PstoreAuthException.ERROR_PSTORE_NOT_LOGGED, listener.error.getErrorCode());
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(PSConstants.PACKAGE_PSTORE, launched.getComponent().getPackageName());
    }

    @Test
    public void errorRepliesAndCancelReachTheListener() {
        signedInPstore();
        // A null app key makes the stub reply RESULT_OK with error extras, which the handler must
        // report as an exception and not as a token.
        SsoHandler handler = new SsoHandler(activity, new PstoreAuth(activity, null, "app://sso", "all"));
        handler.authorize(listener);
        ShadowActivity.IntentForResult sso = shadowOf(activity).getNextStartedActivityForResult();
        answer(handler, sso);
        assertEquals(PstoreAuthException.ERROR_CLIENTID_NULL, listener.error.getErrorCode());
        assertEquals("CLIENTID NULL.", listener.error.getErrorType());
        assertNull(listener.token);

        // A canceled reply that carries an error code is reported as that error with its
        // description, not as a cancel.
        Intent refused = new Intent().putExtra(PSConstants.KEY_ERROR_CODE, PstoreAuthException.ERROR_CLIENTID_ILLEGAL)
                .putExtra(PSConstants.KEY_ERROR_DESC, "refused");
        handler.authorizeCallBack(sso.requestCode, Activity.RESULT_CANCELED, refused);
        assertEquals(PstoreAuthException.ERROR_CLIENTID_ILLEGAL, listener.error.getErrorCode());
        assertEquals("refused", listener.error.getErrorDesc());

        // Only a canceled reply with no data reaches onCancel.
        handler.authorizeCallBack(sso.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(listener.cancelled);

        handler.authorizeCallBack(sso.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals("ACCESS TOKEN NULL.", listener.error.getErrorType());
        // Clearing the field proves that the null-data reply reports ACCESS TOKEN NULL again,
        // rather than the assertion seeing the error left by the reply before it.
        listener.error = null;
        handler.authorizeCallBack(sso.requestCode, Activity.RESULT_OK, null);
        assertEquals("ACCESS TOKEN NULL.", listener.error.getErrorType());
    }

    @Test
    public void missingSsoScreenGivesAnError() {
        signedInPstore();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that doesn't resolve, and the handler must turn that into SSO ACTIVITY NOT FOUND.
        shadowOf(activity.getApplication()).checkActivities(true);
        new SsoHandler(activity, new PstoreAuth(activity, "app-1", "app://sso", "all")).authorize(listener);
        assertEquals("SSO ACTIVITY NOT FOUND.", listener.error.getErrorType());
    }

    @Test
    public void supportFragmentStartsTheSsoScreen() {
        signedInPstore();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "sso").commit();
        // Runs the commit at once; a fragment that is not attached throws from
        // startActivityForResult.
        activity.getSupportFragmentManager().executePendingTransactions();
        new SsoHandler(fragment, new PstoreAuth(activity, "app-1", "app://sso", "all")).authorize(listener);
        // The fragment starts the screen through its host, so the activity's shadow records it.
        Intent sso = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SsoActivity.class.getName(), sso.getComponent().getClassName());
        assertNull(listener.error);
    }

    private static void signedInPstore() {
        Pstore.install();
        Pstore.provider();
        Pstore.loggedIn(true);
        Pstore.insert(PstoreContract.UserInfo.CONTENT_URI, "account", "zhangsan", "token", "t-1");
    }

    /** Plays Pstore's SSO screen for the started intent and hands its reply to the handler. */
    private static void answer(SsoHandler handler, ShadowActivity.IntentForResult sso) {
        // Building the stub runs onCreate, which sets the result and finishes; the shadow still
        // holds the result code and intent after finish.
        ShadowActivity pstore = shadowOf(Robolectric.buildActivity(SsoActivity.class, sso.intent).setup().get());
        assertNotNull(pstore.getResultIntent());
        // Passing the recorded request code back lets the handler match the reply to its own
        // request.
        handler.authorizeCallBack(sso.requestCode, pstore.getResultCode(), pstore.getResultIntent());
    }

    /**
     * Each field keeps the last callback of its kind and is never reset here, so cancelled stays
     * true once set and error shows only the latest failure.
     */
    private static class Auth implements PstoreAuthListener {
        Oauth2AccessToken token;
        PstoreAuthException error;
        boolean cancelled;

        @Override
        public void onComplete(Oauth2AccessToken accessToken) {
            token = accessToken;
        }

        @Override
        public void onPstoreException(PstoreAuthException e) {
            error = e;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }
    }
}
