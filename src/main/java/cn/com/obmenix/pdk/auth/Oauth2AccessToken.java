/*
 * Wraps an access token string. The constructor is private, so parseAccessToken is the only way to
 * build one. It returns null instead of an object for a null bundle or an empty token, which means
 * getToken never gives null or an empty string.
 */
package cn.com.obmenix.pdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.obmenix.pdk.constant.PSConstants;

/**
 * PStore 授权返回的 access token。toString 不输出 token。
 */
public class Oauth2AccessToken {

    private final String mToken;

    private Oauth2AccessToken(String token) {
        mToken = token;
    }

    /**
     * @return null when the bundle is null or holds no token.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle != null) {
            String token = bundle.getString(PSConstants.KEY_OAUTH_2_ACCESS_TOKEN);
            if (!TextUtils.isEmpty(token)) {
                return new Oauth2AccessToken(token);
            }
        }
        return null;
    }

    public String getToken() {
        return mToken;
    }
}
