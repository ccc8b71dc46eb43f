/*
 * Fetches user info over HTTP and reports it through IPstoreHandler.Response. requestUserInfo
 * builds the URI from the host, appKey and token, and an AsyncTask runs _get off the main thread.
 * onPostExecute then turns the Result into either a Bundle built by UserObject or a
 * PstoreUserException. A Result holds either a status and body, or an error message.
 */
package cn.com.obmenix.pdk.api;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.obmenix.pdk.LinkInfo;
import cn.com.obmenix.pdk.constant.PSConstants;
import cn.com.obmenix.pdk.exception.PstoreUserException;
import cn.com.obmenix.pdk.utils.LogUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PstoreAPIImpl implements IPstoreAPI {

	private static final String TAG = "PstoreAPIImpl";

	@Override
	public void requestUserInfo(final Context context, final IPstoreHandler.Response res, final String appKey,
			final String token) {
		// USERINFO_REQUEST_URI is a format string filled, in order, with the host, the appKey and
		// the token.
		final String uri = String.format(PSConstants.URI.USERINFO_REQUEST_URI, LinkInfo.getHost(context), appKey, token);

		new AsyncTask<Void, Void, Result>() {

			@Override
			protected Result doInBackground(Void... params) {
				return _get(uri);
			}

			@Override
			protected void onPostExecute(Result result) {
				if (result == null) {
					res.onPstoreException(new PstoreUserException(-1, "http request error", "http request error"));
				} else if (result.error != null) {
					res.onPstoreException(new PstoreUserException(-1, "http request/parse error", result.error));
				} else {
					// Only status 200 counts as success. Any other status, including other 2xx
					// codes, goes to the error-body parser.
					if (result.status == 200) {
						UserObject user = UserObject.parse(result.response);
						if (user == null) {
							res.onPstoreException(new PstoreUserException(-1, "json format error.", result.response));
						} else {
							res.onResponse(user.toBundle());
						}
					} else {
						UserObject user = UserObject.parseError(result.response);
						if (user == null) {
							res.onPstoreException(new PstoreUserException(-1, "json(error) format error.", result.response));
						} else {
							int code = -1;
							// The body's ret field is compared case-insensitively. For example ret
							// "401.2" gives ERROR_ACCESS_TOKEN_EXPIRED, while any ret not listed
							// keeps code -1. In every case the server's msg becomes the exception
							// detail.
							if ("401.1".equalsIgnoreCase(user.getErrorRet())) {
								code = PstoreUserException.ERROR_RES_UNAUTHORIZED;
							} else if ("401.2".equalsIgnoreCase(user.getErrorRet())) {
								code = PstoreUserException.ERROR_ACCESS_TOKEN_EXPIRED;
							}
							else if ("400.1".equalsIgnoreCase(user.getErrorRet())) {
								code = PstoreUserException.ERROR_UNKONWN;
							}
							res.onPstoreException(new PstoreUserException(code, null, user.getErrorMsg()));
						}
					}
				}
			}

		}.execute();
	}

	private Result _get(String uri) {
		// log without the query string, which carries the access token
		LogUtil.d(TAG, "_get_uri: " + uri.split("\\?")[0]);
		DefaultHttpClient dc = new DefaultHttpClient();
		HttpGet hg = new HttpGet(uri);
		Result result = new Result();
		try {
			HttpResponse resp = dc.execute(hg);
			final int status = resp.getStatusLine().getStatusCode();
			String res = EntityUtils.toString(resp.getEntity());
			LogUtil.d(TAG, "_get_response: " + status + "-" + res);
			result.status = status;
			result.response = res;
		} catch (Exception e) {
			e.printStackTrace();
			result.error = e.getMessage();
		} finally {
			// A new client is created per call, so shutting down its connection manager in finally
			// releases the connections on both success and failure.
			dc.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Plain holder passed from the background thread to onPostExecute. When error is set, status
	 * stays 0 and response stays null, because both are assigned only after the body has been
	 * read.
	 */
	private class Result {
		public int status;
		public String response;
		public String error;
	}
}
