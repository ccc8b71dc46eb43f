package cn.com.obmenix.pdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.com.obmenix.pdk.exception.PstoreException;

/**
 * 唤起应用的工具类
 */
public class LinkToApps {
    /**
     * Each constant's value becomes the URI scheme, its cnDesc the desc query value and its
     * requestCode the startActivityForResult code. WARNING through OTHER use 2000 to 2003, which
     * onActivityResult accepts; FUNCTION only supplies the scheme for Host links, which launch
     * with their own codes, and APP is the scheme generalUri writes.
     */
    public enum Scheme {
        //模块信息：预警(warning)、通知(notification)、待办(todo)、其他(other)、功能(function)
        WARNING("warning", 2000, "warning", "预警"),
        NOTIFICATION("notification", 2001, "notification", "通知"),
        TODO("todo", 2002, "todo", "待办"),
        OTHER("other", 2003, "other", "其他"),
        FUNCTION("function", 3000, "function", "功能"),
        APP("app", 10000, "APP", "APP");

        private String value;
        private int requestCode;
        private String desc;
        private String cnDesc;

        Scheme(String value, int requestCode, String desc, String cnDesc) {
            this.value = value;
            this.requestCode = requestCode;
            this.desc = desc;
            this.cnDesc = cnDesc;
        }

        public String getValue() {
            return value;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public String getDesc() {
            return desc;
        }

        public String getCnDesc() {
            return cnDesc;
        }
    }

    public enum Host {
        //功能信息：扫一扫(rich_scan)、搜一搜(search)、拍一拍(shot)、添加朋友(add_friend)、附近的人(nearby)
        RICH_SCAN("rich_scan", 3001, "rich scan", "扫一扫"),
        SEARCH("search", 3002, "search", "搜一搜"),
        SHOT("shot", 3003, "shot", "拍一拍"),
        ADD_FRIEND("add_friend", 3004, "add friend", "添加朋友"),
        NEARBY("nearby", 3005, "nearby", "附近的人");

        private String value;
        private int requestCode;
        private String desc;
        private String cnDesc;

        Host(String value, int requestCode, String desc, String cnDesc) {
            this.value = value;
            this.requestCode = requestCode;
            this.desc = desc;
            this.cnDesc = cnDesc;
        }

        public String getValue() {
            return value;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public String getDesc() {
            return desc;
        }

        public String getCnDesc() {
            return cnDesc;
        }
    }

    /**
     * These are the query names read by ParseInApps and generateErrorMessage; generateLinkUri
     * writes id, title and desc literally in its format strings, so changing a value here breaks
     * the round trip unless those strings change too.
     */
    public enum Param {
        //id、标题(title)、描述(desc)
        ID("id", "id", "id"),
        TITLE("title", "title", "标题"),
        DESC("desc", "desc", "描述");

        private String value;
        private String desc;
        private String cnDesc;

        Param(String value, String desc, String cnDesc) {
            this.value = value;
            this.desc = desc;
            this.cnDesc = cnDesc;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        public String getCnDesc() {
            return cnDesc;
        }
    }

    public static String generalUri(String packageName, String id, String summary) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("summary", summary);
        return generateUri(Scheme.APP.value, packageName, null, bundle);
    }

    private static final String TAG = LinkToApps.class.getSimpleName();
    /**
     * An empty or null path and a null or empty bundle each add nothing. Each key=value pair, its
     * value URI-encoded, is followed by "&", so a non-empty bundle leaves a trailing "&". Pairs
     * follow the bundle's key order, which is not fixed.
     */
    public static String generateUri(String scheme, String host, String path, Bundle params) {
        StringBuilder builder = new StringBuilder();
        // The path is appended directly after the host, so a path meant as a URI path must start
        // with "/", or it merges into the host text.
        if(! TextUtils.isEmpty(path)) {
            builder.append(path);
        }
        if(params != null && ! params.isEmpty()) {
            builder.append("?");
            for (String key : params.keySet()) {
                // String.valueOf turns a null or non-string value into text before encoding, so a
                // null value is sent as the text "null".
                builder.append(key).append("=").append(Uri.encode(String.valueOf(params.get(key)))).append("&");
            }
        }

        String uri = scheme + "://" + host + builder.toString();
        Log.i(TAG, "generateUri: " + uri);
        return uri;
    }

    public static boolean linkToWarningApp(Activity activity, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(activity, Scheme.WARNING, packageName, id, title, listener);
    }

