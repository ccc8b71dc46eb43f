/*
 * Converts the user-info service's JSON into a user object and then into a Bundle. parse reads the
 * success body, and parseError reads the error body into errorRet and errorMsg. toBundle and
 * fromBundle map the six user fields to and from the same Bundle keys.
 */
package cn.com.obmenix.pdk.api;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class UserObject {

	private String account;
	private String name;
	private String phone;
	private String deptId;
	private String deptName;
	private String desc;

	private String errorRet;
	private String errorMsg;

	/**
	 * The JSON keys differ from the field and Bundle names: for example "username" fills account
	 * and "realname" fills name. A key that is missing or JSON null becomes "", so parsed fields
	 * are never null. Only input that does not parse as a JSON object returns null.
	 */
	public static UserObject parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			UserObject user = new UserObject();
			user.account = obj.isNull("username")?"":obj.optString("username");
			user.name = obj.isNull("realname")?"":obj.optString("realname");
			user.phone = obj.isNull("phone")?"":obj.optString("phone");
			user.deptId = obj.isNull("deptId")?"":obj.optString("deptId");
			user.deptName = obj.isNull("deptName")?"":obj.optString("deptName");
			user.desc = obj.isNull("description")?"":obj.optString("description");
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The keys match the ones fromBundle reads, so fromBundle(toBundle()) reproduces the six user
	 * fields. The error fields are not carried.
	 */
	public Bundle toBundle() {
		Bundle user = new Bundle();
		user.putString("account", account);
		user.putString("name", name);
		user.putString("phone", phone);
		user.putString("deptId", deptId);
		user.putString("deptName", deptName);
		user.putString("desc", desc);
		return user;
	}

	/**
	 * Bundle.getString returns null for an absent key, so any field missing from the Bundle stays
	 * null rather than becoming "".
	 */
	public static UserObject fromBundle(Bundle user) {
		UserObject obj = new UserObject();
		obj.account = user.getString("account");
		obj.name = user.getString("name");
		obj.phone = user.getString("phone");
		obj.deptId = user.getString("deptId");
		obj.deptName = user.getString("deptName");
		obj.desc = user.getString("desc");
		return obj;
	}
	
	/**
	 * optString gives "" for a missing ret or msg, so a valid JSON object without them still
	 * yields a non-null object with empty strings.
	 */
	public static UserObject parseError(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			UserObject user = new UserObject();
			user.errorRet = obj.optString("ret");
			user.errorMsg = obj.optString("msg");
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getErrorRet() {
		return errorRet;
	}

	public void setErrorRet(String errorRet) {
		this.errorRet = errorRet;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
