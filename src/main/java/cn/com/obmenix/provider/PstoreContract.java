/*
 * Collects the string constants a client needs to reach one content provider: its authority and
 * base URI, permission names, and one nested class per table. Each table class repeats the same
 * pattern: a read-write, a read and a write permission name, a PATH, a CONTENT_URI made by
 * appending PATH to AUTHORITY_URI, and directory and item MIME types. Column names sit in
 * protected field interfaces that the public table classes implement, so a caller reads them as
 * inherited constants such as LocationInfo.FIELD_LATITUDE. The only work done here is building the
 * Uri objects once, when the class is initialized.
 */
package cn.com.obmenix.provider;

import android.net.Uri;

/**
 * Data-schema of Obmenix Pstore client.<br>
 * This calss specifies all URI、columns and permissions owned by Pstore<br>
 * Contract Class of Pstore
 * <p>
 * <b>非登录态下对外开放的信息：</b>
 * <ul>
 * <li>是否有连接客服端 BaseFields.FIELD_IS_PSTORE_LOGGED</li>
 * <li>最近一次提供服务的pstore服务器地址 LinkInfoFields.FIELD_PSTORE_ADDRESS</li>
 * <li>是否有联网 LinkInfoFields.FIELD_IS_INTERNET</li>
 * <li>提供所有操作日志 OperationLog.CONTENT_URI</li>
 * 
 * </ul>
 * <b>登录态下对外开放的信息：</b>
 * <ul>
 * <li>用户信息 UserInfo.CONTENT_URI</li>
 * <li>位置信息 LocationInfo.CONTENT_URI</li>
 * <li>操作日志 OperationLog.CONTENT_URI</li>
 * <li>上次用户，Token和操作日志同步成功的时间 ServerSyncTime.CONTENT_URI</li>
 * <li>服务器列表 LauncherGroups.CONTENT_URI</li>
 * 
 * </ul>
 * </p>
 * 
 */
public class PstoreContract {

	/**
	 * Every URI in this class is built from this authority, so changing it moves all tables at
	 * once. The value must match the authority the provider registers, or content resolvers will
	 * not find the provider.
	 */
	public static final String AUTHORITY = "cn.com.obmenix.pstore.provider";

	/**
	 * Parsed once when the class loads; each CONTENT_URI below derives from this object instead of
	 * parsing the string again.
	 */
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	public static final String PERMISSION = "obmenix.permission.PSTORE_PROVIDER";
	/**
	 * 对应的权限字符串，合约类使用者若要操作Pstore的Content Provider，需加上此权限
	 */
	public static final String PERMISSION_R = "obmenix.permission.READ_PSTORE"; // 读权限

	public static final String PERMISSION_W = "obmenix.permission.WRITE_PSTORE"; // 写权限