    public static boolean linkToWarningApp(Fragment fragment, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(fragment, Scheme.WARNING, packageName, id, title, listener);
    }

    public static boolean linkToWarningApp(android.support.v4.app.Fragment fragment, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(fragment, Scheme.WARNING, packageName, id, title, listener);
    }

    /**
     * Works like the warning links but with the notification scheme and request code 2001.
     */
    public static boolean linkToNotificationApp(Activity activity, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(activity, Scheme.NOTIFICATION, packageName, id, title, listener);
    }

    public static boolean linkToNotificationApp(Fragment fragment, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(fragment, Scheme.NOTIFICATION, packageName, id, title, listener);
    }

    public static boolean linkToNotificationApp(android.support.v4.app.Fragment fragment, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(fragment, Scheme.NOTIFICATION, packageName, id, title, listener);
    }

    public static boolean linkToTodoApp(Activity activity, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(activity, Scheme.TODO, packageName, id, title, listener);
    }

    public static boolean linkToTodoApp(Fragment fragment, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(fragment, Scheme.TODO, packageName, id, title, listener);
    }

    public static boolean linkToTodoApp(android.support.v4.app.Fragment fragment, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(fragment, Scheme.TODO, packageName, id, title, listener);
    }

    /**
     * Uses the other scheme and request code 2003.
     */
    public static boolean linkToOtherApp(Activity activity, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(activity, Scheme.OTHER, packageName, id, title, listener);
    }

    public static boolean linkToOtherApp(Fragment fragment, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(fragment, Scheme.OTHER, packageName, id, title, listener);
    }

    public static boolean linkToOtherApp(android.support.v4.app.Fragment fragment, String packageName, String id, String title, LinkToApps.OnLinkAppReturnListener listener) {
        return LinkToApps.linkToApps(fragment, Scheme.OTHER, packageName, id, title, listener);
    }

    private static String generateLinkUri(String scheme, String host, String desc, String... param) {
        String uri = null;
        // Exactly two varargs are read as id then title, each URI-encoded; any other count,
        // including none, yields a URI carrying only desc. The Scheme callers always pass two, so a
        // null id or title is written as the text "null".
        if(param != null && param.length == 2) {
            String uriFormat = "%1$s://%2$s?id=%3$s&title=%4$s&desc=%5$s";
            uri = String.format(uriFormat, scheme, host, Uri.encode(String.valueOf(param[0])), Uri.encode(String.valueOf(param[1])), desc);
        } else {
            String uriFormat = "%1$s://%2$s?desc=%3$s";
            uri = String.format(uriFormat, scheme, host, desc);
        }

        Log.i(LinkToApps.class.getSimpleName(), "generateLinkUri: " + uri);

        return uri;
    }

    /**
     * Function links pass no varargs to generateLinkUri, so their URI carries only desc and no id
     * or title.
     */
    public static boolean linkToRichScanApp(Activity activity, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(activity, Host.RICH_SCAN, listener);
    }

    public static boolean linkToRichScanApp(Fragment fragment, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(fragment, Host.RICH_SCAN, listener);
    }

    public static boolean linkToRichScanApp(android.support.v4.app.Fragment fragment, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(fragment, Host.RICH_SCAN, listener);
    }

    public static boolean linkToSearchApp(Activity activity, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(activity, Host.SEARCH, listener);
    }

    public static boolean linkToSearchApp(Fragment fragment, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(fragment, Host.SEARCH, listener);
    }

    public static boolean linkToSearchApp(android.support.v4.app.Fragment fragment, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(fragment, Host.SEARCH, listener);
    }

    public static boolean linkToShotApp(Activity activity, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(activity, Host.SHOT, listener);
    }

    public static boolean linkToShotApp(Fragment fragment, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(fragment, Host.SHOT, listener);
    }

    public static boolean linkToShotApp(android.support.v4.app.Fragment fragment, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(fragment, Host.SHOT, listener);
    }

    public static boolean linkToAddFriendApp(Activity activity, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(activity, Host.ADD_FRIEND, listener);
    }

    public static boolean linkToAddFriendApp(Fragment fragment, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(fragment, Host.ADD_FRIEND, listener);
    }

    public static boolean linkToAddFriendApp(android.support.v4.app.Fragment fragment, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(fragment, Host.ADD_FRIEND, listener);
    }

    public static boolean linkToNearbyApp(Activity activity, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(activity, Host.NEARBY, listener);
    }

