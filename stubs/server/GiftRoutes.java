// Stand-in for the app's HTTP backend: the gift catalogue, backpacks, sending gifts (to one, to the
// whole mic, lucky bags) paid in gold, and the heat-rank gift panel of a room.
package server;

import static server.RoomRoutes.map;

import com.netease.nimlib.NimServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class GiftRoutes {

    private final Backend b;
    private final Random random = new Random();
    /** The gifts on sale by id (giftType 2 normal, 3 lucky bag); an id not here is expired. */
    private final Map<Integer, Map<String, Object>> gifts = new LinkedHashMap<>();
    /** Backpack counts of each user by gift id. */
    private final Map<Long, Map<Integer, Integer>> bags = new HashMap<>();
    /** Gold of the gifts sent in each room, the heat of the rank panel. */
    private final Map<Long, Long> heat = new HashMap<>();

    private GiftRoutes(Backend b) {
        this.b = b;
        Object[][] list = {{1, "玫瑰", 1, 2}, {2, "棒棒糖", 10, 2}, {3, "跑车", 520, 2}, {4, "福袋", 20, 3}};
        for (Object[] g : list) {
            gifts.put((Integer) g[0], map("giftId", g[0], "giftName", g[1], "goldPrice", g[2], "giftType", g[3],
                    "giftUrl", "gift/" + g[0] + ".png", "hasEffect", (Integer) g[2] >= 520));
        }
    }

    static void register(Backend b) {
        GiftRoutes s = new GiftRoutes(b);
        b.route("gift/v2/list", r -> map("gift", new ArrayList<>(s.gifts.values())));
        b.route("backpack/listUserBackpack", r -> s.bag(r.l("uid")));
        // A present for a user's backpack (the activities that hand out gifts).
        b.route("admin/backpack/add", r -> {
            s.bags.computeIfAbsent(r.l("uid"), k -> new LinkedHashMap<>()).merge(Integer.valueOf(r.need("giftId")), r.i("count", 1), Integer::sum);
            return s.bag(r.l("uid"));
        });
        b.route("gift/v2/send", r -> s.sendOne(r, false));
        b.route("gift/v2/sendBackpackGift", r -> s.sendOne(r, true));
        b.route("gift/v2/sendWholeMicro", r -> s.sendAll(r, false));
        b.route("gift/v2/sendBackpackGiftToWholeMicro", r -> s.sendAll(r, true));
        b.route("gift/v2/sendLuckyBagToWholeMicro", r -> {
            long from = b.caller(r);
            Map<String, Object> bag = s.gift(r);
            List<Long> targets = targets(r);
            int num = r.i("giftNum", 1);
            s.take(from, bag, num * targets.size(), false);
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> prizes = new ArrayList<>();
            for (Map<String, Object> g : s.gifts.values()) if ((Integer) g.get("giftType") == 2) prizes.add(g);
            for (long t : targets) {
                Map<String, Object> prize = prizes.get(s.random.nextInt(prizes.size()));
                s.deliver(from, r.l("roomUid"), t, prize, num);
                Map<String, Object> one = s.sender(from);
                one.putAll(map("targetUid", t, "giftId", bag.get("giftId"), "giftNum", num, "giftInfo", bag, "luckGiftId", prize.get("giftId")));
                out.add(one);
            }
            return out;
        });
        b.route("hit-call/giftPanel", r -> {
            long room = r.l("roomUid"), mine = s.heat.getOrDefault(room, 0L);
            int rank = 1;
            long pre = -1, next = -1;
            for (long v : s.heat.values()) {
                if (v > mine) {
                    rank++;
                    pre = pre < 0 ? v : Math.min(pre, v);
                } else if (v < mine) next = Math.max(next, v);
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : s.gifts.values()) if ((Integer) g.get("giftType") == 2) list.add(g);
            return map("hotVal", String.valueOf(mine), "rank", String.valueOf(rank), "giftVOs", list,
                    "diffPre", pre < 0 ? "0" : String.valueOf(pre - mine), "diffNext", next < 0 ? "0" : String.valueOf(mine - next),
                    "prizeKeyNum", String.valueOf(RoomRoutes.keys(b, b.caller(r))));
        });
    }

    private List<Object> bag(long uid) {
        List<Object> out = new ArrayList<>();
        Map<Integer, Integer> bag = bags.get(uid);
        if (bag != null) for (Map.Entry<Integer, Integer> e : bag.entrySet()) {
            Map<String, Object> g = gifts.get(e.getKey());
            if (g == null || e.getValue() <= 0) continue;
            Map<String, Object> item = new HashMap<>(g);
            item.put("count", e.getValue());
            out.add(item);
        }
        return out;
    }

    private Map<String, Object> gift(Backend.Req r) {
        Map<String, Object> g = gifts.get(Integer.valueOf(r.need("giftId")));
        if (g == null) throw new Backend.Fail(8000, "礼物已过期");
        return g;
    }

    /** Takes the gifts' price in gold, or the gifts out of the backpack (too few: expired). */
    private void take(long uid, Map<String, Object> g, int count, boolean fromBag) {
        if (count <= 0) throw new Backend.Fail(400, "数量错误");
        if (!fromBag) {
            b.pay(uid, (Integer) g.get("goldPrice") * (double) count);
            return;
        }
        Map<Integer, Integer> bag = bags.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        int id = (Integer) g.get("giftId"), have = bag.getOrDefault(id, 0);
        if (have < count) throw new Backend.Fail(8000, "礼物已过期");
        bag.put(id, have - count);
    }

    private void deliver(long from, long roomUid, long target, Map<String, Object> g, int num) {
        b.user(target);
        int id = (Integer) g.get("giftId");
        long gold = (Integer) g.get("goldPrice") * (long) num;
        MiscRoutes.receiveGift(b, target, id, (String) g.get("giftName"), (String) g.get("giftUrl"), num);
        if (roomUid > 0) {
            heat.merge(roomUid, gold, Long::sum);
            List<Long> one = new ArrayList<>();
            one.add(target);
            RoomRoutes.giftSent(b, from, roomUid, one, id, (String) g.get("giftName"), (String) g.get("giftUrl"), gold);
            if (gold >= 520) banner(from, roomUid, target, g, num, gold);
        }
    }

    /** The rule for box keys: each heat-rank gift (giftType 2) sent in a room gives its sender one gold-box key. */
    private void awardKeys(long from, long roomUid, Map<String, Object> g, int count) {
        if (roomUid > 0 && (Integer) g.get("giftType") == 2) RoomRoutes.addKeys(b, from, count);
    }

    /** A big gift in a room: the all-server banner (level 1 to 3 by its gold) to every client. */
    private void banner(long from, long roomUid, long target, Map<String, Object> g, int num, long gold) {
        Map<String, Object> owner = b.users.get(roomUid);
        Map<String, Object> data = map("levelNum", gold >= 5200 ? "3" : gold >= 1314 ? "2" : "1", "giftUrl", g.get("giftUrl"),
                "msg", b.user(from).get("nick") + " 送给 " + b.user(target).get("nick") + " " + g.get("giftName") + "x" + num, "sendMsg", true,
                "roomUid", roomUid, "roomErbanNo", owner == null ? 0 : owner.get("erbanNo"), "notifyStaySecond", 5);
        NimServer.broadcast(b.gson.toJson(map("body", b.gson.toJson(map("first", 3, "second", 32, "data", data)))));
    }

    private Map<String, Object> sender(long uid) {
        Map<String, Object> u = b.user(uid);
        return map("uid", uid, "nick", u.get("nick"), "avatar", u.get("avatar"));
    }

    private Object sendOne(Backend.Req r, boolean fromBag) {
        long from = b.caller(r), target = r.l("targetUid");
        Map<String, Object> g = gift(r);
        Map<String, Object> to = b.user(target);
        int num = r.i("giftNum", 1);
        take(from, g, num, fromBag);
        // type 2 is a private chat and 5 the public hall: no room counts these.
        long roomUid = r.i("type", 0) == 5 ? 0 : r.l("roomUid");
        deliver(from, roomUid, target, g, num);
        awardKeys(from, roomUid, g, num);
        Map<String, Object> out = sender(from);
        out.putAll(map("targetUid", target, "targetNick", to.get("nick"), "targetAvatar", to.get("avatar"),
                "giftId", g.get("giftId"), "giftNum", num, "gift", g));
        return out;
    }

    private Object sendAll(Backend.Req r, boolean fromBag) {
        long from = b.caller(r);
        Map<String, Object> g = gift(r);
        List<Long> targets = targets(r);
        int num = r.i("giftNum", 1);
        for (long t : targets) b.user(t);
        take(from, g, num * targets.size(), fromBag);
        for (long t : targets) deliver(from, r.l("roomUid"), t, g, num);
        awardKeys(from, r.l("roomUid"), g, num * targets.size());
        Map<String, Object> out = sender(from);
        out.putAll(map("targetUids", targets, "giftId", g.get("giftId"), "giftNum", num, "gift", g));
        return out;
    }

    private static List<Long> targets(Backend.Req r) {
        List<Long> out = new ArrayList<>();
        for (String t : r.need("targetUids").split(",")) out.add(Long.parseLong(t.trim()));
        return out;
    }
}
