// Stand-in for the app's HTTP backend: accounts, sms codes, tokens, tickets, users and purses.
package server;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountRoutes {

    static void register(Backend b) {
        b.route("sms/getCode", r -> {
            String phone = r.need("mobile");
            // Codes go to the bound phone, except for binding a new one (type 4).
            if (r.s("type") != null && !"0".equals(r.s("type")) && !"4".equals(r.s("type")) && r.l("uid") != 0) {
                Object p = b.user(r.l("uid")).get("phone");
                phone = p == null ? phone : p.toString();
            }
            if ("true".equals(r.s("checkExists")) && b.uidByPhone.containsKey(phone)) throw new Backend.Fail(1002, "手机号已注册");
            String code = String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode() % 900000));
            // Alipay binding (type 5) takes 5-digit codes: BinderAlipayActivity's field holds 5.
            if ("5".equals(r.s("type"))) code = code.substring(1);
            // No text message goes out: the code is only stored here for checkCode to match.
            b.smsCodes.put(phone, code);
            return null;
        });
        b.route("sms/verify", r -> {
            checkCode(b, r.need("mobile"), r.s("code"));
            return null;
        });
        b.route("user/signup", r -> {
            String phone = r.need("phone");
            if (b.uidByPhone.containsKey(phone)) throw new Backend.Fail(1002, "手机号已注册");
            checkCode(b, phone, r.s("smsCode"));
            newUser(b, phone, r.need("password"));
            return null;
        });
        b.route("oauth/token", r -> {
            long uid;
            if (r.s("openid") != null) {
                String key = "third:" + r.s("type") + ":" + r.s("openid");
                Long known = b.uidByPhone.get(key);
                uid = known != null ? known : newUser(b, key, null);
            } else {
                Long known = b.uidByPhone.get(r.need("phone"));
                if (known == null || !known.equals(b.uidByPhone.get(r.s("username")))
                        || !b.passwords.get(known).equals(r.s("password"))) throw new Backend.Fail(1003, "账号或密码错误");
                uid = known;
            }
            Object ban = b.user(uid).get("banned");
            if (ban != null) {
                Backend.Fail f = new Backend.Fail(407, "账号已被封禁");
                f.fields.put("reason", ban);
                f.fields.put("date", System.currentTimeMillis() + 86400000L);
                throw f;
            }
            String token = UUID.randomUUID().toString();
            b.uidByToken.put(token, uid);
            Map<String, Object> acc = new HashMap<>();
            acc.put("uid", uid);
            acc.put("access_token", token);
            acc.put("netEaseToken", "nim-" + uid);
            NimServer.registerAccount(String.valueOf(uid), "nim-" + uid);
            imUser(b, uid);
            return acc;
        });
        b.route("oauth/ticket", r -> {
            Long uid = b.uidByToken.get(r.need("access_token"));
            if (uid == null) throw new Backend.Fail(401, "登录已失效");
            String ticket = UUID.randomUUID().toString();
            b.uidByTicket.put(ticket, uid);
            return Collections.singletonMap("tickets", Collections.singletonList(Collections.singletonMap("ticket", ticket)));
        });
        b.route("user/pwd/reset", r -> {
            String phone = r.need("phone");
            Long uid = b.uidByPhone.get(phone);
            if (uid == null) throw new Backend.Fail(404, "用户不存在");
            checkCode(b, phone, r.s("smsCode"));
            b.passwords.put(uid, r.need("newPwd"));
            return null;
        });
        b.route("user/pwd/modify", r -> {
            long uid = b.caller(r);
            if (!r.need("pwd").equals(b.passwords.get(uid))) throw new Backend.Fail(1003, "原密码错误");
            b.passwords.put(uid, r.need("newPwd"));
            return null;
        });
        b.route("user/pwd/set", r -> {
            long uid = b.caller(r);
            b.passwords.put(uid, r.need("newPwd"));
            b.user(uid).put("bindPasswd", true);
            return null;
        });
        b.route("user/isBindPhone", r -> {
            if (b.user(r.l("uid")).get("phone") == null) throw new Backend.Fail(1004, "未绑定手机");
            return null;
        });
        b.route("withDraw/phone", r -> {
            long uid = b.caller(r);
            String phone = r.need("phone");
            checkCode(b, phone, r.s("code"));
            Long other = b.uidByPhone.get(phone);
            if (other != null && other != uid) throw new Backend.Fail(1002, "手机号已绑定其他账号");
            Object old = b.user(uid).get("phone");
            if (old != null) b.uidByPhone.remove(old.toString());
            b.uidByPhone.put(phone, uid);
            b.user(uid).put("phone", phone);
            b.user(uid).put("bindPhone", true);
            return null;
        });
        b.route("user/get", r -> b.user(r.l("uid")));
        b.route("user/list", r -> {
            List<Object> out = new ArrayList<>();
            for (String id : r.need("uids").split(",")) {
                Map<String, Object> u = b.users.get(Long.parseLong(id.trim()));
                if (u != null) out.add(u);
            }
            return out;
        });
        b.route("user/v2/update", r -> {
            long uid = b.caller(r);
            Map<String, Object> u = b.user(uid);
            for (String k : new String[]{"birth", "nick", "avatar", "gender", "userDesc", "region", "userVoice", "voiceDura"}) {
                String v = r.s(k);
                if (v != null && !v.isEmpty()) u.put(k, "gender".equals(k) || "voiceDura".equals(k) ? (Object) Integer.parseInt(v) : v);
            }
            String birth = r.s("birth");
            if (birth != null && birth.matches("\\d{4}-\\d{2}-\\d{2}")) {
                u.put("birthStr", birth);
                u.put("birth", java.time.LocalDate.parse(birth).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
            if (u.get("nick") != null) u.put("defUser", 1);
            imUser(b, uid);
            return u;
        });
        b.route("purse/query", r -> {
            long uid = b.caller(r);
            double[] p = b.purse(uid);
            Map<String, Object> w = new HashMap<>();
            w.put("uid", uid);
            w.put("goldNum", p[0]);
            w.put("diamondNum", p[1]);
            return w;
        });
    }

    static void checkCode(Backend b, String phone, String code) {
        if (code == null || !code.equals(b.smsCodes.get(phone))) throw new Backend.Fail(1001, "验证码错误");
        b.smsCodes.remove(phone);
    }

    /** Hands the IM the account's user info (nick, avatar, gender), as the backend keeps it in step with its own. */
    private static void imUser(Backend b, long uid) {
        Map<String, Object> u = b.user(uid);
        String gender = String.valueOf(u.get("gender"));
        NimServer.setUserInfo(String.valueOf(uid), u.get("nick") == null ? null : u.get("nick").toString(),
                u.get("avatar") == null ? null : u.get("avatar").toString(),
                "1".equals(gender) ? GenderEnum.MALE : "2".equals(gender) ? GenderEnum.FEMALE : GenderEnum.UNKNOWN);
    }

    static long newUser(Backend b, String phone, String password) {
        long uid = b.newId();
        Map<String, Object> u = new HashMap<>();
        u.put("uid", uid);
        u.put("erbanNo", uid + 100000);
        u.put("defUser", 0);
        if (password != null) {
            u.put("phone", phone);
            u.put("bindPhone", true);
            u.put("bindPasswd", true);
            b.passwords.put(uid, password);
        }
        b.users.put(uid, u);
        b.uidByPhone.put(phone, uid);
        return uid;
    }
}
