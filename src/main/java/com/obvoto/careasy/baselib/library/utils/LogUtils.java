/*
 * Static wrappers over android.util.Log, each writing only while debugEnabled is true. Some take
 * an explicit tag, while others build one from the calling class, method and line by walking the
 * stack, prefixed with logTag when it is set. Long messages are cut into chunks of LOGCAT_LENGTH
 * characters. logJson turns backslash-u escapes back into characters, indents the JSON by nesting
 * level and then passes it to logLongInfo.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.text.TextUtils;
import android.util.Log;

import com.obvoto.careasy.baselib.CarEasyApplication;

public class LogUtils {

    /**
     * Put in front of every caller tag as "prefix:tag"; set it to null or "" to drop it.
     */
    public static String logTag = "log";

    /**
     * Read once when the class is initialised, so later changes to
     * CarEasyApplication.downloadLogEnabled are not seen here.
     */
    private static boolean debugEnabled = CarEasyApplication.downloadLogEnabled;

    /**
     * Builds a tag from the caller's class name, method name and line number.
     */
    private static String getCallerTag() {
        // Frame 0 is this method, frame 1 the public log method and frame 2 that method's caller.
        // This method must therefore be called directly from the method the caller invoked; one
        // more wrapper in between would tag the wrapper instead.
        StackTraceElement ste = new Throwable().getStackTrace()[2];
        String callerCls = ste.getClassName();
        // Only the simple name after the last dot is kept, so "com.app.MainActivity" gives
        // "MainActivity", and the tag reads "log:MainActivity.onCreate(L:42)".
        callerCls = callerCls.substring(callerCls.lastIndexOf(".") + 1);
        String methodName = ste.getMethodName();
        String tag = String.format("%s.%s(L:%d)", callerCls, methodName,
                ste.getLineNumber());
        if (!TextUtils.isEmpty(logTag)) {
            tag = logTag + ":" + tag;
        }
        return tag;
    }

    /**
     * Logs debug message with the caller's class name and method name.
     *
     * @param message the message to log.
     */
    public static void logDebug(String message) {
        String tag = getCallerTag();
        if (debugEnabled) {
            Log.d(tag, message);

        }

    }

    /**
     * Log error message with a throwable under the given tag.
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable t) {
        if (debugEnabled) {
            Log.e(tag, message, t);
        }
    }

    /**
     * Log error message under the given tag.
     */
    public static void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    /**
     * Log error message with the caller's class name and method name.
     */
    public static void logErrorWithCaller(String message) {
        String tag = getCallerTag();
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    /**
     * Log info message with the caller's class name and method name.
     */
    public static void logInfo(String message) {
        String tag = getCallerTag();
        if (debugEnabled) {
            Log.i(tag, message);

        }

    }

    /**
     * 3 * 1024 = 3072 characters per logcat entry.
     */
    public static final long LOGCAT_LENGTH = 3 * 1024;

    /**
     * Log long info message under the given tag, split into chunks of LOGCAT_LENGTH.
     */
    public static void logLongInfo(String tag, String message) {
        if (!debugEnabled)
            return;
        // A null or empty tag or message logs nothing.
        if (tag == null || tag.length() == 0
                || message == null || message.length() == 0)
            return;
        if (message.length() <= LOGCAT_LENGTH) {
            if (debugEnabled) {
                Log.i(tag, message);
            }
        } else {
            // A 7000-character message logs two chunks of 3072 inside the loop, then the remaining
            // 856 after it.
            while (message.length() > LOGCAT_LENGTH) {
                String logContent = message.substring(0, (int) LOGCAT_LENGTH);
                message = message.substring((int) LOGCAT_LENGTH);
                if (debugEnabled) {
                    Log.i(tag, logContent);
                }
            }
            if (debugEnabled) {
                Log.i(tag, message);
            }
        }
    }

    /**
     * 将Json字符串格式化输出
     */
    public static void logJson(String tag, String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            if (debugEnabled) {
                // Unescaping runs before formatting so the logged text shows real characters. A
                // malformed escape throws out of this call.
                String formatStr = formatJson(unescapeUnicode(jsonStr));
                logLongInfo(tag, formatStr);
            }
        }
    }

    /**
     * Json 字符串 unicode 转 中文
     */
    public static String unescapeUnicode(String jsonStr) {
        // Walks the text once. A backslash-u with four hex digits becomes the character with that
        // code, and the t, r, n and f escapes become their control characters. Any other escaped
        // character is kept without its backslash, so an escaped quote gives a quote.
        int i = 0;
        int len = jsonStr.length();
        int intVal;
        char c;
        StringBuffer outBuffer = new StringBuffer(len);
        while (i < len) {
            c = jsonStr.charAt(i++);
            if (c == '\\') {
                // A backslash at the very end, or fewer than four characters after the u, runs
                // past the end, and charAt throws StringIndexOutOfBoundsException.
                c = jsonStr.charAt(i++);
                if (c == 'u') {
                    // Read the xxxx
                    intVal = 0;
                    for (int j = 0; j < 4; j++) {
                        c = jsonStr.charAt(i++);
                        switch (c) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Each hex digit shifts the value four bits: the digits 0041 give
                                // 0, 0, 4, then 4 * 16 + 1 = 65, the character 'A'.
                                intVal = (intVal << 4) + c - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                intVal = (intVal << 4) + 10 + c - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                intVal = (intVal << 4) + 10 + c - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    outBuffer.append((char) intVal);
                } else if (c == 't') {
                    intVal = '\t';
                    outBuffer.append((char) intVal);
                } else if (c == 'r') {
                    intVal = '\r';
                    outBuffer.append((char) intVal);
                } else if (c == 'n') {
                    intVal = '\n';
                    outBuffer.append((char) intVal);
                } else if (c == 'f') {
                    intVal = '\f';
                    outBuffer.append((char) intVal);
                } else {
                    outBuffer.append(c);
                }
            } else {
                outBuffer.append(c);
            }
        }
        return outBuffer.toString();
    }

    /**
     * 将json格式的字符串按层级换行缩进
     *
     * @param jsonStr 需要格式化的json字符串
     * @return 格式化后的字符串
     */
    public static String formatJson(String jsonStr) {
        // Adds a newline after each opening bracket and comma and before each closing bracket,
        // tracking depth in level. Other characters, including any spaces already present, are
        // copied unchanged.
        int level = 0;
        StringBuffer jsonForMatStr = new StringBuffer();
        for (int i = 0; i < jsonStr.length(); i++) {
            char c = jsonStr.charAt(i);
            // Indentation is written just before the first character of each new line. A level
            // above zero means an opening bracket was already appended, so the buffer is not empty
            // here. For example, {"a":1} becomes "{", newline, a tab and "a":1, newline, "}".
            if (level > 0
                    && '\n' == jsonForMatStr.charAt(jsonForMatStr.length() - 1)) {
                jsonForMatStr.append(indent(level));
            }
            // 遇到以下字符
            switch (c) {
                case '{':
                case '[':
                    // 向返回数据追加字符
                    jsonForMatStr.append(c + "\n");
                    // 缩进加
                    level++;
                    break;
                case ',':
                    jsonForMatStr.append(c + "\n");
                    break;
                case '}':
                case ']':
                    // The closing bracket goes on its own line, indented one level less than its
                    // contents.
                    jsonForMatStr.append("\n");
                    // 缩进减
                    level--;
                    jsonForMatStr.append(indent(level));
                    jsonForMatStr.append(c);
                    break;
                default:
                    jsonForMatStr.append(c);
                    break;
            }
        }
        return jsonForMatStr.toString();
    }

    /**
     * 按层级数添加制表符缩进
     */
    private static String indent(int number) {
        // One tab per level; zero or a negative level gives an empty string.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; i++) {
            result.append("\t");
        }
        return result.toString();
    }

    /** Info message under the given tag. */
    public static void logInfo(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }

    /**
     * info, print and log(tag, message) all forward to logInfo(tag, message).
     */
    public static void info(String tag, String message) {
        logInfo(tag, message);
    }

    public static void print(String tag, String message) {
        logInfo(tag, message);
    }

    public static void log(String tag, String message) {
        logInfo(tag, message);
    }

    /**
     * Calls getCallerTag itself rather than going through logInfo, since one more frame would make
     * the tag name this method instead of its caller.
     */
    public static void log(String message) {
        String tag = getCallerTag();
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }

    /**
     * Logs at debug level under an explicit tag, with no caller lookup.
     */
    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Both error overloads forward to logError or logErrorWithThrowable.
     */
    public static void error(String tag, String message) {
        logError(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        logErrorWithThrowable(tag, message, t);
    }
}
