/*
 * Reads the first row of the location-info content provider into a map from each column name to
 * its string value, and closes the cursor on every return path.
 */
package cn.com.obmenix.pdk;

import android.content.Context;
import android.database.Cursor;

import cn.com.obmenix.provider.PstoreContract;

import java.util.HashMap;
import java.util.Map;

public class LocationInfo {

	/**
	 * 获取定位信息
	 */
	public static final Map<String, String> getLocationInfo(Context context) {
		Cursor cursor = context.getContentResolver().query(PstoreContract.LocationInfo.CONTENT_URI, null, null, null, null);
		// Returns null both when the provider gives no cursor and when the cursor has no rows.
		// Only the first row is ever read.
		if (cursor != null && cursor.moveToFirst()) {
			Map<String, String> locationInfo = new HashMap<String, String>();
			String[] columnNames = cursor.getColumnNames();
			for (String column : columnNames) {
				locationInfo.put(column, cursor.getString(cursor.getColumnIndex(column)));
			}
			cursor.close();
			cursor = null;
			return locationInfo;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}
}
