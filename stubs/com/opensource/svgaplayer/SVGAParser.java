// Stand-in for SVGAPlayer (com.opensource.svgaplayer): downloads and reads an SVGA file off the main thread and reports on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    /**
     * Downloads again on a new thread on every call and keeps no cache, while SVGAPlayer's parser
     * caches downloaded files by URL.
     */
    public void parse(final URL url, final ParseCompletion callback) {
        new Thread(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = url.openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                entity = new SVGAVideoEntity(out.toByteArray());
            } catch (Exception e) {
                entity = null;
            }
            final SVGAVideoEntity result = entity;
            main.post(() -> {
                if (result != null) callback.onComplete(result);
                else callback.onError();
            });
        }, "SVGAParser").start();
    }

    /** Same as parse(URL, ParseCompletion). */
    public void b(URL url, ParseCompletion callback) {
        parse(url, callback);
    }
}
