/*
 * Callback for a user-info request: onResponse gets the user's details, and onPstoreException gets
 * the failure that ended the request.
 */
package cn.com.obmenix.pdk.api;

import android.os.Bundle;

import cn.com.obmenix.pdk.exception.PstoreUserException;

/**
 * IPstoreAPI的回调
 */
public interface IPstoreHandler {

	interface Response {
		/**
		 * @param user account, name, phone, deptId, deptName, desc
		 */
		void onResponse(Bundle user);

		void onPstoreException(PstoreUserException e);
	}
}
