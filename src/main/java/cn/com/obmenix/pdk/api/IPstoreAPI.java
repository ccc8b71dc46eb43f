package cn.com.obmenix.pdk.api;

import android.content.Context;

/**
 * pstore提供给各个应用的服务接口
 * 
 */
public interface IPstoreAPI {

	/**
	 * 获取之后需在IPstoreHandler.Response中处理
	 * 
	 * @param appKey
	 *            当前应用appKey
	 */
	void requestUserInfo(Context context, IPstoreHandler.Response res, String appKey, String token);
}
