/*
 * Downloads a URL asynchronously into a named file inside a directory, creating the directory
 * first if needed. Bytes are streamed in 4 KB chunks while TransferTimer measures time spent
 * reading and time spent writing. Progress, success and errors go to an optional DownloadListener
 * on OkHttp's worker thread. onError carries a byte count: -1 for a transport failure, 0 for a bad
 * status or a directory problem, and the bytes written so far for a stream error.
 */
package com.cmcm.cmgame.download;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

/**
 * 文件下载工具类
 */
public class FileDownloader {

    /**
     * Each downloader has its own client, so every instance keeps its own connection pool and
     * threads.
     */
    private final OkHttpClient client;
    /**
     * 构造方法，创建OkHttpClient对象
     */
    public FileDownloader() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        client.retryOnConnectionFailure();
    }

    /**
     * 文件下载
     *
     * @param downloadUrl  下载文件的url
     * @param dir          保存的文件夹
     * @param fileName     文件名
     * @param callListener 监听回调
     */
    public void download(String downloadUrl, final String dir, final String fileName,
                         final DownloadListener callListener) {
        // Asking for the identity encoding stops OkHttp from decompressing transparently. That
        // keeps contentLength equal to the bytes written, so the percentage stays meaningful.
        Request request = new Request.Builder()
                .addHeader("Connection", "Keep-Alive")
                .addHeader("Accept-Encoding", "identity")
                .url(downloadUrl)
                .build();
        // enqueue returns at once, and both callbacks run on OkHttp's background threads rather
        // than the main thread.
        client.newCall(request)
                .enqueue(
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (callListener != null) {
                                    callListener.onError(e, -1, "onFailure => ERROR:" + e.getMessage());
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                int code = response.code();
                                // Only status 200 counts as success, so a 206 or 304 is reported
                                // as an error with the reason phrase as the exception message.
                                if (code != HttpURLConnection.HTTP_OK) {
                                    Log.e("gamesdk_DownloadUtil", "onResponse: code= " + response.code());
                                    if (callListener != null) {
                                        callListener.onError(new Exception(response.message()), 0, "onResponse => CODE:" + response.code());
                                    }
                                    // The response is closed before returning so that its
                                    // connection is released.
                                    response.close();
                                    return;
                                }
                                byte[] buf = new byte[4096];
                                int len;
                                long totalSize = 0;
                                // This runs outside the try, so an IOException here is
                                // reported to onError separately.
                                String saveDir;
                                try {
                                    // A failure here closes the response and reports a byte count
                                    // of 0.
                                    saveDir = createDir(dir);
                                } catch (IOException e) {
                                    response.close();
                                    if (callListener != null) {
                                        callListener.onError(e, 0, "onResponse => ERROR:" + e.getMessage());
                                    }
                                    return;
                                }
                                // An existing file with this name is overwritten from the start.
                                File file = new File(saveDir, fileName);
                                // 写入流先关闭，读取流后关闭；关闭失败也会回调异常
                                try (InputStream is = response.body().byteStream();
                                     FileOutputStream fos = new FileOutputStream(file)) {
                                    // contentLength is -1 when the server sends no length.
                                    long total = response.body().contentLength();
                                    long processed = 0;
                                    int percent = -1;
                                    TransferTimer timer = new TransferTimer();
                                    while (true) {
                                        timer.startRead();
                                        // Only the blocking read is timed, so the read total
                                        // includes network waiting and the write total covers disk
                                        // time alone.
                                        len = is.read(buf);
                                        timer.stopRead();
                                        if (len == -1) {
                                            break;
                                        }
                                        timer.startWrite();
                                        fos.write(buf, 0, len);
                                        timer.stopWrite();
                                        // sum len
                                        processed += len;
                                        totalSize += len;
                                        // The percentage is truncated. For example, 4096 of 10000
                                        // bytes gives 40.96, which becomes 40. When the length is
                                        // unknown or 0 the value is meaningless, which is why the
                                        // next check requires a length above 0.
                                        int progress = (int) (processed * 100.0f / total);
                                        // A callback fires only when the whole percentage changes,
                                        // which limits the calls to about 101 however many chunks
                                        // arrive.
                                        if (callListener != null && total > 0 && percent != progress) {
                                            percent = progress;
                                            callListener.onProgress(percent);
                                        }
                                    }
                                    fos.flush();
                                    if (callListener != null) {
                                        // The read and write totals are passed as strings of
                                        // milliseconds.
                                        callListener.onSuccess(file, totalSize, String.valueOf(timer.getReadTotal()), String.valueOf(timer.getWriteTotal()));
                                    }
                                } catch (Exception e) {
                                    // Errors from reading, writing or closing the streams report
                                    // the bytes already written. Whatever reached the file stays
                                    // on disk.
                                    if (callListener != null) {
                                        callListener.onError(e, totalSize, "onResponse => ERROR:" + e.getMessage());
                                    }
                                }
                            }

                        }
                );
    }


    /**
     * 创建文件夹

     * @return 目标文件夹路径
     */
    private String createDir(String dirName) throws IOException {
        // Returns the absolute path whether or not a directory was made. An IOException from
        // createNewFile goes back to the caller, which reports it.
        File dir = new File(dirName);
        if (!dir.exists()) {
            // If mkdirs fails, a plain file is created at that path instead.
            if (!dir.mkdirs()) {
                dir.createNewFile();
            }
        }
        return dir.getAbsolutePath();
    }


    /**
     * Every method is called from OkHttp's worker thread, so an implementation that updates views
     * has to switch to the main thread itself.
     */
    public interface DownloadListener {

        /**
         * 下载进度
         */
        void onProgress(int progress);

        /**
         * 下载成功
         */
        void onSuccess(File file, long total, String readTotalTime, String WriteTotalTime);

        /**
         * 下载异常
         */
        void onError(Exception e, long total, String msg);
    }

}
