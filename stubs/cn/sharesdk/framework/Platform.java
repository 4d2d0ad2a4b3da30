// Stand-in for ShareSDK's Platform (share, sign-in): a share reports completion to the listener; sign-in (showUser) answers cancel, nobody being signed in, unless a test's ShareSDK.signInNext gave this platform a user.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** The stand-in plays the platform's client, so it is always there. */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * The flag is ignored here, while in ShareSDK it switches the platform's own client sign-in on
     * or off.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The account argument is ignored.
     */
    public void showUser(String account) {
        String[] user = ShareSDK.takeUser(getName());
        if (user == null) {
            answer(l -> l.onCancel(this, ACTION_USER_INFOR));
            return;
        }
        db.put("userID", user[0]);
        db.put("unionid", user[1]);
        db.put("nickname", user[2]);
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", user[0]);
        res.put("unionid", user[1]);
        res.put("nickname", user[2]);
        answer(l -> l.onComplete(this, ACTION_USER_INFOR, res));
    }

    public void share(ShareParams params) {
        // Completes at once, returning a copy of the parameters set on ShareParams, without any
        // platform app taking part.
        answer(l -> l.onComplete(this, ACTION_SHARE, new HashMap<>(params.map)));
    }

    private void answer(Answer a) {
        PlatformActionListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> a.to(l));
    }

    private interface Answer {
        void to(PlatformActionListener l);
    }

    public static class ShareParams {
        final HashMap<String, Object> map = new HashMap<>();

        public void setTitle(String title) {
            map.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            map.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            map.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            map.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            map.put("url", url);
        }

        public void setShareType(int shareType) {
            map.put("shareType", shareType);
        }
    }
}
