/*
 * Holds the keys, command numbers and identifiers shared between this SDK and the PStore client.
 * SsoHandler writes KEY_COMMAND_TYPE with COMMAND_SSO or COMMAND_SSO_NEW into its launch intent.
 * It reads KEY_ERROR_CODE, KEY_ERROR_TYPE and KEY_ERROR_DESC back from the result. The class only
 * holds static members.
 */
package cn.com.obmenix.pdk.constant;

public abstract class PSConstants {
    /**
     * 授权帐户类型
     */
    public static final String ACCOUNT_TYPE = "cn.com.obmenix.pstore";

    @Deprecated
    public static final String ACCOUNT_TYPE_OLD = "cn.com.obmenix" + ".AUTH";

    /**
     * Pstore包名
     */
    public static final String PACKAGE_PSTORE = "cn.com.obmenix.pstore";

    /**
     * PStore登录成功广播，注册 intent-filter action为 {@link #ACTION_PSTORE_AUTHENTICATOR_LOGGED}
     */
    public static final String ACTION_PSTORE_AUTHENTICATOR_LOGGED = "obmenix.pstore.ACTION_PSTORE_AUTHENTICATOR_LOGGED";

    /**
     * 默认type
     */
    public static final int COMMAND_DEFAULT = 0;
    /**
     * 唤起pdk登录
     */
    public static final int COMMAND_TO_PSTORE = 1;

    /**
     * pstore回调pdk登录
     */
    public static final int COMMAND_FROM_PSTORE = 2;

    /**
     * 唤起sso登录
     */
    public static final int COMMAND_SSO = 3;

    /**
     * Sent by SsoHandler for any request code other than 10000, including the one authorizeRefresh
     * uses.
     */
    public static final int COMMAND_SSO_NEW = 4;

    /**
     * 请求type key
     */
    public static final String KEY_COMMAND_TYPE = "_pstore_command_type";

    /**
     * Bundle keys for account, client and SSO parameters; their values must match what the
     * receiving side reads.
     */
    public static final String KEY_ACCOUNT_TYPE = "account_type";

    public static final String KEY_CLIENT_ID    = "client_id";

    public static final String KEY_CLIENT_SECRET = "client_secret";

    public static final String KEY_AUTH_TOKEN_TYPE = "auth_token_type";

    public static final String KEY_SSO_APP_KEY = "appKey";
    public static final String KEY_SSO_REDIRECT_URL = "redirectUri";
    public static final String KEY_SSO_USER_SCOPE = "scope";
    public static final String KEY_SSO_PACKAGE_NAME = "packagename";
    public static final String KEY_SSO_KEY_HASH = "key_hash";

    public static final String KEY_OAUTH_2_ACCESS_TOKEN = "oauth2AccessToken";

    // 从PStore返回的错误码及类型
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_TYPE = "error_type";
    public static final String KEY_ERROR_DESC = "error_desc";

    public static final String KEY_IS_OAUTH_2_AUTHORIZE = "isOAuth2Authorize";


    /**
     * 接口地址
     */
    public interface URI {
        /**
         * Format template with three positional arguments in this order: host, client id and
         * access token, as passed to String.format.
         */
        String USERINFO_REQUEST_URI = "https://%1$s/pstore/service/user/userInfo?client_id=%2$s&access_token=%3$s";

    }

}
