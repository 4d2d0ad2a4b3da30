// Stand-in for the app's HTTP backend: the wallet (charge, CD keys, gold gifts, exchange, withdraw,
// bills, payment password), invite red packets, the friend circle (works, comments, likes, music),
// decorations (cars, headwear, room backgrounds), recommend cards, profile photos, the gift wall,
// privacy, the discover page and the version check.
package server;

import com.minevo.xchat_android_library.utils.codec.DESUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import static server.RoomRoutes.map;

class MiscRoutes {

    private static final Map<Backend, MiscRoutes> STATES = new WeakHashMap<>();
    private static final long DAY = 24 * 3600 * 1000L, HOUR = 3600 * 1000L;
    /** Charging refuses users not verified by real name (10108) while this is on. */
    static boolean chargeNeedsRealName;
    /** App versions under market review (version/get answers status 2 for them). */
    static final Set<String> REVIEWING = new HashSet<>();
    /** The discover page (find/get): panelList and advList; a test may fill them. */
    static final Map<String, Object> FIND = map("panelList", new ArrayList<>(), "advList", new ArrayList<>());
    static final int RECOMMEND_SLOTS_PER_HOUR = 10;

    final Random random = new Random();
    final Map<Long, String> payPwd = new HashMap<>();
    final Map<String, Map<String, Object>> orders = new HashMap<>();
    final Map<String, Integer> redeemCodes = new HashMap<>();
    final Map<Long, String[]> alipay = new HashMap<>();
    /** Bill records by uid and type (1 gift out, 2 gift in, 3 chat, 4 charge, 5 withdraw, 6 red packet, 7 red packet out), newest first. */
    final Map<Long, Map<Integer, List<Map<String, Object>>>> bills = new HashMap<>();
    final List<Map<String, Object>> gifts = new ArrayList<>();
    final Map<Long, Map<Integer, Map<String, Object>>> giftWall = new HashMap<>();
    final Map<Long, Double> packets = new HashMap<>();
    final List<Map<String, Object>> packetDraws = new ArrayList<>();
    final Map<String, Work> works = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<Long, List<Map<String, Object>>> notices = new HashMap<>();
    final List<Map<String, Object>> catalogs = new ArrayList<>();
    /** Store items by kind ("car", "headwear", "background") and id. */
    final Map<String, Map<Integer, Map<String, Object>>> store = new HashMap<>();
    /** Expiry times of owned items by kind, uid and id. */
    final Map<String, Map<Long, Map<Integer, Long>>> owned = new HashMap<>();
    /** The item in use by kind and uid (for backgrounds: by room uid). */
    final Map<String, Map<Long, Integer>> using = new HashMap<>();
    final Map<Long, List<Map<String, Object>>> recommendCards = new HashMap<>();
    final Map<Long, Integer> recommendSlots = new HashMap<>();

    static final class Work {
        String id, cover, url, content, aitUids;
        long uid, createTime = System.currentTimeMillis();
        int duration, status = 2, plays, shares;
        final Set<Long> likes = new HashSet<>();
    }

    static final class Comment {
        String id, worksId, parentId, content;
        long uid, targetUid, createTime = System.currentTimeMillis();
        int type;
        final Set<Long> likes = new HashSet<>();
    }

