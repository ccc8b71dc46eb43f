/*
 * Signs the user in through Pstore single sign-on, then fetches that user's details. onCreate
 * starts SSO, and the result comes back through onActivityResult to the SsoHandler, which calls
 * onComplete with the token. onComplete asks PstoreAPIImpl for the user, whose reply lands in
 * onResponse or onPstoreException. Both steps are asynchronous, so a caller polls the public
 * fields user and error for the outcome.
 */
package cn.com.obmenix.example;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.com.obmenix.pdk.api.IPstoreHandler;
import cn.com.obmenix.pdk.api.PstoreAPIImpl;
import cn.com.obmenix.pdk.auth.Oauth2AccessToken;
import cn.com.obmenix.pdk.auth.PstoreAuth;
import cn.com.obmenix.pdk.auth.PstoreAuthListener;
import cn.com.obmenix.pdk.auth.sso.SsoHandler;
import cn.com.obmenix.pdk.exception.PstoreAuthException;
import cn.com.obmenix.pdk.exception.PstoreException;
import cn.com.obmenix.pdk.exception.PstoreUserException;

/**
 * An app's activity: signs in through Pstore's SSO screen, then asks the Pstore server for the
 * signed-in user's details and keeps them.
 */
public class ExampleActivity extends FragmentActivity implements PstoreAuthListener, IPstoreHandler.Response {

    public static final String APP_KEY = "example-app-key";

    /**
     * Set by onResponse and null until the server answers.
     */
    public Bundle user;
    /**
     * Both the SSO failure and the user-info failure write here, so the field does not say which
     * step failed.
     */
    public PstoreException error;

    private SsoHandler mSsoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSsoHandler = new SsoHandler(this, new PstoreAuth(this, APP_KEY, "example://sso", "all"));
        mSsoHandler.authorize(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the handler never parses the SSO reply, and no listener callback
        // runs. mSsoHandler is always set here because onCreate runs first.
        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(Oauth2AccessToken accessToken) {
        new PstoreAPIImpl().requestUserInfo(this, this, APP_KEY, accessToken.getToken());
    }

    @Override
    public void onResponse(Bundle user) {
        this.user = user;
    }

    @Override
    public void onPstoreException(PstoreAuthException e) {
        error = e;
    }

    @Override
    public void onPstoreException(PstoreUserException e) {
        error = e;
    }

    @Override
    public void onCancel() {
    }
}
