/*
 * Runs an authorization round trip through the installed PStore client. authorize checks that the
 * client is installed and logged in, then startSingleSignOn launches its SSO activity for a
 * result. The host must pass its onActivityResult arguments to authorizeCallBack. The request code
 * and listener stored by authorize are the state authorizeCallBack uses to recognize and report
 * its own result, so authorize must run first on the same instance. Outcomes reach the listener as
 * onComplete, onCancel or onPstoreException.
 */
package cn.com.obmenix.pdk.auth.sso;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

import cn.com.obmenix.pdk.auth.Oauth2AccessToken;
import cn.com.obmenix.pdk.auth.PstoreAuth;
import cn.com.obmenix.pdk.auth.PstoreAuthListener;
import cn.com.obmenix.pdk.constant.PSConstants;
import cn.com.obmenix.pdk.exception.PstoreAuthException;
import cn.com.obmenix.pdk.utils.LogUtil;
import cn.com.obmenix.pdk.utils.Utility;

/**
 * PStore SSO 授权处理类，通过已安装的 PStore 客户端完成授权。
 */
public class SsoHandler {
    private static final String TAG = SsoHandler.class.getSimpleName();
    
    /**
     * Package and class of the activity that startSingleSignOn targets by explicit component.
     */
    private static final String DEFAULT_PSTORE_PACKAGE_NAME = "cn.com.obmenix.pstore";
    private static final String DEFAULT_PSTORE_SSO_ACTIVITY = "cn.com.obmenix.activity.SsoActivity";

    /**
     * The request code also selects the command: 10000 sends COMMAND_SSO, while 10001 or any other
     * code sends COMMAND_SSO_NEW.
     */
    private static final int REQUEST_CODE_SSO_AUTH = 10000;
    private static final int REQUEST_CODE_SSO_AUTH_NEW = 10001;

    // 回调中未携带错误码、或没有对应错误码时的默认值
    private static final int NO_ERROR_CODE = -100;

    private PstoreAuth mPstoreAuth;
    /**
     * At most one of the two fragment fields is set, by whichever constructor was used;
     * startSingleSignOn prefers a non-null fragment so that the result goes to that fragment.
     */
    private android.support.v4.app.Fragment mFragmentV4;
    private Fragment mFragment;
    private Activity mAuthActivity;
    /**
     * Set by authorize and compared in authorizeCallBack; it stays 0 until authorize runs.
     */
    private int mSSOAuthRequestCode;
    private PstoreAuthListener mAuthListener;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SsoHandler(Fragment fragment, PstoreAuth pstoreAuth) {
        mFragment = fragment;
        mAuthActivity = fragment.getActivity();
        mPstoreAuth = pstoreAuth;
    }

    public SsoHandler(android.support.v4.app.Fragment fragmentV4, PstoreAuth pstoreAuth) {
        mFragmentV4 = fragmentV4;
        mAuthActivity = fragmentV4.getActivity();
        mPstoreAuth = pstoreAuth;
    }

    public SsoHandler(Activity activity, PstoreAuth pstoreAuth) {
        mAuthActivity = activity;
        mPstoreAuth = pstoreAuth;
    }

    public void authorize(PstoreAuthListener listener) {
        authorize(REQUEST_CODE_SSO_AUTH, listener);
    }

    public void authorizeRefresh(PstoreAuthListener listener) {
        authorize(REQUEST_CODE_SSO_AUTH_NEW, listener);
    }

