// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.msg.attachment;

import android.graphics.BitmapFactory;

import java.io.File;

public class ImageAttachment implements MsgAttachment {
    private final String path;
    private final int width, height;

    public ImageAttachment(File file) {
        path = file.getAbsolutePath();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        width = o.outWidth;
        height = o.outHeight;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path + "\",\"w\":" + width + ",\"h\":" + height + "}";
    }
}
