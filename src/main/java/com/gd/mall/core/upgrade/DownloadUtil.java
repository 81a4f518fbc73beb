/*
 * Downloads a file over HTTP into a folder under external storage and reports progress, success or
 * failure to an OnDownloadListener. One lazily created instance holds a single OkHttpClient that
 * all downloads share. Each call to download enqueues a request; the response is streamed into the
 * file in 2 KB chunks while a percentage is reported per chunk. The listener is called on OkHttp's
 * callback thread rather than the main thread, so callers that touch UI must switch threads
 * themselves. deleteApk removes the package stored under the "download" folder by the upgrade
 * flow.
 */
package com.gd.mall.core.upgrade;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private static DownloadUtil downloadUtil;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares one OkHttpClient.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Takes everything after the last slash, e.g. "a/b/app.apk" gives "app.apk"; a url with no
     * slash gives lastIndexOf -1, so the whole string is returned.
     */
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        download(url, getNameFromUrl(url), saveDir, listener);
    }

    /**
     * Returns at once after enqueueing; the outcome arrives later through exactly one of
     * onDownloadSuccess or onDownloadFailed, with zero or more onDownloading calls before success.
     */
    public void download(final String url, final String fileName, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String savePath = isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    // An error status carries no package: nothing is saved and the download fails.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Byte length the server reported for the body; progress is measured against
                    // it.
                    long total = response.body().contentLength();
                    File file = new File(savePath, fileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Float math avoids integer division truncating to 0: 1024 of 4096 bytes
                        // gives 0.25 * 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        listener.onDownloading(progress);
                    }
                    // Flushes before reporting success, so the file is complete when the listener
                    // receives it.
                    fos.flush();
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed();
                } finally {
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Builds the folder path under the external storage root, tries to create it with its parents,
     * and returns its absolute path for use as the parent of the saved file.
     */
    private String isExistDir(String saveDir) throws IOException {
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    public static void deleteApk(){
        // Points at "download/GDMall.apk" under external storage, the same place UpdateUtils saves
        // the package with saveDir "download" and APK_NAME.
        String downloadPath = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        File file = new File(downloadPath + UpdateUtils.APK_NAME_PATH);
        if (file.exists()){
            file.delete();
        }
    }

    /**
     * Callbacks run on OkHttp's background thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