    public void authorize(int requestCode, PstoreAuthListener listener) {
        mSSOAuthRequestCode = requestCode;
        mAuthListener = listener;
        if (!Utility.isPstoreInstalled(mAuthActivity)) {
            mAuthListener.onPstoreException(new PstoreAuthException(PstoreAuthException.ERROR_PSTORE_NOT_INSTALLED
                    , "PSTORE NOT INSTALLED.", "PSTORE未安装。"));
            return;
        }
        if (!Utility.isPstoreLogged(mAuthActivity)) {
            // The client is opened so the user can sign in, yet the caller still receives
            // ERROR_PSTORE_NOT_LOGGED and has to call authorize again afterward.
            Utility.launchPstore(mAuthActivity);
            mAuthListener.onPstoreException(new PstoreAuthException(PstoreAuthException.ERROR_PSTORE_NOT_LOGGED
                    , "PSTORE NOT LOGGED.", "PSTORE未登录，启动PSTORE。"));
            return;
        }
        // A false return means the explicit intent matched no activity, for example a client
        // without that SSO class.
        if (!startSingleSignOn(DEFAULT_PSTORE_PACKAGE_NAME, DEFAULT_PSTORE_SSO_ACTIVITY)) {
            mAuthListener.onPstoreException(new PstoreAuthException(NO_ERROR_CODE
                    , "SSO ACTIVITY NOT FOUND.", "PSTORE未找到SSO页面。"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);

        // Results with other request codes are ignored, so the host can forward every activity
        // result here; result codes other than OK or CANCELED produce no callback.
        if (requestCode == mSSOAuthRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // An empty Intent stands in for a missing one, so getIntExtra yields NO_ERROR_CODE
                // and the string reads yield null instead of dereferencing null.
                if (data == null) {
                    data = new Intent();
                }
                int errorCode = data.getIntExtra(PSConstants.KEY_ERROR_CODE, NO_ERROR_CODE);
                String errorType = data.getStringExtra(PSConstants.KEY_ERROR_TYPE);
                String errorDesc = data.getStringExtra(PSConstants.KEY_ERROR_DESC);
                // Any error_code that is present, even 0, is treated as a failure; only its
                // absence, read as -100, leads to token parsing.
                if (errorCode != NO_ERROR_CODE) {
                    mAuthListener.onPstoreException(new PstoreAuthException(errorCode, errorType, errorDesc));
                } else {
                    Oauth2AccessToken oauth2AccessToken = Oauth2AccessToken.parseAccessToken(data.getExtras());
                    if (oauth2AccessToken != null) {
                        LogUtil.d(TAG, "Login Success! " + oauth2AccessToken.toString());
                        mAuthListener.onComplete(oauth2AccessToken);
                    } else {
                        LogUtil.d(TAG, "Failed to receive access token by SSO");
                        mAuthListener.onPstoreException(new PstoreAuthException(NO_ERROR_CODE
                                , "ACCESS TOKEN NULL.", "PSTORE未返回access token。"));
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel, an Intent means the client reported an error, which is passed on with
                // code -100 if none was sent; no Intent at all counts as a user cancel.
                if (data != null) {
                    LogUtil.d(TAG, "Login failed: " + data.getStringExtra("error"));
                    mAuthListener.onPstoreException(new PstoreAuthException(
                            data.getIntExtra(PSConstants.KEY_ERROR_CODE, NO_ERROR_CODE)
                            , data.getStringExtra(PSConstants.KEY_ERROR_TYPE)
                            , data.getStringExtra(PSConstants.KEY_ERROR_DESC)
                            ));
                } else {
                    LogUtil.d(TAG, "Login canceled by user.");
                    mAuthListener.onCancel();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean startSingleSignOn(String ssoPackageName, String ssoActivityName) {
        boolean bSucceed = true;
        Intent intent = new Intent();
        intent.setClassName(ssoPackageName, ssoActivityName);
        // The command extra is written after this bundle, so it replaces any same key in it.
        intent.putExtras(mPstoreAuth.getAuthInfo().getAuthBundle());

        int command = (mSSOAuthRequestCode == REQUEST_CODE_SSO_AUTH) ? PSConstants.COMMAND_SSO : PSConstants.COMMAND_SSO_NEW;
        intent.putExtra(PSConstants.KEY_COMMAND_TYPE, command);
        try {
            // Starting from a fragment rather than its activity routes the result to that
            // fragment's onActivityResult.
            if (mFragmentV4 != null) {
                mFragmentV4.startActivityForResult(intent, mSSOAuthRequestCode);
            } else if (mFragment != null) {
                mFragment.startActivityForResult(intent, mSSOAuthRequestCode);
            } else {
                mAuthActivity.startActivityForResult(intent, mSSOAuthRequestCode);
            }
        } catch (ActivityNotFoundException e) {
            bSucceed = false;
            e.printStackTrace();
        }
        return bSucceed;
    }

}
