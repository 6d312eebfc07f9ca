/*
 * Writes pictures into an "EmojiFactory" folder under the public Pictures directory. Each file
 * then goes to saved, which asks the media scanner to index it and toasts its name. Still bitmaps
 * are compressed to PNG on the calling thread. GIFs are fetched through DownloadUtil and kept byte
 * for byte, with the callbacks posted to the main looper because they arrive on OkHttp's thread.
 */
package com.minenia.emojifactory.custom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures into the app's folder under the shared Pictures folder, registers them with the
 * media store and tells the user.
 */
public class ImageSaveUtil {

    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "EmojiFactory");
    }

    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = folder();
        dir.mkdirs();
        // Each file is named after the current time in milliseconds, so saves made a millisecond
        // apart do not overwrite each other.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality value; the stream is closed
            // before the scan, so the scanner sees a complete file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        saved(context, file);
    }

    /**
     * Downloads the GIF's bytes and saves them as they are.
     */
    public static void saveGif(String url, final Context context) {
        // The handler carries the download callbacks to the main thread, where the toasts and the
        // scanner call are made.
        final Handler main = new Handler(Looper.getMainLooper());
        DownloadUtil.get().download(url, folder().getPath(), System.currentTimeMillis() + ".gif",
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        main.post(() -> saved(context, file));
                    }

                    // GIF saves show no progress.
                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        main.post(() -> Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show());
                    }
                });
    }

    private static void saved(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(context, "已保存到相册：" + file.getName(), Toast.LENGTH_SHORT).show();
    }
}