	public static final String PATH = "pstore";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
			PATH);
	/**
	 * By Android convention the dir type describes a cursor of many rows and the item type a
	 * single row, so a caller can tell from the type which shape a URI returns.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore.pstore";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore.item";

	/**
	 * All assistant constant defined for content provider.
	 * <p>
	 * <b>注意：此interface不能作为合约类的使用者来调获取URI、Column，请使用合约类提供的public URI、Column。</b>
	 * </p>
	 */
	public interface BaseFields {

		/**
		 * 是否登录了客户端，返回1/0对应登录/未登录态，登录态下可查询其他表。<br>
		 * 
		 */
		String FIELD_IS_PSTORE_LOGGED = "isPstoreLogged";
	}

	/**
	 * 位置信息
	 */
	public static class LocationInfo implements LocationInfoFields {

		/**
		 * 对应的权限字符串
		 */
		public static final String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_LOCATIONINFO"; // 读写权限

		public static final String PERMISSION_R = "obmenix.permission.READ_PSTORE_LOCATIONINFO"; // 读权限

		public static final String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_LOCATIONINFO"; // 写权限

		public static final String PATH = "locationinfo";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, PATH);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore.locationinfo";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore.locationinfo";
	}

	/**
	 * Protected, so code outside this package that does not subclass the contract cannot name the
	 * interface itself. Its constants stay reachable through LocationInfo, which implements it.
	 */
	protected interface LocationInfoFields {
		String FIELD_BRAND = "brand";// 品牌
		String FIELD_MODEL = "model";// 机型
		String FIELD_SDK_INT = "sdk_int";// SDK版本
		String FIELD_IMEI = "imei";// IMEI号

		String FIELD_IMSI = "imsi";// IMSI号

		String FIELD_ALTITUDE = "altitude";// 高度

		String FIELD_BEARING = "bearing";// 方向

		/**
		 * The latitude and longitude names match those in OperationLogFields, but each belongs to
		 * its own table URI, so the same constant value reads different data depending on the URI
		 * queried.
		 */
		String FIELD_LATITUDE = "latitude";

		String FIELD_LONGITUDE = "longitude";

		String FIELD_TIME = "time";

		String FIELD_SPEED = "speed";

		String FIELD_CID = "cid";

		String FIELD_LAC = "lac";
	}

	/**
	 * 操作日志
	 */
	public static class OperationLog implements OperationLogFields {

		/**
		 * 对应的权限字符串
		 */
		public static final String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_OPERATIONLOG"; // 读写权限

		public static final String PERMISSION_R = "obmenix.permission.READ_PSTORE_OPERATIONLOG"; // 读权限

		public static final String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_OPERATIONLOG"; // 写权限

		public static final String PATH = "operationlog";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, PATH);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore.operationlog";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore.operationlog";
	}

	/**
	 * Hidden in the same way as LocationInfoFields; callers read these names through OperationLog.
	 */
	protected interface OperationLogFields {
		String FIELD_ID = "id";// 主键

		String FIELD_LATITUDE = "latitude";// 纬度

		String FIELD_LONGITUDE = "longitude";// 经度

		String FIELD_APPKEY = "appKey";// 模块发送给Pstore的Sid(应用通行证)

		String FIELD_PACKAGENAME = "packageName";// 包名

		String FIELD_MODULE = "module";// 模块/功能ID 例如：eas

		String FIELD_ACCOUNT = "account";// 提供的Token对应的账号

		String FIELD_NAME = "name";// 人员姓名

		String FIELD_OPERATETIME = "operateTime";// 操作时间

		String FIELD_OPERATIONTYPE = "operationType";// 操作类型。4登录5登录失败6登出

		String FIELD_DETAILS = "details";// 模块传递的详情(JSON String)

		String FIELD_UPLOADSTATUS = "uploadStatus";// 是否已被上传 1已上传0未上传

	}

	/**
	 * 用户信息
	 */
	public static class UserInfo implements UserInfoFields {

		/**
		 * 对应的权限字符串
		 */
		public static final String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_USERINFO"; // 读写权限

		public static final String PERMISSION_R = "obmenix.permission.READ_PSTORE_USERINFO"; // 读权限

		public static final String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_USERINFO"; // 写权限

		public static final String PATH = "userinfo";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, PATH);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore.userinfo";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore.userinfo";
	}

	protected interface UserInfoFields {
		/**
		 * In this table the key column is named uid while the constant is still FIELD_ID, so it
		 * shares a constant name with OperationLogFields.FIELD_ID but not its value.
		 */
		String FIELD_ID = "uid"; // id

		String FIELD_ACCOUNT = "account"; // 账号

		String FIELD_NAME = "name"; // 员工姓名

		String FIELD_PHONE = "phone"; // 手机

		String FIELD_DEPT_ID = "dept_id";// 部门ID

		String FIELD_DEPT_NAME = "dept_name";// 部门名称

		String FIELD_TOKEN = "token";// 服务器支持返回token的话 可以存储当前用户token

		/**
		 * 扩展信息前缀，例如扩展：E-mail为email，则在合约类中定义如下常量：UserInfoFields. FIELD_EXTRA_PREFIX +
		 * "email"
		 */
		String FIELD_EXTRA_PREFIX = "extra_";
	}

	/**
	 * Pstore链接信息
	 */
	public static class LinkInfo implements LinkInfoFields {

		/**
		 * 对应的权限字符串
		 */
		public static final String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_LINKINFO"; // 读写权限

		/**
		 * LinkInfo exposes the two columns in LinkInfoFields, and its permissions follow the same
		 * three-name scheme as the other tables.
		 */
		public static final String PERMISSION_R = "obmenix.permission.READ_PSTORE_LINKINFO"; // 读权限

		public static final String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_LINKINFOO"; // 写权限

		public static final String PATH = "linkinfo";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, PATH);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore.linkinfo";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore.linkinfo";
	}

	/**
	 * 属性定义
	 */
	protected interface LinkInfoFields {
		/**
		 * 是否有连接服务器(目前与是否有连网一致。如存在T-Entry和GPRS切换不连网但是能连接服务等情况则不一致)
		 */
		@Deprecated
		String FIELD_IS_INTERNET = "is_internet";
		/**
		 * 当前链接的服务器地址（可能为T-Entry/EMM/FLOW/APP）
		 */
		String FIELD_PSTORE_ADDRESS = "pstore_address";
	}

	/**
	 * 上次用户，Token和操作日志上传成功的时间
	 */
	public static class ServerSyncTime {

		/**
		 * 对应的权限字符串
		 */
		public static final String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_SERVER_SYNC_TIME"; // 读写权限

		/**
		 * Unlike the tables above, ServerSyncTime implements no field interface, so this class
		 * defines no column names. A caller can read them from the returned cursor's
		 * getColumnNames.
		 */
		public static final String PERMISSION_R = "obmenix.permission.READ_PSTORE_SERVER_SYNC_TIME"; // 读权限

		public static final String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_SERVER_SYNC_TIME"; // 写权限

		public static final String PATH = "serversynctime";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, PATH);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore.serversynctime";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore.serversynctime";
	}

	/**
	 * 服务器列表主记录表
	 */
	public static class LauncherGroups {

		/**
		 * 对应的权限字符串
		 */
		public static final String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_LAUNCHERGROUPS"; // 读写权限

		/**
		 * Like ServerSyncTime, LauncherGroups declares no column constants here; only its
		 * permissions, URI and MIME types are shared.
		 */
		public static final String PERMISSION_R = "obmenix.permission.READ_PSTORE_LAUNCHERGROUPS"; // 读权限

		public static final String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_LAUNCHERGROUPS"; // 写权限

		public static final String PATH = "launchergroups";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, PATH);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore.launchergroups";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore.launchergroups";
	}

}
