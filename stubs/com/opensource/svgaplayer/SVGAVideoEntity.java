// Stand-in for SVGAPlayer (com.opensource.svgaplayer): a parsed SVGA file; only its frame count and rate are read.
package com.opensource.svgaplayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class SVGAVideoEntity {
    int fps = 20, frames = 20;

    /** Reads fps and frames from an SVGA 2 (zlib protobuf) or SVGA 1 (zip with movie.spec) file. */
    SVGAVideoEntity(byte[] data) throws IOException {
        // The real class is built by SVGAParser from an already parsed movie and also decodes
        // images and sprites; this stub parses the raw bytes itself.
        if (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // The real parser also reads a movie.binary entry in the zip; this stub skips it
                // and keeps the defaults.
                if (!e.getName().endsWith("movie.spec")) continue;
                try {
                    JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                    fps = movie.optInt("fps", fps);
                    frames = movie.optInt("frames", frames);
                } catch (Exception ex) {
                    throw new IOException(ex);
                }
            }
        } else {
            byte[] movie = readAll(new InflaterInputStream(new ByteArrayInputStream(data)));
            int[] params = field(movie, 0, movie.length, 2);
            if (params == null) throw new IOException("no movie params");
            int[] v = field(movie, params[0], params[1], 3);
            if (v != null) fps = v[0];
            v = field(movie, params[0], params[1], 4);
            if (v != null) frames = v[0];
        }
        if (fps <= 0) fps = 20;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Finds a protobuf field in b[from, to): a varint gives {value}, a length-delimited one {start, end}. */
    private static int[] field(byte[] b, int from, int to, int number) throws IOException {
        int[] p = {from};
        while (p[0] < to) {
            long key = varint(b, p);
            int wire = (int) (key & 7);
            long value = wire == 0 ? varint(b, p) : wire == 2 ? varint(b, p) : 0;
            if (key >>> 3 == number) return wire == 0 ? new int[]{(int) value} : new int[]{p[0], p[0] + (int) value};
            if (wire == 2) p[0] += (int) value;
            else if (wire == 1) p[0] += 8;
            else if (wire == 5) p[0] += 4;
            else if (wire != 0) throw new IOException("bad protobuf");
        }
        return null;
    }

    private static long varint(byte[] b, int[] p) throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (p[0] >= b.length) throw new IOException("truncated protobuf");
            byte x = b[p[0]++];
            result |= (long) (x & 0x7f) << shift;
            if (x >= 0) return result;
        }
        throw new IOException("bad varint");
    }
}
