/*
 * Converts dp to pixels and rounds the result. For example, 3 dp at density 1.5 gives 4.5, which
 * Math.round makes 5.
 */
package cn.com.obmenix.pdk.utils;

import android.content.Context;

public class DisplayUtil {

    private DisplayUtil() { }

    /**
     * dp 转 px，按屏幕密度四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
