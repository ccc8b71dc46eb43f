/*
 * Holds the four values of an SSO request, all fixed at construction, with the package name taken
 * from the given context. getAuthBundle copies them into a new Bundle under the PSConstants keys
 * on each call.
 */
package cn.com.obmenix.pdk.auth;

import android.content.Context;
import android.os.Bundle;

import cn.com.obmenix.pdk.constant.PSConstants;

/**
 * appKey、redirectUrl、scope 及调用方包名，随 SSO 请求发给 PStore。
 */
public class AuthInfo {

    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;
    private final String mPackageName;

    /**
     * Package-private, so code outside this package gets an instance through PstoreAuth.
     */
    AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
        mPackageName = context.getPackageName();
    }

    public Bundle getAuthBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(PSConstants.KEY_SSO_APP_KEY, mAppKey);
        bundle.putString(PSConstants.KEY_SSO_REDIRECT_URL, mRedirectUrl);
        bundle.putString(PSConstants.KEY_SSO_USER_SCOPE, mScope);
        bundle.putString(PSConstants.KEY_SSO_PACKAGE_NAME, mPackageName);
        return bundle;
    }
}
