/*
 * Checks several utilities against Robolectric's shadows: AccountHelper's password lookup,
 * LogUtil's level switches and file log, Utility's Pstore install, login and launch calls, and
 * PushMessage's action and read state. LogUtil keeps its switches in static state. The tests that
 * change those switches therefore restore the defaults in finally blocks, so later tests are not
 * affected.
 */
package cn.com.obmenix.pdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import cn.com.obmenix.pdk.constant.PSConstants;
import cn.com.obmenix.pdk.utils.AccountHelper;
import cn.com.obmenix.pdk.utils.LogUtil;
import cn.com.obmenix.pdk.utils.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The account password, logging, the Pstore helpers and push messages. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This is the Robolectric application, so accounts, packages, started activities and toasts
     * all go through its shadows.
     */
    private final Application context = (Application) Pstore.context();

    @Test
    public void passwordOfAPstoreAccountOnly() {
        AccountManager accounts = AccountManager.get(context);
        Account pstore = new Account("zhangsan", PSConstants.ACCOUNT_TYPE);
        Account other = new Account("lisi", "other.type");
        shadowOf(accounts).addAccount(pstore);
        shadowOf(accounts).addAccount(other);
        accounts.setPassword(pstore, "pw-1");
        accounts.setPassword(other, "pw-2");
        assertEquals("pw-1", AccountHelper.getPassword(context, "zhangsan"));
        // An account of any type other than PSConstants.ACCOUNT_TYPE gives null, even when it has
        // a password set.
        assertNull(AccountHelper.getPassword(context, "lisi"));
    }

    @Test
    public void logLevelsAreOffUntilGlobalIsOn() {
        LogUtil.d("pdk", "hidden");
        LogUtil.setGLOBAL(true);
        try {
            LogUtil.d("pdk", "shown");
            LogUtil.setDEBUG(false);
            LogUtil.d("pdk", "debug off");
            // A null message is still logged, as the text "null". With DEBUG off, only this error
            // line joins the earlier "shown" line, which gives two entries.
            LogUtil.e("pdk", null);
        } finally {
            LogUtil.setGLOBAL(false);
            LogUtil.setDEBUG(true);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("pdk");
        assertEquals(2, logs.size());
        assertEquals("shown", logs.get(0).msg);
        assertEquals("null", logs.get(1).msg);
    }

    @Test
    public void saveLogAppendsTimeStampedLines() throws Exception {
        // Both directory levels do not exist yet, so saveLog must create them.
        File dir = new File(folder.getRoot(), "a/b");
        LogUtil.saveLog(dir.getPath(), "pdk.log", "first");
        LogUtil.saveLog(dir.getPath(), "pdk.log", "second");
        List<String> lines = Files.readAllLines(new File(dir, "pdk.log").toPath(), StandardCharsets.UTF_8);
        // Two saves give three lines. The entries sit at indexes 1 and 2, and each is a timestamp,
        // a full-width colon and the message.
        assertEquals(3, lines.size());
        assertTrue(lines.get(1), lines.get(1).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}：first"));
        assertTrue(lines.get(2), lines.get(2).endsWith("：second"));

        // Without a directory argument, the file goes under external storage in obmenix/log.
        LogUtil.saveLog("default.log", "kept");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "obmenix/log/default.log").exists());
        LogUtil.setFILE(false);
        try {
            LogUtil.saveLog(dir.getPath(), "off.log", "dropped");
        } finally {
            LogUtil.setFILE(true);
        }
        // With the FILE switch off, nothing is written, not even an empty file.
        assertFalse(new File(dir, "off.log").exists());
    }

    @Test
    public void pstoreInstalledAndLogged() {
        // Registers the provider, so the login check has a table to query.
        Pstore.provider();
        assertFalse(Utility.isPstoreInstalled(context));
        assertFalse(Utility.isPstoreLogged(context));
        Pstore.install();
        Pstore.loggedIn(true);
        assertTrue(Utility.isPstoreInstalled(context));
        assertTrue(Utility.isPstoreLogged(context));
    }

    @Test
    public void launchPstoreStartsItForThisApp() {
        Utility.launchPstore(context);
        // Without the Pstore package, a toast names the package and no activity is started.
        assertEquals("未安装应用<cn.com.obmenix.pstore>.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(context).getNextStartedActivity());

        Pstore.install();
        Utility.launchPstore(context);
        Intent launch = shadowOf(context).getNextStartedActivity();
        assertEquals(PSConstants.PACKAGE_PSTORE, launch.getComponent().getPackageName());
        assertTrue(launch.getBooleanExtra(PSConstants.KEY_IS_OAUTH_2_AUTHORIZE, false));
        assertEquals(context.getPackageName(), launch.getStringExtra("pkg"));
        // NEW_TASK is needed because the activity is started from an Application context, not from
        // an Activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Utility.backToPstore(context);
        assertEquals(PSConstants.PACKAGE_PSTORE, shadowOf(context).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void pushMessageIsUnreadUntilRead() {
        // The action is the given package name followed by .action.NEW_PUSH_MESSAGE.
        assertEquals("a.b.action.NEW_PUSH_MESSAGE", PushMessage.buildupBroadcastAction4PushMessage("a.b"));
        PushMessage message = new PushMessage("1", "a.b", PushMessage.MessageType.MESSAGE, "s", "m", "t", null, null,
                PushMessage.MessageStatus.UNREAD);
        assertTrue(message.isUnread());
        // read() moves the status away from UNREAD, so both checks flip.
        message.read();
        assertTrue(message.isRead());
        assertFalse(message.isUnread());
    }
}
