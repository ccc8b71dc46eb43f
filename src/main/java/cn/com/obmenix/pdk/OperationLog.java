/*
 * Writes one operation-log row through the content provider. saveLog packs its arguments into
 * ContentValues with toValues and inserts them at the operation-log URI in a single call.
 * OperationType holds the string values meant for the operationType column.
 */
package cn.com.obmenix.pdk;

import android.content.ContentValues;
import android.content.Context;

import cn.com.obmenix.provider.PstoreContract;

import java.io.Serializable;

public class OperationLog implements Serializable {

	public interface OperationType {
		/**
		 * 创建
		 */
		public static final String CREATION = "增加";
		/**
		 * 查询
		 */
		public static final String RETRIEVE = "查询";
		/**
		 * 更新
		 */
		public static final String UPDATE = "更新";
		/**
		 * 删除
		 */
		public static final String DELETE = "删除";

		public static final String CRASH = "CRASH";
	}

	private static ContentValues toValues(String appKey, String packageName, String module, String operateTime,
			String operationType, String... details) {
		ContentValues values = new ContentValues();
		values.put("appKey", appKey);
		values.put("packageName", packageName);
		values.put("module", module);
		values.put("operateTime", operateTime);
		values.put("operationType", operationType);
		StringBuilder sb = new StringBuilder();
		// Each detail is prefixed with ", ". For example ("a", "b") builds ", a, b", and the
		// substring below leaves "a, b". With no details the column gets an empty string, not
		// null.
		for (String d : details) {
			sb.append(", ").append(d);
		}
		// strip the leading ", " separator
		values.put("details", sb.length() > 0 ? sb.substring(2) : "");
		return values;
	}

	public static void saveLog(Context context, String appKey, String packageName, String module, String operateTime,
			String operationType, String... details) {
		context.getContentResolver().insert(PstoreContract.OperationLog.CONTENT_URI,
				toValues(appKey, packageName, module, operateTime, operationType, details));
	}
}
