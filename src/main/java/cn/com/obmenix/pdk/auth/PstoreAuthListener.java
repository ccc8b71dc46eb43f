/*
 * Receives the outcome of SSO: the parsed token on success, the error on failure, or a cancel.
 */
package cn.com.obmenix.pdk.auth;

import cn.com.obmenix.pdk.exception.PstoreAuthException;

/**
 * SSO 授权结果回调
 */
public interface PstoreAuthListener {

    void onComplete(Oauth2AccessToken accessToken);

    void onPstoreException(PstoreAuthException e);

    void onCancel();
}
