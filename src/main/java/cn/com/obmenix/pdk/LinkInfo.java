/*
 * Reads the Pstore server address from the first row of the link-info table. It gives null when
 * the query returns no cursor or no rows, and it closes the cursor on both paths.
 */
package cn.com.obmenix.pdk;

import android.content.Context;
import android.database.Cursor;

import cn.com.obmenix.provider.PstoreContract;

public class LinkInfo {

	/**
	 * 获取最近一次提供服务的Pstore服务器地址
	 */
	public static final String getHost(Context context) {
		Cursor cursor = context.getContentResolver().query(PstoreContract.LinkInfo.CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			String host = cursor.getString(cursor.getColumnIndex(PstoreContract.LinkInfo.FIELD_PSTORE_ADDRESS));
			cursor.close();
			cursor = null;
			return host;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}
}