    public static boolean linkToNearbyApp(Fragment fragment, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(fragment, Host.NEARBY, listener);
    }

    public static boolean linkToNearbyApp(android.support.v4.app.Fragment fragment, OnLinkAppReturnListener listener) {
        return linkToFunctionApps(fragment, Host.NEARBY, listener);
    }

    /**
     * Also callable directly with any host. A null scheme throws at scheme.value before the try
     * block in the private overload, so that error reaches the caller and not the listener.
     */
    public static boolean linkToApps(Activity activity, Scheme scheme, String host, String id, String title, OnLinkAppReturnListener listener){
        return linkToApps(activity, Uri.parse(generateLinkUri(scheme.value, host, scheme.cnDesc, id, title)), scheme.requestCode, listener);
    }

    public static boolean linkToApps(Fragment fragment, Scheme scheme, String host, String id, String title, OnLinkAppReturnListener listener){
        return linkToApps(fragment, Uri.parse(generateLinkUri(scheme.value, host, scheme.cnDesc, id, title)), scheme.requestCode, listener);
    }

    public static boolean linkToApps(android.support.v4.app.Fragment fragment, Scheme scheme, String host, String id, String title, OnLinkAppReturnListener listener){
        return linkToApps(fragment, Uri.parse(generateLinkUri(scheme.value, host, scheme.cnDesc, id, title)), scheme.requestCode, listener);
    }

    public static boolean linkToFunctionApps(Activity activity, Host host, OnLinkAppReturnListener listener){
        return linkToApps(activity, Uri.parse(generateLinkUri(Scheme.FUNCTION.value, host.value, host.cnDesc)), host.requestCode, listener);
    }

    public static boolean linkToFunctionApps(Fragment fragment, Host host, OnLinkAppReturnListener listener){
        return linkToApps(fragment, Uri.parse(generateLinkUri(Scheme.FUNCTION.value, host.value, host.cnDesc)), host.requestCode, listener);
    }

    public static boolean linkToFunctionApps(android.support.v4.app.Fragment fragment, Host host, OnLinkAppReturnListener listener){
        return linkToApps(fragment, Uri.parse(generateLinkUri(Scheme.FUNCTION.value, host.value, host.cnDesc)), host.requestCode, listener);
    }

    /**
     * Prefers the decoded desc query value, such as 预警 or 扫一扫, so the message names the module,
     * and uses the whole URI text when desc is absent.
     */
    private static String generateErrorMessage(Uri uri) {
        String desc = uri.getQueryParameter(Param.DESC.value);
        return String.format("未找到匹配<%s>的页面", (desc == null ? uri.toString() : desc));
    }

    /**
     * Any exception from starting the activity, such as ActivityNotFoundException when no app
     * handles the scheme, is caught, wrapped with the desc-based message and passed to
     * listener.onError before false is returned, so the listener must be non-null for this path.
     * True only means the launch was requested; the outcome arrives later through
     * onActivityResult.
     */
    private static boolean linkToApps(Activity activity, Uri uri, int requestCode, OnLinkAppReturnListener listener) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(new PstoreException(generateErrorMessage(uri), e));
            return false;
        }
    }

