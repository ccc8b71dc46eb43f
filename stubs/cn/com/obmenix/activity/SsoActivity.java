/*
 * Stand-in for the Pstore client app's SSO screen, the activity that SsoHandler starts (see
 * README). It reads the auth bundle from its intent: with no app key it answers RESULT_OK with the
 * error extras; otherwise RESULT_OK with the signed-in user's token, the token column of the
 * provider's userinfo row. Build it with Robolectric.buildActivity(SsoActivity.class, intent) and
 * hand its result to SsoHandler.authorizeCallBack.
 */
package cn.com.obmenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.obmenix.pdk.constant.PSConstants;
import cn.com.obmenix.pdk.exception.PstoreAuthException;
import cn.com.obmenix.provider.PstoreContract;

public class SsoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (TextUtils.isEmpty(getIntent().getStringExtra(PSConstants.KEY_SSO_APP_KEY))) {
            result.putExtra(PSConstants.KEY_ERROR_CODE, PstoreAuthException.ERROR_CLIENTID_NULL);
            result.putExtra(PSConstants.KEY_ERROR_TYPE, "CLIENTID NULL.");
            result.putExtra(PSConstants.KEY_ERROR_DESC, "appKey为空。");
        } else {
            result.putExtra(PSConstants.KEY_OAUTH_2_ACCESS_TOKEN, signedInToken());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private String signedInToken() {
        Cursor cursor = getContentResolver().query(PstoreContract.UserInfo.CONTENT_URI, null, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(PstoreContract.UserInfo.FIELD_TOKEN)) : null;
        } finally {
            cursor.close();
        }
    }
}
