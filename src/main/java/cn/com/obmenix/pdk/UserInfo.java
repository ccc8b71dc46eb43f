/*
 * Reads the first row of the user-info provider into a map that keeps column order, then hands it
 * to callers with the "token" entry removed. getAccount reads from that filtered map.
 */
package cn.com.obmenix.pdk;

import android.content.Context;
import android.database.Cursor;

import cn.com.obmenix.provider.PstoreContract;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserInfo {

	/**
	 * 获取用户信息
	 */
	private static final Map<String, String> query(Context context) {
		Cursor cursor = context.getContentResolver().query(PstoreContract.UserInfo.CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			// LinkedHashMap keeps the provider's column order, unlike the HashMap used for
			// location info.
			Map<String, String> userInfo = new LinkedHashMap<String, String>();
			String[] columns = cursor.getColumnNames();
			for (String column : columns) {
				userInfo.put(column, cursor.getString(cursor.getColumnIndex(column)));
			}
			cursor.close();
			cursor = null;
			return userInfo;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	public static final Map<String, String> getUserInfo(Context context) {
		Map<String, String> userInfo = query(context);
		if (userInfo != null) {
			// The removal acts on the fresh map built by each query, so every caller receives a
			// map without a "token" key. A row that has no token column is returned unchanged.
			userInfo.remove("token");
		}
		return userInfo;
	}

	@Deprecated
	public static final String getToken(Context context) {
		Map<String, String> userInfo = getUserInfo(context);
		if (userInfo != null && userInfo.containsKey("token")) {
			return userInfo.get("token");
		} else
			return null;
	}

	/**
	 * @return 用户账号
	 */
	public static final String getAccount(Context context) {
		Map<String, String> userInfo = getUserInfo(context);
		if (userInfo != null && userInfo.containsKey("account")) {
			return userInfo.get("account");
		} else
			return null;
	}

}
