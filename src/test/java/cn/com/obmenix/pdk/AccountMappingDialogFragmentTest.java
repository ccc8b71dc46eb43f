/*
 * Checks the account-mapping dialog inside a FragmentActivity host that implements the fragment's
 * callback. The bind button is enabled only while both text fields hold text, binding passes the
 * token and both entries to the host, and cancel finishes the host. Each test shows the dialog
 * through the host's fragment manager and finds its fields by walking the view tree.
 */
package cn.com.obmenix.pdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.com.obmenix.pdk.widget.AccountMappingDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The account-mapping dialog in a host activity that does the mapping. */
@RunWith(RobolectricTestRunner.class)
public class AccountMappingDialogFragmentTest {

    public static class Host extends FragmentActivity implements AccountMappingDialogFragment.AccountMappding {
        String mapped;

        @Override
        public void doMapping(String token, CharSequence acc, CharSequence pwd) {
            // Joins the three values with slashes, so one assertion checks all of them and their
            // order.
            mapped = token + "/" + acc + "/" + pwd;
        }
    }

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh host.
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();

    @Test
    public void bindHandsTheTokenAndBothFieldsToTheHost() {
        AlertDialog dialog = show("", "");
        Button bind = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        List<EditText> fields = fields(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertFalse(bind.isEnabled());
        fields.get(0).setText("zhangsan");
        assertFalse(bind.isEnabled());
        fields.get(1).setText("pw");
        assertTrue(bind.isEnabled());
        fields.get(0).setText("");
        assertFalse(bind.isEnabled());
        fields.get(0).setText("lisi");

        bind.performClick();
        // The assertion comes after idle() so that tasks the click posted to the main looper have
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tok/lisi/pw", host.mapped);
    }

    @Test
    public void prefilledFieldsEnableBindAndCancelFinishesTheHost() {
        AlertDialog dialog = show("zhangsan", "pw");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }

    private AlertDialog show(String account, String pwd) {
        AccountMappingDialogFragment fragment = AccountMappingDialogFragment.newInstance("tok", account, pwd, "OA");
        fragment.show(host.getSupportFragmentManager(), "mapping");
        // Runs the show transaction now, so getDialog returns the built dialog instead of null.
        host.getSupportFragmentManager().executePendingTransactions();
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Collects EditText views depth-first in child order. The tests take the first field as the
     * account and the second as the password.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
