// Stand-in for the iFlytek logger (com.iflytek.logger.Logger), a vendor library that the tree names but does
// not hold and no registry serves. Logs to android.util.Log at or above the configured level while debug is on;
// with catchCrash it logs an uncaught exception before handing it on. Writing to a log file is not done.
package com.iflytek.logger;

import android.util.Log;

public class Logger {

    private static Config config = new Config();

    public static void init(Config c) {
        config = c;
        if (c.catchCrash) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Log.e("Crash", "Uncaught exception in thread " + t.getName(), e);
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
    }

    private static void log(int priority, String tag, String msg, Throwable tr) {
        if (!config.debug || priority < config.logLevel) {
            return;
        }
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag, text);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static class Config {
        private boolean debug = true;
        private boolean writeToFile;
        private String logPath;
        private int logLevel = Log.VERBOSE;
        private boolean catchCrash;

        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config setWriteToFile(boolean writeToFile) {
            this.writeToFile = writeToFile;
            return this;
        }

        public Config setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        /** The lowest android.util.Log priority that is logged. */
        public Config setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Config setCatchCrash(boolean catchCrash) {
            this.catchCrash = catchCrash;
            return this;
        }
    }
}
