/*
 * Creates one AuthInfo from the context, app key, redirect URL and scope, and returns that same
 * object on every getAuthInfo call.
 */
package cn.com.obmenix.pdk.auth;

import android.content.Context;

/**
 * 应用的授权信息，交给 SsoHandler 使用。
 */
public class PstoreAuth {

    private final AuthInfo mAuthInfo;

    public PstoreAuth(Context context, String appKey, String redirectUrl, String scope) {
        mAuthInfo = new AuthInfo(context, appKey, redirectUrl, scope);
    }

    public AuthInfo getAuthInfo() {
        return mAuthInfo;
    }
}