    static MiscRoutes of(Backend b) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(b, k -> new MiscRoutes());
        }
    }

    static void register(Backend b) {
        MiscRoutes s = of(b);
        s.seed(b);
        s.wallet(b);
        s.friendCircle(b);
        s.decorations(b);
        s.profile(b);
    }

    /** The calling user: from ticket, else the common pub_ticket, else the uid parameter. */
    static long me(Backend b, Backend.Req r) {
        Long uid = r.s("ticket") == null ? null : b.uidByTicket.get(r.s("ticket"));
        if (uid == null && r.s("pub_ticket") != null) uid = b.uidByTicket.get(r.s("pub_ticket"));
        return uid != null && b.users.containsKey(uid) ? uid : b.caller(r);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(all.subList(Math.min(all.size(), from), Math.min(all.size(), from + size)));
    }

    static String encode(String password) {
        try {
            return DESUtils.encrypt(password);
        } catch (Exception e) {
            throw new Backend.Fail(500, e.getMessage());
        }
    }

    /** Refuses a missing or wrong payment password; it may come typed or encoded. */
    void checkPayPwd(long uid, String given) {
        String stored = payPwd.get(uid);
        if (stored == null) throw new Backend.Fail(10100, "请先设置支付密码");
        if (given == null || !(given.equals(stored) || encode(given).equals(stored))) throw new Backend.Fail(1003, "支付密码错误");
    }

    static boolean hasPhone(Backend b, long uid) {
        return b.user(uid).get("phone") != null;
    }

    /** Records a bill line for the user, e.g. ("充值", "+600金币"). */
    static void bill(Backend b, long uid, int type, String objName, String amount) {
        of(b).bills.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(type, k -> new ArrayList<>())
                .add(0, map("recordId", b.newId(), "objName", objName, "amount", amount, "createTime", System.currentTimeMillis()));
    }

    /** A gift received: adds it to the receiver's gift wall (for the gift routes to call). */
    static void receiveGift(Backend b, long uid, int giftId, String giftName, String picUrl, int count) {
        Map<String, Object> g = of(b).giftWall.computeIfAbsent(uid, k -> new LinkedHashMap<>())
                .computeIfAbsent(giftId, k -> map("giftId", giftId, "giftName", giftName, "picUrl", picUrl, "reciveCount", 0));
        g.put("reciveCount", (Integer) g.get("reciveCount") + count);
    }

    static Map<String, Object> wallet(Backend b, long uid, int amount) {
        double[] p = b.purse(uid);
        return map("uid", uid, "goldNum", p[0], "diamondNum", p[1], "amount", amount);
    }

    private void seed(Backend b) {
        int[][] cars = {{1, 1000, 800, 0, 7}, {2, 3000, 2500, 2, 7}, {3, 6000, 5000, 1, 30}, {4, 500, 400, 0, 7}};
        String[] carNames = {"小黄车", "跑车", "游艇", "停售老爷车"};
        Map<Integer, Map<String, Object>> items = new LinkedHashMap<>();
        for (int i = 0; i < cars.length; i++) {
            items.put(cars[i][0], map("carId", cars[i][0], "name", carNames[i], "price", cars[i][1], "renewPrice", cars[i][2],
                    "originalPrice", cars[i][1] * 2, "labelType", cars[i][3], "days", cars[i][4], "offSale", i == 3));
        }
        store.put("car", items);
        String[] wearNames = {"猫耳", "皇冠", "光环"};
        items = new LinkedHashMap<>();
        for (int i = 0; i < wearNames.length; i++) {
            items.put(i + 1, map("headwearId", i + 1, "name", wearNames[i], "price", 300 * (i + 1), "renewPrice", 250 * (i + 1),
                    "originalPrice", 600 * (i + 1), "labelType", 0, "days", 7, "timeInterval", 100, "version", 1, "offSale", false));
        }
        store.put("headwear", items);
        String[] bgNames = {"星空", "海边", "森林"};
        items = new LinkedHashMap<>();
        for (int i = 0; i < bgNames.length; i++) {
            items.put(i + 1, map("id", i + 1, "name", bgNames[i], "pic", "bg/" + (i + 1) + ".png", "price", 500 * (i + 1), "renewPrice", 400 * (i + 1),
                    "originalPrice", 1000 * (i + 1), "labelType", 0, "days", 7, "offSale", false));
        }
        store.put("background", items);
        String[][] music = {{"1", "轻音乐", "晨光", "午后", "晚风", "夜曲"}, {"2", "流行", "心跳", "旋律"}};
        int tone = 0;
        for (String[] c : music) {
            List<Map<String, Object>> tracks = new ArrayList<>();
            for (int i = 2; i < c.length; i++) {
                String file = "bgm-" + c[0] + "-" + i + ".wav";
                b.files.put(file, toneWav(220 * (1 + tone++ % 4), 3));
                tracks.add(map("name", c[i], "file", file, "uploader", "豆豆", "duration", 3));
            }
            catalogs.add(map("id", c[0], "name", c[1], "tracks", tracks));
        }
    }

    /** A WAV of a sine tone (16-bit mono, 44.1 kHz). */
    static byte[] toneWav(int hz, int seconds) {
        int n = 44100 * seconds;
        ByteBuffer buf = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) buf.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 44100)));
        return buf.array();
    }

    // ---------------------------------------------------------------- wallet

    private void wallet(Backend b) {
        b.route("chargeprod/list", r -> {
            List<Object> out = new ArrayList<>();
            int[] money = {6, 30, 48, 98, 198, 518};
            for (int i = 0; i < money.length; i++) {
                out.add(map("chargeProdId", i + 1, "prodName", money[i] * 10 + "金币", "prodDesc", "￥" + money[i], "money", money[i]));
            }
            return out;
        });
        b.route("charge/wxpay/type", r -> map("wxPayType", "APP"));
        b.route("charge/apply", r -> {
            long uid = me(b, r);
            int prod = r.i("chargeProdId", 0);
            int[] money = {6, 30, 48, 98, 198, 518};
            if (prod < 1 || prod > money.length) throw new Backend.Fail(404, "充值产品不存在");
            if (chargeNeedsRealName && !Boolean.TRUE.equals(b.user(uid).get("certified"))) {
                throw new Backend.Fail(10108, "根据国家规定，充值前需先完成实名认证");
            }
            String orderNo = UUID.randomUUID().toString().replace("-", "");
            String channel = r.need("payChannel");
            orders.put(orderNo, map("orderNo", orderNo, "uid", uid, "money", money[prod - 1], "gold", money[prod - 1] * 10, "channel", channel, "paid", false));
            // In this stub the Alipay order string holds only the order number and amount. The
            // Alipay SDK expects a signed string that also carries the app id, method, charset,
            // timestamp and sign, so this one cannot start a real Alipay payment.
            if ("alipay".equals(channel)) return map("orderInfo", "out_trade_no=" + orderNo + "&total_amount=" + money[prod - 1]);
            // In this stub appid, partnerid and package are fixed values, and sign is just the hex
            // hash code of the order number. WeChat Pay checks an APP payment's sign against the
            // merchant key over these parameters, so these values can only drive a client that
            // does not reach WeChat Pay.
            return map("appid", "wx-app", "partnerid", "doudou", "prepayid", orderNo, "package", "Sign=WXPay",
                    "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", Integer.toHexString(orderNo.hashCode()));
        });
        // The payment channel's notice that an order was paid: credits its gold once.
        b.route("charge/notify", r -> {
            Map<String, Object> order = orders.get(r.need("orderNo"));
            if (order == null) throw new Backend.Fail(404, "订单不存在");
            if (!Boolean.TRUE.equals(order.get("paid"))) {
                order.put("paid", true);
                long uid = (Long) order.get("uid");
                int gold = (Integer) order.get("gold");
                b.purse(uid)[0] += gold;
                bill(b, uid, 4, "充值" + order.get("money") + "元", "+" + gold + "金币");
            }
            return null;
        });
        // An operator's call: a new CD key worth gold.
        b.route("admin/redeemcode/create", r -> {
            String code = Long.toString(Math.abs(random.nextLong()), 36).toUpperCase();
            redeemCodes.put(code, r.i("gold", 0));
            return code;
        });
        b.route("redeemcode/use", r -> {
            long uid = me(b, r);
            String code = r.need("code").trim().toUpperCase();
            Integer gold = redeemCodes.remove(code);
            if (gold == null) throw new Backend.Fail(7001, "兑换码无效或已被使用");
            b.purse(uid)[0] += gold;
            bill(b, uid, 4, "兑换码充值", "+" + gold + "金币");
            return wallet(b, uid, gold);
        });
        b.route("change/gold", r -> {
            long uid = me(b, r);
            int diamonds = r.i("diamondNum", 0);
            if (diamonds <= 0) throw new Backend.Fail(400, "请输入兑换数量");
            checkPayPwd(uid, r.s("paymentPwd"));
            double[] p = b.purse(uid);
            if (p[1] < diamonds) throw new Backend.Fail(2103, "钻石不足");
            double rate = ((Number) CoreRoutes.INIT.get("exchangeGoldRate")).doubleValue();
            p[1] -= diamonds;
            p[0] += diamonds * rate;
            return wallet(b, uid, (int) (diamonds * rate));
        });
        b.route("user/paymentPasswd/reset", r -> {
            long uid = me(b, r);
            payPwd.put(uid, r.need("newPasswd"));
            b.user(uid).put("bindPaymentPwd", true);
            return null;
        });
        b.route("user/paymentPasswd/modify", r -> {
            long uid = me(b, r);
            checkPayPwd(uid, r.s("oldPasswd"));
            payPwd.put(uid, r.need("newPasswd"));
            return null;
        });
        b.route("user/gold/give", r -> {
            long uid = me(b, r), to = r.l("toUid");
            b.user(to);
            if (to == uid) throw new Backend.Fail(400, "不能转赠给自己");
            int gold;
            try {
                gold = Integer.parseInt(r.need("goldNum").trim());
            } catch (NumberFormatException e) {
                throw new Backend.Fail(400, "请输入正确的金币数");
            }
            if (gold <= 0) throw new Backend.Fail(400, "请输入正确的金币数");
            if (!hasPhone(b, uid)) throw new Backend.Fail(1004, "请先绑定手机号");
            checkPayPwd(uid, r.s("password"));
            b.pay(uid, gold);
            b.purse(to)[0] += gold;
            long now = System.currentTimeMillis();
            gifts.add(0, map("id", String.valueOf(b.newId()), "from", uid, "to", to, "goldNum", (double) gold, "createTime", now, "createDay", now - now % DAY));
            return null;
        });
        // Cursor paging: the page after the gift lastId (newest first).
        b.route("user/gold/give/history", r -> {
            long uid = me(b, r);
            String lastId = r.s("lastId");
            boolean started = lastId == null || lastId.isEmpty();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : gifts) {
                if (!started) {
                    started = g.get("id").equals(lastId);
                    continue;
                }
                if (!Long.valueOf(uid).equals(g.get("from")) || out.size() >= r.i("pageSize", 20)) continue;
                Map<String, Object> item = new HashMap<>(g);
                item.put("user", b.user((Long) g.get("to")));
                out.add(item);
            }
            return out;
        });
        b.route("user/gold/give/recent", r -> {
            long uid = me(b, r);
            List<Object> out = new ArrayList<>();
            Set<Long> seen = new HashSet<>();
            for (Map<String, Object> g : gifts) {
                if (Long.valueOf(uid).equals(g.get("from")) && seen.add((Long) g.get("to")) && out.size() < 10) out.add(b.user((Long) g.get("to")));
            }
            return out;
        });
        b.route("billrecord/get", r -> bills(b, r, r.i("type", 0)));
        b.route("packetrecord/get", r -> bills(b, r, 6));
        b.route("packetrecord/deposit", r -> bills(b, r, 7));
        b.route("noble/record/get", r -> map("uid", me(b, r), "billList", bills(b, r, 8)));
        // ---- withdraw
        b.route("withDraw/exchange", r -> {
            long uid = me(b, r);
            String[] account = alipay.get(uid);
            return map("alipayAccount", account == null ? null : account[0], "alipayAccountName", account == null ? null : account[1],
                    "diamondNum", b.purse(uid)[1], "isNotBoundPhone", !hasPhone(b, uid));
        });
        b.route("withDraw/findList", r -> {
            List<Object> out = new ArrayList<>();
            int[] yuan = {10, 50, 100, 500};
            for (int i = 0; i < yuan.length; i++) {
                out.add(map("cashProdId", i + 1, "cashProdName", yuan[i] * 10 + "钻=￥" + yuan[i], "diamondNum", yuan[i] * 10.0));
            }
            return out;
        });
        b.route("withDraw/verification/code", r -> {
            long uid = me(b, r);
            if (!hasPhone(b, uid)) throw new Backend.Fail(1004, "请先绑定手机号");
            // In this stub no SMS goes out: the six-digit code is only stored under the user's
            // phone, where AccountRoutes.checkCode can find it for withDraw/bound.
            b.smsCodes.put(b.user(uid).get("phone").toString(), String.valueOf(100000 + random.nextInt(900000)));
            return null;
        });
        b.route("withDraw/bound", r -> {
            long uid = me(b, r);
            if (!hasPhone(b, uid)) throw new Backend.Fail(1004, "请先绑定手机号");
            String account = r.need("alipayAccount"), name = r.need("alipayAccountName");
            AccountRoutes.checkCode(b, b.user(uid).get("phone").toString(), r.s("code"));
            alipay.put(uid, new String[]{account, name});
            return null;
        });
        b.route("withDraw/agreement", r -> {
            b.user(me(b, r)).put("withdrawPrtl", 1);
            return null;
        });
        b.route("withDraw/withDrawCash", r -> {
            long uid = me(b, r);
            int prod = r.i("cashProdId", 0);
            if (prod < 1 || prod > 4) throw new Backend.Fail(404, "提现产品不存在");
            eligibleToWithdraw(b, uid);
            checkPayPwd(uid, r.s("paymentPwd"));
            int yuan = new int[]{10, 50, 100, 500}[prod - 1];
            double[] p = b.purse(uid);
            if (p[1] < yuan * 10) throw new Backend.Fail(2103, "钻石不足");
            p[1] -= yuan * 10;
            bill(b, uid, 5, "提现到支付宝", "￥" + yuan);
            return map("diamondNum", p[1]);
        });
        // ---- invite red packets
        b.route("user/shareCode", r -> "DD" + b.user(me(b, r)).get("erbanNo"));
        // An operator's call (an invite reward): adds yuan to a user's red packets.
        b.route("admin/redpacket/add", r -> {
            long uid = r.l("uid");
            b.user(uid);
            double amount = Double.parseDouble(r.need("amount"));
            packets.merge(uid, amount, Double::sum);
            bill(b, uid, 6, "邀请奖励", "+" + amount + "元");
            return null;
        });
        b.route("statpacket/get", r -> map("packetNum", packets.getOrDefault(me(b, r), 0.0)));
        b.route("redpacket/list", r -> {
            List<Object> out = new ArrayList<>();
            int[] yuan = {10, 30, 50, 100};
            for (int i = 0; i < yuan.length; i++) out.add(map("packetId", i + 1, "packetNum", (double) yuan[i]));
            return out;
        });
        b.route("redpacket/drawlist", r -> page(packetDraws, 1, 20));
        b.route("redpacket/withdraw", r -> {
            long uid = me(b, r);
            int id = r.i("packetId", 0);
            if (id < 1 || id > 4) throw new Backend.Fail(404, "提现金额不存在");
            if (!hasPhone(b, uid)) throw new Backend.Fail(1004, "请先绑定手机号");
            if (!alipay.containsKey(uid)) throw new Backend.Fail(10110, "请先绑定支付宝账号");
            checkPayPwd(uid, r.s("paymentPwd"));
            double yuan = new int[]{10, 30, 50, 100}[id - 1], left = packets.getOrDefault(uid, 0.0);
            if (left < yuan) throw new Backend.Fail(2103, "红包余额不足");
            packets.put(uid, left - yuan);
            packetDraws.add(0, map("nick", b.user(uid).get("nick"), "packetNum", yuan));
            bill(b, uid, 7, "红包提现", "￥" + yuan);
            return map("packetNum", left - yuan);
        });
    }

    private List<Map<String, Object>> bills(Backend b, Backend.Req r, int type) {
        long uid = me(b, r), date = r.l("date");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> bill : bills.getOrDefault(uid, Collections.emptyMap()).getOrDefault(type, Collections.emptyList())) {
            long t = (Long) bill.get("createTime");
            if (date <= 0 || (t >= date && t < date + DAY)) out.add(bill);
        }
        return page(out, r.i("pageNo", 1), r.i("pageSize", 20));
    }

    private void eligibleToWithdraw(Backend b, long uid) {
        Map<String, Object> u = b.user(uid);
        if (!hasPhone(b, uid)) throw new Backend.Fail(1004, "请先绑定手机号");
        if (!Boolean.TRUE.equals(u.get("certified"))) throw new Backend.Fail(10108, "提现前需先完成实名认证");
        // withdrawPrtl: 0 not signed, 1 signed and under review, 2 approved (as MyIncomeActivity reads it).
        if (!Integer.valueOf(2).equals(u.get("withdrawPrtl"))) throw new Backend.Fail(10109, "请先同意收益提现协议");
        if (!alipay.containsKey(uid)) throw new Backend.Fail(10110, "请先绑定支付宝账号");
    }

    // ---------------------------------------------------------------- friend circle

    private Map<String, Object> work(Backend b, Work w, long viewer) {
        Map<String, Object> u = b.user(w.uid);
        int count = 0;
        for (Comment c : comments.values()) if (c.worksId.equals(w.id)) count++;
        return map("id", w.id, "uid", w.uid, "nick", u.get("nick"), "avatar", u.get("avatar"), "cover", w.cover, "content", w.content,
                "url", w.url, "duration", w.duration, "status", w.status, "likeCount", w.likes.size(), "commentCount", count,
                "shareCount", w.shares, "like", w.likes.contains(viewer), "follow", SocialRoutes.of(b).follows(viewer, w.uid),
                "userInRoomUid", 0);
    }

    private Work work(String id) {
        Work w = id == null ? null : works.get(id);
        if (w == null) throw new Backend.Fail(404, "作品不存在");
        return w;
    }

    private Map<String, Object> comment(Backend b, Comment c, long viewer, boolean withReplies) {
        Map<String, Object> u = b.user(c.uid);
        Work w = works.get(c.worksId);
        Map<String, Object> m = map("id", c.id, "parentId", c.parentId, "uid", c.uid, "nick", u.get("nick"), "avatar", u.get("avatar"),
                "content", c.content, "createTime", c.createTime, "type", c.type, "targetUid", c.targetUid,
                "targetNick", c.targetUid == 0 ? null : b.user(c.targetUid).get("nick"), "worksUid", w.uid, "author", c.uid == w.uid,
                "likeCount", c.likes.size(), "like", c.likes.contains(viewer));
        if (withReplies) {
            List<Comment> replies = replies(c.id);
            List<Object> first = new ArrayList<>();
            for (Comment reply : page(replies, 1, 3)) first.add(comment(b, reply, viewer, false));
            m.put("replyCount", replies.size());
            m.put("replies", first);
        }
        return m;
    }

    private List<Comment> replies(String commentId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (commentId.equals(c.parentId)) out.add(c);
        return out;
    }

    private void notice(Backend b, long to, long from, int type, Work w, String content, int refType) {
        if (to == from || to == 0) return;
        Map<String, Object> u = b.user(from);
        notices.computeIfAbsent(to, k -> new ArrayList<>()).add(0, map("worksId", w.id, "sourceUid", from, "sourceNick", u.get("nick"),
                "sourceAvatar", u.get("avatar"), "content", content, "cover", w.cover, "createTime", System.currentTimeMillis(),
                "refType", refType, "refIsDeleted", false, "type", type));
    }

    private void mention(Backend b, String aitUids, long from, Work w, String content, int refType) {
        if (aitUids == null || aitUids.isEmpty()) return;
        for (String id : aitUids.split(",")) if (b.users.containsKey(Long.parseLong(id.trim()))) notice(b, Long.parseLong(id.trim()), from, 2, w, content, refType);
    }

    private void friendCircle(Backend b) {
        b.route("works/check", r -> {
            if (!hasPhone(b, me(b, r))) throw new Backend.Fail(1004, "发布作品需先绑定手机号");
            return null;
        });
        b.route("works/save", r -> {
            long uid = me(b, r);
            Work w = new Work();
            w.id = String.valueOf(b.newId());
            w.uid = uid;
            w.url = r.need("url");
            w.cover = r.need("cover");
            w.duration = r.i("duration", 0);
            if (w.duration < 5) throw new Backend.Fail(400, "录音时长不能低于5S哦~");
            w.content = r.s("content") == null ? "" : r.s("content");
            w.aitUids = r.s("aitUids");
            works.put(w.id, w);
            mention(b, w.aitUids, uid, w, w.content, 1);
            return null;
        });
        // An operator's review of a works: status 3 publishes it, 5 takes it down.
        b.route("admin/works/review", r -> {
            work(r.s("worksId")).status = r.i("status", 3);
            return null;
        });
        b.route("works/random", r -> {
            long uid = me(b, r);
            List<Work> published = new ArrayList<>();
            for (Work w : works.values()) if (w.status == 3) published.add(w);
            if (published.isEmpty()) throw new Backend.Fail(404, "暂无作品");
            return work(b, published.get(random.nextInt(published.size())), uid);
        });
        b.route("works/get", r -> {
            long uid = me(b, r);
            Work w = work(r.s("worksId"));
            if (w.status != 3 && w.uid != uid) throw new Backend.Fail(404, "作品审核中");
            return work(b, w, uid);
        });
        b.route("works/follows", r -> {
            long uid = me(b, r);
            List<Object> out = new ArrayList<>();
            List<Work> all = new ArrayList<>(works.values());
            Collections.reverse(all);
            for (Work w : all) if (w.status == 3 && SocialRoutes.of(b).follows(uid, w.uid)) out.add(work(b, w, uid));
            return page(out, r.i("page", 1), r.i("pageSize", 20));
        });
        b.route("works/like", r -> {
            long uid = me(b, r);
            Work w = work(r.s("worksId"));
            if (!w.likes.remove(uid)) {
                w.likes.add(uid);
                notice(b, w.uid, uid, 1, w, w.content, 1);
            }
            return null;
        });
        b.route("works/share", r -> {
            me(b, r);
            work(r.s("worksId")).shares++;
            return null;
        });
        b.route("works/play", r -> {
            work(r.s("worksId")).plays++;
            return null;
        });
        b.route("works/delete", r -> {
            long uid = me(b, r);
            if (work(r.s("worksId")).uid != uid) throw new Backend.Fail(403, "只能删除自己的作品");
            works.remove(r.s("worksId"));
            comments.values().removeIf(c -> c.worksId.equals(r.s("worksId")));
            return null;
        });
        b.route("works/list", r -> {
            long uid = me(b, r), target = r.l("targetUid");
            List<Object> out = new ArrayList<>();
            List<Work> all = new ArrayList<>(works.values());
            Collections.reverse(all);
            for (Work w : all) {
                if (w.uid == target && (w.status == 3 || target == uid)) {
                    out.add(map("id", w.id, "cover", w.cover, "content", w.content, "playCount", w.plays, "status", w.status));
                }
            }
            return page(out, r.i("page", 1), r.i("pageSize", 20));
        });
        b.route("works/total", r -> {
            long target = r.l("targetUid");
            int count = 0, likes = 0;
            for (Work w : works.values()) {
                if (w.uid == target && w.status == 3) {
                    count++;
                    likes += w.likes.size();
                }
            }
            return map("worksCount", count, "likeCount", likes);
        });
        b.route("works/msg/list", r -> {
            long uid = me(b, r);
            int type = r.i("type", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : notices.getOrDefault(uid, Collections.emptyList())) {
                if (type == 0 || Integer.valueOf(type).equals(n.get("type"))) {
                    Map<String, Object> m = new HashMap<>(n);
                    m.put("refIsDeleted", !works.containsKey(n.get("worksId")));
                    out.add(m);
                }
            }
            return page(out, r.i("page", 1), r.i("pageSize", 20));
        });
        b.route("works/comment/list", r -> {
            long uid = me(b, r);
            work(r.s("worksId"));
            List<Object> out = new ArrayList<>();
            List<Comment> all = new ArrayList<>(comments.values());
            Collections.reverse(all);
            for (Comment c : all) if (c.worksId.equals(r.s("worksId")) && c.parentId == null) out.add(comment(b, c, uid, true));
            return page(out, r.i("page", 1), r.i("pageSize", 20));
        });
        b.route("works/comment/barrage", r -> {
            List<Object> out = new ArrayList<>();
            for (Comment c : comments.values()) if (c.worksId.equals(r.s("worksId"))) out.add(comment(b, c, 0, false));
            return out;
        });
        b.route("works/comment/replies", r -> {
            long uid = me(b, r);
            List<Object> out = new ArrayList<>();
            for (Comment c : page(replies(r.need("commentId")), r.i("page", 1), r.i("pageSize", 3))) out.add(comment(b, c, uid, false));
            return out;
        });
        b.route("works/comment/save", r -> {
            long uid = me(b, r);
            Work w = work(r.s("worksId"));
            String content = r.s("content") == null ? "" : r.s("content").trim();
            if (content.isEmpty()) throw new Backend.Fail(400, "请输入评论内容");
            Comment c = new Comment();
            c.id = String.valueOf(b.newId());
            c.worksId = w.id;
            c.uid = uid;
            c.content = content;
            c.type = r.i("type", 1);
            if (r.s("commentId") != null && !r.s("commentId").isEmpty()) {
                if (!comments.containsKey(r.s("commentId"))) throw new Backend.Fail(404, "评论已删除");
                c.parentId = r.s("commentId");
                c.targetUid = r.l("targetUid");
            }
            comments.put(c.id, c);
            notice(b, w.uid, uid, 3, w, content, 1);
            if (c.targetUid != w.uid) notice(b, c.targetUid, uid, 3, w, content, 2);
            mention(b, r.s("aitUids"), uid, w, content, 2);
            return comment(b, c, uid, true);
        });
        b.route("works/comment/delete", r -> {
            long uid = me(b, r);
            Comment c = comments.get(r.need("commentId"));
            if (c == null) throw new Backend.Fail(404, "评论已删除");
            if (c.uid != uid && works.get(c.worksId).uid != uid) throw new Backend.Fail(403, "只能删除自己的评论");
            comments.remove(c.id);
            comments.values().removeIf(reply -> c.id.equals(reply.parentId));
            return null;
        });
        b.route("works/comment/like", r -> {
            long uid = me(b, r);
            Comment c = comments.get(r.need("commentId"));
            if (c == null) throw new Backend.Fail(404, "评论已删除");
            if (!c.likes.remove(uid)) c.likes.add(uid);
            return null;
        });
        b.route("works/bgm/group", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : catalogs) {
                out.add(map("catalog", map("id", c.get("id"), "name", c.get("name")), "musicList", tracks(b, c, 1, 3)));
            }
            return out;
        });
        b.route("works/bgm/list", r -> {
            for (Map<String, Object> c : catalogs) if (c.get("id").equals(r.s("catalogId"))) return tracks(b, c, r.i("page", 1), r.i("pageSize", 20));
            throw new Backend.Fail(404, "分类不存在");
        });
        b.route("works/recommend/user", r -> {
            long uid = me(b, r);
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> users = new ArrayList<>(b.users.values());
            Collections.shuffle(users, random);
            for (Map<String, Object> u : users) {
                long id = ((Number) u.get("uid")).longValue();
                if (id != uid && u.get("nick") != null && !SocialRoutes.of(b).follows(uid, id) && out.size() < r.i("size", 6)) {
                    out.add(map("uid", id, "nick", u.get("nick"), "avatar", u.get("avatar")));
                }
            }
            return out;
        });
        b.route("works/follow/batch", r -> {
            long uid = me(b, r);
            SocialRoutes social = SocialRoutes.of(b);
            for (String id : r.need("uids").split(",")) {
                long target = Long.parseLong(id.trim());
                if (target != uid && b.users.containsKey(target)) social.set(social.follows, uid).add(target);
            }
            return r.s("uids");
        });
    }

    private List<Object> tracks(Backend b, Map<String, Object> catalog, int page, int size) {
        List<Object> out = new ArrayList<>();
        for (Object o : page((List<?>) catalog.get("tracks"), page, size)) {
            Map<?, ?> t = (Map<?, ?>) o;
            out.add(map("name", t.get("name"), "url", b.url() + "files/" + t.get("file"), "uploader", t.get("uploader"), "duration", t.get("duration")));
        }
        return out;
    }

    // ---------------------------------------------------------------- decorations

    private static final String[] KINDS = {"car", "headwear", "background"};

    /** The item as the user sees it: owned and unexpired items are usable (status 3 for cars, 1 otherwise). */
    private Map<String, Object> item(String kind, int id, long uid) {
        Map<String, Object> m = new HashMap<>(store.get(kind).get(id));
        Long expiry = owned.getOrDefault(kind, Collections.emptyMap()).getOrDefault(uid, Collections.emptyMap()).get(id);
        long now = System.currentTimeMillis();
        boolean valid = expiry != null && expiry > now;
        boolean off = Boolean.TRUE.equals(m.remove("offSale"));
        if ("car".equals(kind)) {
            m.put("status", valid ? 3 : off ? 1 : expiry != null ? 2 : 0);
            m.put("remainingDay", expiry == null ? -1 : (int) Math.max(0, (expiry - now + DAY - 1) / DAY));
            m.put("using", Integer.valueOf(id).equals(using.getOrDefault(kind, Collections.emptyMap()).get(uid)));
        } else {
            m.put("status", valid ? 1 : 0);
            m.put("used", Integer.valueOf(id).equals(using.getOrDefault(kind, Collections.emptyMap()).get(uid)));
        }
        return m;
    }

    private List<Object> storeList(String kind, long uid, Backend.Req r) {
        List<Object> out = new ArrayList<>();
        for (int id : store.get(kind).keySet()) out.add(item(kind, id, uid));
        return page(out, r.i("page", 1), r.i("pageSize", 20));
    }

    private List<Object> ownedList(String kind, long uid) {
        List<Object> out = new ArrayList<>();
        for (int id : owned.getOrDefault(kind, Collections.emptyMap()).getOrDefault(uid, Collections.emptyMap()).keySet()) out.add(item(kind, id, uid));
        return out;
    }

    /** The payer pays the price (or the renewal price when the receiver owns it) and the receiver gets its days. */
    private String buy(Backend b, String kind, int id, long payer, long receiver) {
        Map<String, Object> m = store.get(kind).get(id);
        if (m == null) throw new Backend.Fail(404, "商品不存在");
        if (Boolean.TRUE.equals(m.get("offSale"))) throw new Backend.Fail(6202, "商品已下架");
        b.user(receiver);
        Map<Integer, Long> mine = owned.computeIfAbsent(kind, k -> new HashMap<>()).computeIfAbsent(receiver, k -> new LinkedHashMap<>());
        long now = System.currentTimeMillis();
        boolean renew = mine.containsKey(id) && mine.get(id) > now;
        b.pay(payer, (Integer) m.get(renew ? "renewPrice" : "price"));
        mine.put(id, Math.max(now, mine.getOrDefault(id, now)) + (Integer) m.get("days") * DAY);
        Map<Long, Integer> inUse = using.computeIfAbsent(kind, k -> new HashMap<>());
        if (!"background".equals(kind) && !inUse.containsKey(receiver)) use(b, kind, id, receiver);
        return renew ? "续费成功" : "购买成功";
    }

    /** Puts the item in use, shown on the user's profile (car, headwear) or the room (background). */
    private void use(Backend b, String kind, int id, long uid) {
        using.computeIfAbsent(kind, k -> new HashMap<>()).put(uid, id);
        if (!"background".equals(kind)) b.user(uid).put("car".equals(kind) ? "carInfo" : "userHeadwear", item(kind, id, uid));
    }

    private void decorations(Backend b) {
        for (String kind : KINDS) {
            String key = "car".equals(kind) ? "carId" : "headwear".equals(kind) ? "headwearId" : "backgroundId";
            b.route(kind + "/list", r -> storeList(kind, me(b, r), r));
            b.route(kind + "/user/list", r -> ownedList(kind, r.l("uid")));
            b.route(kind + "/purse", r -> buy(b, kind, r.i(key, 0), me(b, r), me(b, r)));
            b.route(kind + "/donate", r -> {
                long uid = me(b, r);
                if (r.l("targetUid") == uid) throw new Backend.Fail(400, "不能赠送给自己");
                buy(b, kind, r.i(key, 0), uid, r.l("targetUid"));
                return "赠送成功";
            });
        }
        b.route("headwear/use", r -> {
            long uid = me(b, r);
            int id = r.i("headwearId", 0);
            if (!Integer.valueOf(1).equals(item("headwear", id, uid).get("status"))) throw new Backend.Fail(6203, "头饰已过期");
            use(b, "headwear", id, uid);
            return null;
        });
        b.route("background/room/list", r -> {
            long uid = me(b, r), room = r.l("roomUid");
            List<Object> out = new ArrayList<>();
            for (Object o : ownedList("background", uid)) {
                Map<String, Object> m = (Map<String, Object>) o;
                m.put("used", m.get("id").equals(using.getOrDefault("background", Collections.emptyMap()).get(room)));
                if (Integer.valueOf(1).equals(m.get("status"))) out.add(m);
            }
            return out;
        });
        b.route("background/room/use", r -> {
            long uid = me(b, r), room = r.l("roomUid");
            int id = r.i("backgroundId", 0);
            if (room != uid) throw new Backend.Fail(403, "只有房主可以设置背景");
            if (!Integer.valueOf(1).equals(item("background", id, uid).get("status"))) throw new Backend.Fail(6203, "背景已过期");
            using.computeIfAbsent("background", k -> new HashMap<>()).put(room, id);
            RoomRoutes.background(b, room, item("background", id, uid));
            return null;
        });
        b.route("background/room/cancel", r -> {
            long uid = me(b, r), room = r.l("roomUid");
            if (room != uid) throw new Backend.Fail(403, "只有房主可以设置背景");
            using.getOrDefault("background", new HashMap<>()).remove(room);
            RoomRoutes.background(b, room, null);
            return null;
        });
    }

    // ---------------------------------------------------------------- profile, recommend, misc

    @SuppressWarnings("unchecked")
    private void profile(Backend b) {
        b.route("photo/v2/upload", r -> {
            Map<String, Object> u = b.user(me(b, r));
            List<Object> photos = (List<Object>) u.computeIfAbsent("privatePhoto", k -> new ArrayList<>());
            if (photos.size() >= 8) throw new Backend.Fail(400, "最多上传8张照片");
            photos.add(map("pid", b.newId(), "photoUrl", r.need("photoStr")));
            return null;
        });
        b.route("photo/delPhoto", r -> {
            List<Object> photos = (List<Object>) b.user(me(b, r)).get("privatePhoto");
            if (photos == null || !photos.removeIf(p -> String.valueOf(((Map<String, Object>) p).get("pid")).equals(r.s("pid")))) {
                throw new Backend.Fail(404, "照片不存在");
            }
            return null;
        });
        b.route("photo/setOrder", r -> {
            List<Object> photos = (List<Object>) b.user(me(b, r)).get("privatePhoto");
            if (photos == null) return null;
            List<Object> ordered = new ArrayList<>();
            for (String pid : r.need("pids").split(",")) {
                for (Object p : photos) if (String.valueOf(((Map<String, Object>) p).get("pid")).equals(pid.trim())) ordered.add(p);
            }
            for (Object p : photos) if (!ordered.contains(p)) ordered.add(p);
            photos.clear();
            photos.addAll(ordered);
            return null;
        });
        b.route("giftwall/get", r -> {
            List<Map<String, Object>> out = new ArrayList<>(giftWall.getOrDefault(r.l("uid"), Collections.emptyMap()).values());
            // orderType 2: the most received first.
            if (r.i("orderType", 1) == 2) out.sort((x, y) -> (Integer) y.get("reciveCount") - (Integer) x.get("reciveCount"));
            return out;
        });
        b.route("user/privacy", r -> {
            b.user(me(b, r)).put("privacy", Boolean.parseBoolean(r.need("status")));
            return null;
        });
        b.route("version/get", r -> map("status", REVIEWING.contains(r.s("version")) ? 2 : 1));
        b.route("find/get", r -> FIND);
        // An operator's call: gives a user recommend cards of count uses, valid for days from now.
        b.route("admin/recommend/grant", r -> {
            long uid = r.l("uid"), now = System.currentTimeMillis();
            b.user(uid);
            recommendCards.computeIfAbsent(uid, k -> new ArrayList<>())
                    .add(map("validStartTime", now - now % DAY, "validEndTime", now - now % DAY + r.i("days", 7) * DAY, "count", r.i("count", 1)));
            return null;
        });
        b.route("recommend/card/list", r -> recommendCards.getOrDefault(me(b, r), Collections.emptyList()));
        b.route("recommend/stock", r -> {
            long start = r.l("startTime");
            return String.valueOf(RECOMMEND_SLOTS_PER_HOUR - recommendSlots.getOrDefault(start - start % HOUR, 0));
        });
        b.route("recommend/apply", r -> {
            long uid = me(b, r), start = r.l("startTime"), hour = start - start % HOUR;
            if (hour + HOUR <= System.currentTimeMillis()) throw new Backend.Fail(400, "请选择未来的时间段");
            Map<String, Object> card = null;
            for (Map<String, Object> c : recommendCards.getOrDefault(uid, Collections.emptyList())) {
                if (c.get("validStartTime").equals(r.l("validStartTime")) && c.get("validEndTime").equals(r.l("validEndTime"))) card = c;
            }
            if (card == null || (Integer) card.get("count") <= 0) throw new Backend.Fail(404, "推荐卡不可用");
            if (hour < (Long) card.get("validStartTime") || hour >= (Long) card.get("validEndTime")) throw new Backend.Fail(400, "所选时间不在推荐卡有效期内");
            int used = recommendSlots.getOrDefault(hour, 0);
            if (used >= RECOMMEND_SLOTS_PER_HOUR) throw new Backend.Fail(400, "该时间段推荐位已满");
            recommendSlots.put(hour, used + 1);
            card.put("count", (Integer) card.get("count") - 1);
            return null;
        });
    }
}
