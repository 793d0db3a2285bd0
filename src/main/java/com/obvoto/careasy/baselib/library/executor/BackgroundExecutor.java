package com.obvoto.careasy.baselib.library.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background thread pool. CarEasyApplication creates it at start; screens that find it
 * missing create it again through one of the start methods.
 */
public class BackgroundExecutor {

    public static ExecutorService executor;

    private static final BackgroundExecutor instance = new BackgroundExecutor();

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    /** Creates the pool unless it is running. */
    public synchronized void execute() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
    }

    public void start() {
        execute();
    }
}