    /**
     * Same as the Activity version, but the result is delivered to this framework fragment's
     * onActivityResult.
     */
    private static boolean linkToApps(Fragment fragment, Uri uri, int requestCode, OnLinkAppReturnListener listener) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(new PstoreException(generateErrorMessage(uri), e));
            return false;
        }
    }

    /**
     * Same again for a support-library fragment; the result comes back to that fragment's
     * onActivityResult.
     */
    private static boolean linkToApps(android.support.v4.app.Fragment fragment, Uri uri, int requestCode, OnLinkAppReturnListener listener) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(new PstoreException(generateErrorMessage(uri), e));
            return false;
        }
    }

    /**
     * Unlike the other launchers this uses startActivity with no request code and no listener, so
     * no result comes back and a failure is only logged and shown by the false return.
     */
    public static boolean linkToApps(android.support.v4.app.Fragment fragment, String uriString) {
        Log.i(TAG, "linkToApps: Uri " + uriString);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriString));
            fragment.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /***
     * 其他应用调用本应用方法，使用如下：
     eg:
     Intent intent = new Intent(Intent.ACTION_VIEW);
     intent.setData(Uri.parse("warning://<packageName>?id=12345678&title=正在登录&desc=这是一个测试描述"));
     startActivity(intent);
     ****/
    public static class ParseInApps {
        /**
         * Rejects any action but ACTION_VIEW and, when data is present, any scheme other than the
         * five module schemes, including app. An intent with no data returns null rather than an
         * empty Bundle, and a null intent throws NullPointerException at getAction.
         */
        public static Bundle parseParams(Intent intent) throws IllegalArgumentException {
            if(!Intent.ACTION_VIEW.equals(intent.getAction())) {
                throw new IllegalArgumentException("Illegal action: " + intent.getAction());
            }

            Uri uri = intent.getData();
            Bundle params = null;

            if(uri != null) {
                String scheme = uri.getScheme();
                if(Scheme.WARNING.value.equals(scheme)
                        || Scheme.NOTIFICATION.value.equals(scheme)
                        || Scheme.TODO.value.equals(scheme)
                        || Scheme.OTHER.value.equals(scheme)
                        || Scheme.FUNCTION.value.equals(scheme)){
                    uri.getHost();
                } else {
                    throw new IllegalArgumentException("Illegal scheme: " + scheme);
                }

                // getQueryParameter returns the decoded value, or null when the key is absent, so
                // every key is put even when null; the host is not copied into the Bundle.
                String id = uri.getQueryParameter(Param.ID.value);
                String title = uri.getQueryParameter(Param.TITLE.value);
                String desc = uri.getQueryParameter(Param.DESC.value);

                params = new Bundle();
                params.putString(Param.ID.value, id);
                params.putString(Param.TITLE.value, title);
                params.putString(Param.DESC.value, desc);
            }

            return params;
        }
    }

    /**
     * Accepts only the codes used to launch: 2000 to 2003 from Scheme and 3001 to 3005 from Host.
     * Any other code, including FUNCTION's 3000 and APP's 10000, throws RuntimeException, so a
     * caller whose onActivityResult also receives unrelated requests must filter them before
     * calling this. The listener here need not be the one passed at launch.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, OnLinkAppReturnListener listener) {
        if(requestCode == Scheme.WARNING.requestCode) {
            doActivityResult(requestCode, resultCode, data, listener);
        } else if (requestCode == Scheme.NOTIFICATION.requestCode) {
            doActivityResult(requestCode, resultCode, data, listener);
        } else if (requestCode == Scheme.TODO.requestCode) {
            doActivityResult(requestCode, resultCode, data, listener);
        } else if (requestCode == Scheme.OTHER.requestCode) {
            doActivityResult(requestCode, resultCode, data, listener);
        } else if(requestCode == Host.RICH_SCAN.requestCode) {
            doActivityResult(requestCode, resultCode, data, listener);
        } else if(requestCode == Host.SEARCH.requestCode) {
            doActivityResult(requestCode, resultCode, data, listener);
        } else if(requestCode == Host.SHOT.requestCode) {
            doActivityResult(requestCode, resultCode, data, listener);
        } else if(requestCode == Host.ADD_FRIEND.requestCode) {
            doActivityResult(requestCode, resultCode, data, listener);
        } else if(requestCode == Host.NEARBY.requestCode) {
            doActivityResult(requestCode, resultCode, data, listener);
        } else {
            throw new RuntimeException("Unknown requestCode: " + requestCode);
        }
    }

    /**
     * A result code other than RESULT_OK or RESULT_CANCELED calls no listener method. RESULT_OK
     * with no data is a completion with null extras.
     */
    private static void doActivityResult(int requestCode, int resultCode, Intent data, OnLinkAppReturnListener listener) {
        // Putting in an empty Intent when data is missing lets the extras lookups below run
        // without separate null checks.
        if(resultCode == Activity.RESULT_OK) {
            if(data == null) {
                data = new Intent();
            }
            // The launched app reports failure by putting a serialized PstoreException under the
            // key error, and a value of any other type there fails this cast with
            // ClassCastException. With no error, every result extra is passed to onComplete.
            PstoreException error = (PstoreException) data.getSerializableExtra("error");
            if(error != null) {
                listener.onError(error);
            } else {
                listener.onComplete(data.getExtras());
            }
        } else if(resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        }
    }

    /**
     * onError can fire synchronously from a launch call when the intent cannot start, or later
     * from onActivityResult; onComplete and onCancel come only from onActivityResult.
     */
    public interface OnLinkAppReturnListener {
        void onComplete(Bundle ret);
        void onError(PstoreException e);

        void onCancel();
    }
}
