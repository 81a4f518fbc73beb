/*
 * One shared instance downloads files through a single OkHttpClient. download builds the request
 * and enqueues it; OkHttp's background callback streams the body into saveDir/fileName, posting
 * progress through a main-looper Handler. Every listener call except a malformed-URL failure is
 * posted to the main thread, and any failure after the request starts deletes the partial file.
 */
package com.gd.mall.common.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：后台下载到指定目录，回调在主线程
 */
public class DownloadUtils {

    private static DownloadUtils sInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadUtils();
        }
        return sInstance;
    }

    /**
     * 文件名取url路径的最后一段
     */
    public void download(String url, String saveDir, OnDownloadListener listener) {
        download(url, saveDir, Uri.parse(url).getLastPathSegment(), listener);
    }

    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        Request request;
        try {
            // OkHttp rejects a malformed URL or a scheme other than http or https here; that
            // failure is reported at once on the calling thread, not posted.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        // enqueue runs these callbacks on an OkHttp worker thread, hence the posts to
        // mMainHandler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The result of mkdirs is not checked; a folder that cannot be made surfaces as an
                // IOException from the FileOutputStream.
                File dir = new File(saveDir);
                dir.mkdirs();
                File file = new File(dir, fileName);
                // The file is created before the status check, so a non-2xx reply throws into the
                // catch, which deletes the empty file; try-with-resources closes body and stream
                // before success is posted.
                try (ResponseBody body = response.body(); FileOutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream in = body.byteStream();
                    long total = body.contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        // Computed in long so large files do not overflow; 256 of 1000 bytes gives
                        // 25. With unknown length contentLength is -1 and progress stays 0.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // Posting only on change keeps updates to at most 101, one per whole
                        // percent.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mMainHandler.post(() -> listener.onDownloading(progress));
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    mMainHandler.post(listener::onDownloadFailed);
                    return;
                }
                mMainHandler.post(() -> listener.onDownloadSuccess(file.getAbsolutePath()));
            }
        });
    }

    /**
     * Called on the main thread, except onDownloadFailed for a malformed URL, which runs on the
     * caller's thread.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功，path为文件路径
         */
        void onDownloadSuccess(String path);

        /**
         * 下载进度，0-100
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
