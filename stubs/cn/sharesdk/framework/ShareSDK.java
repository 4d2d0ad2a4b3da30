// Stand-in for ShareSDK's entry class: hands out the platforms; signInNext is a test's own call.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, String[]> NEXT_USERS = new HashMap<>();

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        if (QQ.NAME.equals(name)) return new QQ();
        if (QZone.NAME.equals(name)) return new QZone();
        return null;
    }

    /** A test's call: the next sign-in on this platform signs in this user. */
    public static synchronized void signInNext(String platform, String openId, String unionId, String userName) {
        NEXT_USERS.put(platform, new String[]{openId, unionId, userName});
    }

    static synchronized String[] takeUser(String platform) {
        // Removing the entry means each queued user serves one sign-in only.
        return NEXT_USERS.remove(platform);
    }
}
