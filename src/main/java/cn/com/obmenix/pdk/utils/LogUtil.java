/*
 * Wraps android.util.Log so that each level method logs only when both GLOBAL and that level's
 * flag are true. A separate helper appends timestamped lines to a file whenever FILE is true. All
 * flags are static, shared across the process and changeable at any time through the setters.
 */
package cn.com.obmenix.pdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogUtil {

    /**
     * Starts false, so nothing reaches Logcat until setGLOBAL(true) is called, even though every
     * level flag starts true.
     */
    private static boolean GLOBAL = false; // 总开关

    private static boolean VERBOSE = true;

    private static boolean DEBUG = true;

    private static boolean INFO = true;

    private static boolean WARN = true;

    private static boolean ERROR = true;

    /**
     * Starts true and does not depend on GLOBAL, so saveLog writes by default.
     */
    private static boolean FILE = true; // 保存日志到文件开关

    public static void setGLOBAL(boolean GLOBAL) {
        LogUtil.GLOBAL = GLOBAL;
    }

    public static void setVERBOSE(boolean VERBOSE) {
        LogUtil.VERBOSE = VERBOSE;
    }

    public static void setDEBUG(boolean DEBUG) {
        LogUtil.DEBUG = DEBUG;
    }

    public static void setINFO(boolean INFO) {
        LogUtil.INFO = INFO;
    }

    public static void setWARN(boolean WARN) {
        LogUtil.WARN = WARN;
    }

    public static void setERROR(boolean ERROR) {
        LogUtil.ERROR = ERROR;
    }

    public static void setFILE(boolean FILE) {
        LogUtil.FILE = FILE;
    }

    public static final void v(String tag, String msg) {
        // A null message is replaced by the literal text "null", so callers may pass unchecked
        // values.
        if (GLOBAL && VERBOSE)
            Log.v(tag, msg == null ? "null" : msg);
    }

    public static final void d(String tag, String msg) {
        if (GLOBAL && DEBUG)
            Log.d(tag, msg == null ? "null" : msg);
    }

    public static final void i(String tag, String msg) {
        if (GLOBAL && INFO)
            Log.i(tag, msg == null ? "null" : msg);
    }

    public static final void w(String tag, String msg) {
        if (GLOBAL && WARN)
            Log.w(tag, msg == null ? "null" : msg);
    }

    public static final void e(String tag, String msg) {
        if (GLOBAL && ERROR)
            Log.e(tag, msg == null ? "null" : msg);
    }

    public static final void saveLog(String fileName, String msg) {
        // Delegates with an obmenix/log directory under the external storage root.
        saveLog(Environment.getExternalStorageDirectory().getPath() + "/obmenix/log", fileName, msg);
    }

    /**
     * 保存日志数据
     *
     * @param filePath 日志文件目录
     * @param fileName 日志文件名称
     * @param msg      保存到日志文件中的内容
     */
    public static final void saveLog(String filePath, String fileName, String msg) {
        if (FILE) {
            File logDir = new File(filePath);
            // Missing parent directories are created first so that the file can be created inside
            // them.
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            File file = new File(filePath + File.separator + fileName);
            // If creation fails, the FileWriter below still tries to open the file, and its
            // IOException is caught as well.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileWriter fileWriter = null;
            try {
                // Each entry is a newline followed by a yyyy-MM-dd HH:mm:ss timestamp in the
                // default time zone, a full-width colon and the message. The file therefore starts
                // with an empty line and has no trailing newline.
                fileWriter = new FileWriter(file, true);// true 表示以追加形式写文件
                fileWriter.write("\n");
                fileWriter
                        .write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .format(new Date()) + "：" + msg);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the handle even when a write fails; close errors are
                // only printed.
                try {
                    if (fileWriter != null)
                        fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
