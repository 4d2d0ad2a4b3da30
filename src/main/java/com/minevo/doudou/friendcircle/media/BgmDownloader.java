/*
 * Each download gets its own thread; nothing is queued or cancelled. The listener hears start,
 * then progress after every chunk, then exactly one of success or failure.
 */
package com.minevo.doudou.friendcircle.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a background music file into a folder on a worker thread; the listener is called on
 * that thread.
 */
public class BgmDownloader {
    private static final BgmDownloader INSTANCE = new BgmDownloader();

    public interface DownloadListener {
        void onDownloadStart();

        /** progress 0..1 and the speed in bytes per second. */
        void onDownloadProgress(float progress, long speed);

        void onDownloadFailed();

        /**
         * Forwards to onDownloaded, so a listener may override either one.
         */
        default void onDownloadSuccess(File file) {
            onDownloaded(file);
        }

        default void onDownloaded(File file) {
        }
    }

    public static BgmDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, String fileName, DownloadListener listener) {
        new Thread(() -> {
            listener.onDownloadStart();
            File file = new File(dir, fileName);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // getContentLength is -1 when the server sends no length, and progress then stays
                // 0.
                long total = conn.getContentLength(), done = 0, start = System.currentTimeMillis();
                // Any status other than 200 goes to the catch, which deletes the file and reports
                // failure.
                if (conn.getResponseCode() != 200) throw new IllegalStateException("HTTP " + conn.getResponseCode());
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // At least 1 ms, so a chunk right after the start cannot divide by zero.
                        // Example: 500000 bytes after 250 ms gives 2000000 bytes per second.
                        long millis = Math.max(1, System.currentTimeMillis() - start);
                        listener.onDownloadProgress(total > 0 ? (float) done / total : 0, done * 1000 / millis);
                    }
                }
                listener.onDownloadSuccess(file);
            } catch (Exception e) {
                // Removes a partial file, so a failed download leaves no file under that name.
                file.delete();
                listener.onDownloadFailed();
            }
        }, "BgmDownloader").start();
    }
}
