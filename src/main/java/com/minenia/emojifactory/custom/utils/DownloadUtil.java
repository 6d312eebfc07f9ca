/*
 * Streams HTTP responses to files through one shared OkHttpClient. download enqueues the request
 * and writes the body to a ".part" file beside the target, reporting a percentage when the length
 * is known. It then renames the file into place and calls onDownloadSuccess. An HTTP error, an I/O
 * error or a failed rename deletes the partial file and calls onDownloadFailed.
 */
package com.minenia.emojifactory.custom.utils;

import android.os.Environment;

import androidx.annotation.NonNull;

import com.minenia.emojifactory.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files over OkHttp. The listener is called on OkHttp's thread.
 */
public class DownloadUtil {

    /**
     * Where the fonts go: the app's own folder on the shared storage, ending in a separator.
     */
    public static final String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/" + BuildConfig.APPLICATION_ID + "/files/ttf/";

    private static final DownloadUtil INSTANCE = new DownloadUtil();

    /**
     * All downloads go through one client, so they share its connection pool and dispatcher.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        return INSTANCE;
    }

    public static boolean fileIsExists(String path) {
        // Only existence is checked; TextObject uses this to decide whether a font file can be
        // loaded.
        return new File(path).exists();
    }

    /**
     * Writes url's body to destFileDir/destFileName. The file appears under its name only once it
     * is complete, so a broken download never passes fileIsExists.
     */
    public void download(String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                File dir = new File(destFileDir);
                File file = new File(dir, destFileName);
                File part = new File(dir, destFileName + ".part");
                // The response is closed on every path, including the early HTTP error.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // The result is not checked because mkdirs also returns false when the folder
                    // already exists; a folder that cannot be made shows up as a FileOutputStream
                    // failure.
                    dir.mkdirs();
                    // contentLength is -1 when the server sends no length; the total > 0 check
                    // below then skips progress instead of dividing by zero.
                    long total = r.body().contentLength();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        for (int len; (len = in.read(buf)) != -1; ) {
                            out.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Progress is computed in long arithmetic: 4096 of 16384 bytes
                                // gives 25, and it reaches 100 when every byte has arrived.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                    // The inner try has already closed both streams, so the file is complete
                    // before it takes its final name.
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    // Deleting the partial file stops a failed download from leaving a stray
                    // ".part" file behind.
                    part.delete();
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
