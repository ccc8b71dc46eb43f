/*
 * Checks LinkToApps, which builds scheme URIs for other apps and starts them for a result from an
 * activity or from either fragment type. It also parses incoming links into a Bundle and routes
 * replies by request code to an OnLinkAppReturnListener. Each test gets a new activity and a
 * Listener that records the last bundle, error and cancel, and the assertions read the outcome
 * from that Listener.
 */
package cn.com.obmenix.pdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.com.obmenix.pdk.exception.PstoreException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Building, opening, answering and routing links between apps. */
@RunWith(RobolectricTestRunner.class)
public class LinkToAppsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final Listener listener = new Listener();

    @Test
    public void generateUriJoinsSchemeHostPathAndParams() {
        Bundle params = new Bundle();
        params.putString("id", "7");
        // Every parameter is followed by an ampersand, so the one pair ends in "&". With a null
        // path and no parameters, neither "/" nor "?" is added.
        assertEquals("todo://a.pkg/list?id=7&", LinkToApps.generateUri("todo", "a.pkg", "/list", params));
        assertEquals("todo://a.pkg", LinkToApps.generateUri("todo", "a.pkg", null, new Bundle()));
        String app = LinkToApps.generalUri("a.pkg", "7", "sum");
        assertTrue(app, app.startsWith("app://a.pkg?"));
        assertTrue(app, app.contains("id=7&") && app.contains("summary=sum&"));
        // generalUri encodes the values, so "&" becomes %26 and "=" becomes %3D, and the id cannot
        // split into two parameters.
        assertTrue(LinkToApps.generalUri("a.pkg", "7&x=1", "s").contains("id=7%26x%3D1&"));
    }

    @Test
    public void moduleLinkStartsTheSchemesUriForAResult() {
        assertTrue(LinkToApps.linkToTodoApp(activity, "a.pkg", "12", "Title", listener));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        // Module links add the title and a desc fixed by the scheme, and they start the view with
        // the scheme's own request code.
        assertEquals("todo://a.pkg?id=12&title=Title&desc=待办", started.intent.getDataString());
        assertEquals(LinkToApps.Scheme.TODO.getRequestCode(), started.requestCode);

        LinkToApps.linkToTodoApp(activity, "a.pkg", "1#2", "A&B=C", listener);
        // Values holding "#" and "&" come back intact from parseParams, so building and parsing
        // encode and decode the same way.
        Bundle params = LinkToApps.ParseInApps.parseParams(shadowOf(activity).getNextStartedActivityForResult().intent);
        assertEquals("1#2", params.getString("id"));
        assertEquals("A&B=C", params.getString("title"));
    }

    @Test
    public void functionLinkCarriesTheHostsDesc() {
        assertTrue(LinkToApps.linkToSearchApp(activity, listener));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Function links put the host name where the package would be and carry only that host's
        // desc.
        assertEquals("function://search?desc=搜一搜", started.intent.getDataString());
        assertEquals(LinkToApps.Host.SEARCH.getRequestCode(), started.requestCode);
    }

    @Test
    public void fragmentsStartLinksThroughTheirActivity() {
        android.app.Fragment fragment = new android.app.Fragment();
        // commitNow attaches the platform fragment at once, so the link can start through its
        // activity.
        activity.getFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertTrue(LinkToApps.linkToWarningApp(fragment, "a.pkg", "1", "t", listener));
        assertEquals("warning://a.pkg?id=1&title=t&desc=预警", shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());

        Fragment support = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(support, "s").commit();
        // The support commit is asynchronous and needs executePendingTransactions before the
        // fragment has an activity.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(LinkToApps.linkToRichScanApp(support, listener));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("function://rich_scan?desc=扫一扫", started.intent.getDataString());
        // The support library stores the fragment's index in the upper 16 bits of the request code
        // it hands to the activity, so the mask recovers the link's own code.
        assertEquals(LinkToApps.Host.RICH_SCAN.getRequestCode(), started.requestCode & 0xffff);

        // linkToApps starts the URI exactly as given.
        assertTrue(LinkToApps.linkToApps(support, "other://b.pkg?id=2"));
        assertEquals("other://b.pkg?id=2", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void linkThatNoAppTakesGivesOnErrorAndFalse() {
        // Makes Robolectric fail any start that no activity resolves. The link reports that
        // failure as onError and a false return.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(LinkToApps.linkToOtherApp(activity, "a.pkg", "1", "t", listener));
        assertEquals("未找到匹配<其他>的页面", listener.error.getMessage());
    }

    @Test
    public void parseParamsReadsALinkAndRejectsOthers() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("warning://a.pkg?id=12&title=正在登录&desc=预警"));
        Bundle params = LinkToApps.ParseInApps.parseParams(link);
        assertEquals("12", params.getString("id"));
        assertEquals("正在登录", params.getString("title"));
        assertEquals("预警", params.getString("desc"));

        // A view intent without data gives null instead of an exception. A non-view action or an
        // unknown scheme throws IllegalArgumentException.
        assertNull(LinkToApps.ParseInApps.parseParams(new Intent(Intent.ACTION_VIEW)));
        rejected(new Intent(Intent.ACTION_SEND, link.getData()));
        rejected(new Intent(Intent.ACTION_VIEW, Uri.parse("app://a.pkg?id=12")));
    }

    @Test
    public void onActivityResultRoutesTheReply() {
        int code = LinkToApps.Scheme.TODO.getRequestCode();
        LinkToApps.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra("done", "yes"), listener);
        assertEquals("yes", listener.complete.getString("done"));

        PstoreException error = new PstoreException("busy");
        // An OK result that carries a PstoreException under "error" goes to onError instead of
        // onComplete.
        LinkToApps.onActivityResult(LinkToApps.Host.NEARBY.getRequestCode(), Activity.RESULT_OK, new Intent().putExtra("error", error), listener);
        assertEquals("busy", listener.error.getMessage());

        LinkToApps.onActivityResult(code, Activity.RESULT_OK, null, listener);
        // This passes only because onComplete runs again with null, which replaces the bundle from
        // the first call.
        assertNull(listener.complete);

        LinkToApps.onActivityResult(code, Activity.RESULT_CANCELED, null, listener);
        assertTrue(listener.cancelled);

        try {
            // Scheme.FUNCTION's code is not routed: the call throws, and the message names the
            // code.
            LinkToApps.onActivityResult(LinkToApps.Scheme.FUNCTION.getRequestCode(), Activity.RESULT_OK, new Intent(), listener);
            fail("an unknown request code is accepted");
        } catch (RuntimeException expected) {
            assertEquals("Unknown requestCode: 3000", expected.getMessage());
        }
    }

    private static void rejected(Intent intent) {
        try {
            LinkToApps.ParseInApps.parseParams(intent);
            fail("accepted " + intent);
        } catch (IllegalArgumentException expected) {
        }
    }

    private static class Listener implements LinkToApps.OnLinkAppReturnListener {
        Bundle complete;
        PstoreException error;
        boolean cancelled;

        @Override
        public void onComplete(Bundle ret) {
            complete = ret;
        }

        @Override
        public void onError(PstoreException e) {
            error = e;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }
    }
}
