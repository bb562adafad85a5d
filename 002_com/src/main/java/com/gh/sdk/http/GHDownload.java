/*
 * Downloads an update package from the URL in a GHVersionInfo and streams the response body
 * straight into a file in the app's external files directory. downloadBreakpoint queues an
 * asynchronous OkHttp call, and its callback writes each chunk to disk and reports it through
 * onSuccess. Every failure path goes through onError. Both report methods post to a main-looper
 * Handler, so GHDownloadCallback methods run on the UI thread while the network work runs on
 * OkHttp's threads.
 */
package com.gh.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.util.GHFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GHDownload {

    /**
     * Forwards each download failure as an HTTP error report, with status 0 and the failing URL.
     */
    private GHHttpError mGHHttpError;
    private OkHttpClient client;
    private Handler handler;

    public GHDownload(Context context) {
        // Bound to the main looper so that callbacks posted from OkHttp's worker threads reach
        // listeners on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        client = GHOkhttp.getOkhttp();
        mGHHttpError = new GHHttpError(context);
    }

    /**
     * 下载
     */
    public void downloadBreakpoint(final Context context, final GHVersionInfo info, final boolean isAddHeader, final GHDownloadCallback ghDownloadCallback) {

        // An empty or null URL fails before any request is made, and is reported the same way as a
        // network failure.
        if (TextUtils.isEmpty(info.getSdkUpdateUrl())) {
            onError(info.getSdkUpdateUrl(), "SdkUpdateUrl is null", info, ghDownloadCallback);
            return;
        }
        new FormBody.Builder();
        final Request.Builder builder = new Request.Builder().url(info.getSdkUpdateUrl());
        // With this header the request asks for bytes starting at offset 0, which is the whole
        // resource.
        if (isAddHeader) {
            builder.addHeader("Range", "bytes=0");
        }

        final Request request = builder.build();

        GHOkhttp.getOkhttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                onError(call.request().url().toString(), e.getMessage(), info, ghDownloadCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        long currentLength = 0;

                        long totalLength = response.body().contentLength();
                        InputStream is = response.body().byteStream();
                        // The file name is taken from the URL, so downloading the same URL again
                        // reuses the same file.
                        File file = new File(context.getExternalFilesDir(null), GHFile.getFileName(info.getSdkUpdateUrl()));
                        RandomAccessFile currentFile = new RandomAccessFile(file, "rw");
                        try {
                            // Because currentLength stays 0, any earlier content of the file is
                            // truncated and writing starts at the beginning.
                            currentFile.setLength(currentLength);
                            currentFile.seek(currentLength);

                            long total = 0;
                            long progressLonghMax = 0;
                            int len = 0;
                            byte[] buf = new byte[2048];
                            String progressInt = null;
                            while ((len = is.read(buf)) > 0) {
                                currentFile.write(buf, 0, len);
                                total += len;
                                progressLonghMax = total + currentLength;
                                // without a content length (-1) the share can't be known until the end
                                progressInt = totalLength > 0 ? new DecimalFormat("0").format((double) progressLonghMax / totalLength * 100) : "0";
                                // A progress callback is posted for every read, each of up to 2048
                                // bytes.
                                onSuccess(progressInt, false, file.getAbsolutePath(), info, ghDownloadCallback);
                            }

                            // The finished callback is sent with "100" when the length was
                            // unknown, or when the bytes written equal the advertised length;
                            // otherwise listeners see only progress updates.
                            if (totalLength <= 0 || progressLonghMax == totalLength) {
                                onSuccess(totalLength > 0 ? progressInt : "100", true, file.getAbsolutePath(), info, ghDownloadCallback);
                            }
                        } finally {
                            // Both streams are closed even when a write throws, before the outer
                            // catch reports the IOException.
                            currentFile.close();
                            is.close();
                        }

                    } else {
                        // A non-2xx status is reported with the response's reason phrase as the
                        // message.
                        onError(call.request().url().toString(), response.message(), info, ghDownloadCallback);
                    }
                } catch (IOException e) {
                    onError(call.request().url().toString(), e.getMessage(), info, ghDownloadCallback);
                } finally {
                    // The response is closed on every path, including success.
                    response.close();
                }
            }

        });
    }


    /**
     * The listener is optional, but the report to GHHttpError is sent either way.
     */
    public void onError(final String url, final String msg, final GHVersionInfo info, final GHDownloadCallback ghDownloadCallback) {

        if (ghDownloadCallback != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ghDownloadCallback.onDownloadError(url, msg, info);
                }
            });
        }

        GHHttpBody mGHHttpBody = new GHHttpBody();
        mGHHttpBody.setUrl(url);
        mGHHttpError.postHttpError(0, mGHHttpBody, msg);
    }

    /**
     * isDone separates per-chunk progress from the single completion call, and filePath is the
     * absolute path of the file being written.
     */
    public void onSuccess(final String progress, final boolean isDone, final String filePath, final GHVersionInfo info, final GHDownloadCallback ghDownloadCallback) {
        if (ghDownloadCallback != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ghDownloadCallback.onDownload(progress, isDone, filePath, info);
                }
            });
        }
    }

    public interface GHDownloadCallback {
        public void onDownload(String progress, boolean isDone, String filePath, GHVersionInfo info);

        public void onDownloadError(String url, String errorMsg, GHVersionInfo info);
    }

}
