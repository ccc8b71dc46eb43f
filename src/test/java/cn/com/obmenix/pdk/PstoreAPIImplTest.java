/*
 * Checks PstoreAPIImpl.requestUserInfo against a local PstoreServer. The request goes to the
 * address stored in the link-info table, and the reply reaches a Reply callback that the test
 * waits for. setUp registers the provider and gives the server one valid token and one expired
 * token, and tearDown stops the server.
 */
package cn.com.obmenix.pdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import cn.com.obmenix.pdk.api.IPstoreHandler;
import cn.com.obmenix.pdk.api.PstoreAPIImpl;
import cn.com.obmenix.pdk.exception.PstoreUserException;
import cn.com.obmenix.provider.PstoreContract;
import cn.com.obmenix.pstore.PstoreServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's details from the Pstore server, found through LinkInfo. */
@RunWith(RobolectricTestRunner.class)
public class PstoreAPIImplTest {

    private static final String APP_KEY = "app-1";

    private PstoreServer server;

    @Before
    public void setUp() throws Exception {
        Pstore.provider();
        server = new PstoreServer(APP_KEY);
        server.addUser("good", new JSONObject().put("username", "zhangsan").put("realname", "张三").put("phone", "138")
                .put("deptId", "d1").put("deptName", "信息部").put("description", "dev"));
        // A token the server knows but that has expired, used for the expired-token error.
        server.addUser("old", new JSONObject().put("username", "lisi"));
        server.expire("old");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestUserInfoGivesTheUsersDetails() throws Exception {
        Pstore.insert(PstoreContract.LinkInfo.CONTENT_URI, "pstore_address", server.address());
        Reply reply = request(APP_KEY, "good");
        assertNull(reply.error);
        // Server fields are renamed on the way: username becomes account, realname becomes name
        // and description becomes desc. phone, deptId and deptName keep their names.
        assertEquals("zhangsan", reply.user.getString("account"));
        assertEquals("张三", reply.user.getString("name"));
        assertEquals("138", reply.user.getString("phone"));
        assertEquals("d1", reply.user.getString("deptId"));
        assertEquals("信息部", reply.user.getString("deptName"));
        assertEquals("dev", reply.user.getString("desc"));
    }

    @Test
    public void errorRepliesGiveTheirCodes() throws Exception {
        Pstore.insert(PstoreContract.LinkInfo.CONTENT_URI, "pstore_address", server.address());
        // Each server failure maps to its own code: an unknown token, an expired token, and a
        // wrong app key. The wrong app key gives the unknown code and keeps the server's
        // description.
        assertEquals(PstoreUserException.ERROR_RES_UNAUTHORIZED, request(APP_KEY, "unknown").error.getErrorCode());
        assertEquals(PstoreUserException.ERROR_ACCESS_TOKEN_EXPIRED, request(APP_KEY, "old").error.getErrorCode());
        PstoreUserException e = request("other-app", "good").error;
        assertEquals(PstoreUserException.ERROR_UNKONWN, e.getErrorCode());
        assertEquals("invalid client_id", e.getErrorDesc());
    }

    @Test
    public void unreachableHostGivesMinusOne() throws Exception {
        // The port is read while the server runs and reused after stop, so the address points at a
        // port where nothing listens.
        int port = Integer.parseInt(server.address().split(":")[1]);
        server.stop();
        Pstore.insert(PstoreContract.LinkInfo.CONTENT_URI, "pstore_address", "127.0.0.1:" + port);
        // A connection failure gives error code -1.
        assertEquals(-1, request(APP_KEY, "good").error.getErrorCode());
    }

    @Test
    public void errorReplyThatIsNoJsonGivesMinusOne() throws Exception {
        // the fragment mark sends the request to a path that the server answers with a 404 page
        Pstore.insert(PstoreContract.LinkInfo.CONTENT_URI, "pstore_address", server.address() + "/none#");
        assertEquals(-1, request(APP_KEY, "good").error.getErrorCode());
    }

    private static Reply request(String appKey, String token) throws InterruptedException {
        Reply reply = new Reply();
        // A new Reply for each call, so a field set by an earlier request cannot end the wait
        // early.
        new PstoreAPIImpl().requestUserInfo(Pstore.context(), reply, appKey, token);
        // The wait also returns on timeout. A missing reply then shows up as a
        // NullPointerException when the caller reads error or user.
        Pstore.idleUntil(() -> reply.user != null || reply.error != null);
        return reply;
    }

    private static class Reply implements IPstoreHandler.Response {
        Bundle user;
        PstoreUserException error;

        @Override
        public void onResponse(Bundle user) {
            this.user = user;
        }

        @Override
        public void onPstoreException(PstoreUserException e) {
            error = e;
        }
    }
}
