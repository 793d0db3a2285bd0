/*
 * Fetches update information over HTTP on an AsyncTask background thread and passes the result to
 * a callback on the main thread. The URL comes from the first parameter, and the connection uses
 * 5-second connect and read timeouts with caching off. UpdateInfoParser reads the response stream.
 * On completion the callback gets code 0 with the parsed info, or -1 when any exception left the
 * result null; on cancellation it always gets -1. The running flag is set before and during the
 * fetch and cleared before either report, so CheckUpdaterImpl can turn away a second check
 * meanwhile.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.checktask;

import android.os.AsyncTask;

import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.obvoto.careasy.baselib.library.utils.UpdateInfoParser;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.listener.UpdateCheckCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionCheckTask extends AsyncTask<String, String, UpdataInfo> {

    UpdateCheckCallback listener;
    /**
     * Volatile because it is written on the background thread and read from the thread that starts
     * new checks.
     */
    private volatile boolean running = false;
    public boolean isRunning(){
        return running;
    }
    public VersionCheckTask(UpdateCheckCallback listener){
        this.listener = listener;
    }

    protected void onPreExecute() {
        running = true;
    }

    protected UpdataInfo fetchUpdateInfo(String... params) {
        running = true;
        URL url;
        HttpURLConnection connection;
        String u = params[0];
        try {
            url = new URL(u);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            InputStream is = connection.getInputStream();
            return UpdateInfoParser.parse(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void onProgress(String... progress) {

    }

    protected void deliverResult(UpdataInfo result) {
        running = false;
        if (listener != null){
            listener.onUpdateResult(result == null?-1:0,result);
        }
    }

    protected void deliverCancel(UpdataInfo result) {
        super.onCancelled(result);
        running = false;
        if (listener != null){
            listener.onUpdateResult(-1,result);
        }
    }

    @Override
    protected UpdataInfo doInBackground(String... params) {
        return fetchUpdateInfo(params);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        onProgress(progress);
    }

    @Override
    protected void onCancelled(UpdataInfo result) {
        deliverCancel(result);
    }

    @Override
    protected void onPostExecute(UpdataInfo result) {
        deliverResult(result);
    }
}
