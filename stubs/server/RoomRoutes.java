// Stand-in for the app's HTTP backend: rooms (open, settings, mic seats, who is in which room),
// the home lists, rankings and charm from the gifts sent in rooms, KTV songs, magic, the energy
// bottle and the gold box. Room changes reach the room's members through the IM stand-in.
package server;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.util.Entry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

class RoomRoutes {
    private static final Map<Backend, RoomRoutes> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private static final int KEY_PRICE = 20;
    private static final long DAY = 86400000L;

    private final Backend b;
    private final Random random = new Random();
    /** Rooms by their owner's uid, each the JSON object the app's RoomInfo reads. */
    final Map<Long, Map<String, Object>> rooms = new LinkedHashMap<>();
    /** Mic seats (-1 the owner's, 0..7) of each room: position -> RoomMicInfo. */
    private final Map<Long, Map<Integer, Map<String, Object>>> mics = new HashMap<>();
    /** Which room (owner uid) each user is in. */
    private final Map<Long, Long> inRoom = new HashMap<>();
    /** Gifts sent in rooms, for the rankings: from, roomUid, target, giftId, gold, time; name and pic beside. */
    private final List<Object[]> gifts = new ArrayList<>();
    /** Charm of the users on each room's mics while the room shows it. */
    private final Map<Long, Map<String, Long>> charm = new HashMap<>();
    final List<Map<String, Object>> tags = new ArrayList<>(), banners = new ArrayList<>(), activities = new ArrayList<>(),
            songs = new ArrayList<>(), faces = new ArrayList<>(), magics = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<Long, Map<String, Object>> singing = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> songQueue = new HashMap<>();
    private final List<Map<String, Object>> songErrors = new ArrayList<>();
    private final Map<Long, String> dragons = new HashMap<>();
    private final Map<Long, Map<Integer, Integer>> magicWall = new HashMap<>();
    /** Box keys of each user, prize pools by box type (gold prizes) and everyone's draws. */
    private final Map<Long, Integer> keys = new HashMap<>();
    final Map<Integer, List<Map<String, Object>>> pools = new HashMap<>();
    private final List<Map<String, Object>> draws = new ArrayList<>();
    boolean diamondBoxOpen = true;

    private RoomRoutes(Backend b) {
        this.b = b;
        String[] tagNames = {"交友", "电台", "KTV", "游戏"};
        for (int i = 0; i < tagNames.length; i++) tags.add(map("id", i + 1, "name", tagNames[i]));
        String[][] songList = {{"晴天", "周杰伦"}, {"后来", "刘若英"}, {"小幸运", "田馥甄"}, {"平凡之路", "朴树"}, {"成都", "赵雷"}};
        for (int i = 0; i < songList.length; i++) {
            songs.add(map("musicId", i + 1, "musicName", songList[i][0], "singer", songList[i][1], "duration", 200 + 10 * i));
        }
        for (int id = 1; id <= 3; id++) faces.add(map("id", id, "faceType", 1, "path", "", "animationIndexStart", 0, "animationIndexEnd", 3,
                "animationDuration", 600, "repeatCount", 1, "resultCount", 0, "displayType", 1));
        faces.add(map("id", 26, "faceType", 2, "path", "", "animationIndexStart", 0, "animationIndexEnd", 9, "animationDuration", 900,
                "repeatCount", 1, "resultIndexStart", 10, "resultCount", 6, "resultDuration", 3000, "displayType", 1));
        String[] magicNames = {"丢炸弹", "送花", "亲一个"};
        for (int i = 0; i < magicNames.length; i++) magics.add(map("magicId", i + 1, "name", magicNames[i], "price", 10.0 * (i + 1), "position", i % 2));
        String[][] prizes = {{"金币x5", "5", "60"}, {"金币x20", "20", "30"}, {"金币x100", "100", "9"}, {"金币x1000", "1000", "1"}};
        for (int type : new int[]{1, 3}) {
            List<Map<String, Object>> pool = new ArrayList<>();
            for (String[] p : prizes) {
                int value = Integer.parseInt(p[1]) * (type == 1 ? 1 : 5);
                pool.add(map("prizeName", "金币x" + value, "prizeTypeDesc", "金币", "platformValue", value, "showRate", p[2] + "%"));
            }
            pools.put(type, pool);
        }
    }

    static void register(Backend b) {
        RoomRoutes s = new RoomRoutes(b);
        ALL.put(b, s);
        s.roomRoutes();
        s.homeRoutes();
        s.rankRoutes();
        s.ktvRoutes();
        s.funRoutes();
        s.boxRoutes();
    }

    /** Called by the gift routes for a gift sent in a room: counts for the rankings and the mic charm. */
    static void giftSent(Backend b, long from, long roomUid, List<Long> targets, int giftId, String giftName, String giftPic, long goldEach) {
        RoomRoutes s = ALL.get(b);
        if (s == null) return;
        for (long target : targets) {
            s.gifts.add(new Object[]{from, roomUid, target, giftId, goldEach, System.currentTimeMillis(), giftName, giftPic});
            Map<String, Object> room = s.rooms.get(roomUid);
            if (room != null && Boolean.TRUE.equals(room.get("showGiftValue"))) {
                s.charm.computeIfAbsent(roomUid, k -> new HashMap<>()).merge(String.valueOf(target), goldEach, Long::sum);
            }
        }
    }

    /** Box keys given to a user (heat-rank gifts award them), and the keys a user holds. */
    static void addKeys(Backend b, long uid, int num) {
        RoomRoutes s = ALL.get(b);
        if (s != null) s.keys.merge(uid, num, Integer::sum);
    }

    static int keys(Backend b, long uid) {
        RoomRoutes s = ALL.get(b);
        return s == null ? 0 : s.keys.getOrDefault(uid, 0);
    }

    /** The owner's room shows this background (null: none); an open room hears it as any change of its info. */
    static void background(Backend b, long roomUid, Map<String, Object> background) {
        RoomRoutes s = ALL.get(b);
        Map<String, Object> room = s == null ? null : s.rooms.get(roomUid);
        if (room == null) return;
        if (background == null) room.remove("background");
        else room.put("background", background);
        if (Boolean.TRUE.equals(room.get("valid"))) s.pushRoom(room);
    }

    // ---------------------------------------------------------------- rooms

    private void roomRoutes() {
        b.route("room/get", r -> rooms.get(r.l("uid")));
        b.route("room/open", r -> {
            long uid = b.caller(r);
            Map<String, Object> room = rooms.get(uid);
            if (room != null && Boolean.TRUE.equals(room.get("valid"))) throw new Backend.Fail(1500, "房间已开启");
            Map<String, Object> owner = b.user(uid);
            if (room == null) {
                room = map("uid", uid, "tagId", 1, "roomTag", tags.get(0).get("name"), "roomPwd", "", "roomDesc", "", "audioQuality", 1,
                        "leaveMode", false, "closeScreen", false, "hasAnimationEffect", true, "isOpenKTV", false, "hasDragonGame", true,
                        "showGiftValue", false, "phrases", Arrays.asList("大家好呀", "欢迎新朋友", "求上麦", "666"));
                rooms.put(uid, room);
            }
            String title = r.s("title");
            room.put("title", title == null || title.isEmpty() ? owner.get("nick") + "的房间" : title);
            if (r.s("roomDesc") != null) room.put("roomDesc", r.s("roomDesc"));
            if (r.s("backPic") != null) room.put("backPic", r.s("backPic"));
            room.put("type", r.i("type", 3));
            room.put("avatar", owner.get("avatar"));
            room.put("nick", owner.get("nick"));
            room.put("roomId", b.newId());
            room.put("valid", true);
            room.put("openTime", System.currentTimeMillis());
            Map<Integer, Map<String, Object>> seats = new LinkedHashMap<>();
            for (int p = -1; p < 8; p++) seats.put(p, map("position", p, "micLock", false, "micMute", false));
            mics.put(uid, seats);
            NimServer.createChatRoom(String.valueOf(room.get("roomId")), String.valueOf(uid), extension(room));
            return room;
        });
        b.route("room/close", r -> {
            long uid = b.caller(r);
            Map<String, Object> room = rooms.get(uid);
            if (room == null || !Boolean.TRUE.equals(room.get("valid"))) throw new Backend.Fail(404, "房间未开启");
            room.put("valid", false);
            room.put("isOpenKTV", false);
            singing.remove(uid);
            songQueue.remove(uid);
            charm.remove(uid);
            inRoom.values().removeIf(v -> v == uid);
            NimServer.closeChatRoom(String.valueOf(room.get("roomId")));
            return null;
        });
        b.route("room/update", r -> update(r, b.caller(r), true));
        b.route("room/updateByAdmin", r -> update(r, r.l("roomUid"), false));
        b.route("room/closeScreen", r -> {
            Map<String, Object> room = byRoomId(r.l("roomId"));
            managed(room, b.caller(r));
            room.put("closeScreen", Boolean.parseBoolean(r.need("closeScreen")));
            pushRoom(room);
            return room;
        });
        b.route("room/tag/all", r -> tags);
        b.route("room/mic/lockpos", r -> seat(r, "micLock"));
        b.route("room/mic/lockmic", r -> seat(r, "micMute"));
        b.route("room/mic/countdown", r -> {
            long uid = b.caller(r);
            Map<String, Object> room = open(r.l("roomUid"));
            Integer position = null;
            for (Entry<String, String> e : NIMClient.syncRequest(NimServer.fetchQueue(roomId(room))).data) {
                JsonObject seated = new JsonParser().parse(e.value).getAsJsonObject();
                if (seated.has("uid") && seated.get("uid").getAsLong() == uid) position = Integer.valueOf(e.key);
            }
            if (position == null) throw new Backend.Fail(400, "上麦后才能倒计时");
            int second = r.i("second", 0);
            Map<String, Object> mic = mics.get(r.l("roomUid")).get(position);
            mic.put("uid", second > 0 ? uid : 0);
            mic.put("expiredTime", second > 0 ? System.currentTimeMillis() + second * 1000L : 0);
            pushMic(room, mic);
            return null;
        });
        b.route("userroom/in", r -> {
            Map<String, Object> room = open(r.l("roomUid"));
            inRoom.put(b.caller(r), r.l("roomUid"));
            return room;
        });
        b.route("userroom/out", r -> {
            inRoom.remove(b.caller(r));
            return null;
        });
        b.route("userroom/get", r -> {
            Long roomUid = inRoom.get(r.l("uid"));
            return roomUid == null ? null : rooms.get(roomUid);
        });
        b.route("search/room", r -> {
            String key = r.need("key");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> room : openRooms()) {
                Map<String, Object> owner = b.user((Long) room.get("uid"));
                if (String.valueOf(room.get("title")).contains(key) || key.equals(String.valueOf(owner.get("erbanNo")))) out.add(withOwner(room));
            }
            return out;
        });
        b.route("search/user", r -> {
            String key = r.need("key");
            for (Map<String, Object> u : b.users.values()) {
                if (key.equals(String.valueOf(u.get("erbanNo"))) || key.equals(u.get("nick"))) return u;
            }
            throw new Backend.Fail(404, "用户不存在");
        });
        b.route("activity/query", r -> activities);
        b.route("statistic/report", r -> null);
    }

    private Object update(Backend.Req r, long roomUid, boolean owner) {
        Map<String, Object> room = open(roomUid);
        if (owner) {
            if (b.caller(r) != roomUid) throw new Backend.Fail(403, "只有房主可以修改");
            room.put("leaveMode", Boolean.parseBoolean(r.s("leaveMode")));
        } else {
            managed(room, b.caller(r));
        }
        for (String k : new String[]{"title", "roomDesc", "introduction", "roomPwd", "roomTag"}) {
            if (r.s(k) != null) room.put(k, r.s(k));
        }
        if (r.s("tagId") != null) room.put("tagId", r.i("tagId", 1));
        if (r.s("hasAnimationEffect") != null) room.put("hasAnimationEffect", Boolean.parseBoolean(r.s("hasAnimationEffect")));
        if (r.s("audioQuality") != null) room.put("audioQuality", r.i("audioQuality", 1));
        pushRoom(room);
        return room;
    }

    /** Locks or mutes a seat (state 1) or frees it (0); the room's owner or an admin may. */
    private Object seat(Backend.Req r, String field) {
        long roomUid = r.l("roomUid");
        Map<String, Object> room = open(roomUid);
        managed(room, b.caller(r));
        Map<String, Object> mic = mics.get(roomUid).get(r.i("position", Integer.MIN_VALUE));
        if (mic == null) throw new Backend.Fail(400, "麦位不存在");
        mic.put(field, r.i("state", 0) == 1);
        pushMic(room, mic);
        return null;
    }

    private Map<String, Object> open(long roomUid) {
        Map<String, Object> room = rooms.get(roomUid);
        if (room == null || !Boolean.TRUE.equals(room.get("valid"))) throw new Backend.Fail(404, "房间不存在或已关闭");
        return room;
    }

    private Map<String, Object> byRoomId(long roomId) {
        for (Map<String, Object> room : rooms.values()) {
            if (Long.valueOf(roomId).equals(room.get("roomId")) && Boolean.TRUE.equals(room.get("valid"))) return room;
        }
        throw new Backend.Fail(404, "房间不存在或已关闭");
    }

    private static String roomId(Map<String, Object> room) {
        return String.valueOf(room.get("roomId"));
    }

    /** Only the owner or an admin of the room's chat room may change it. */
    private void managed(Map<String, Object> room, long caller) {
        if (Long.valueOf(caller).equals(room.get("uid"))) return;
        List<ChatRoomMember> members = NIMClient.syncRequest(NimServer.fetchRoomMembers(roomId(room),
                Collections.singletonList(String.valueOf(caller)))).data;
        if (members == null || members.isEmpty() || members.get(0).getMemberType() != MemberType.ADMIN) {
            throw new Backend.Fail(403, "没有权限");
        }
    }

    private Map<String, Object> extension(Map<String, Object> room) {
        Map<String, String> queue = new LinkedHashMap<>();
        Map<Integer, Map<String, Object>> seats = mics.get((Long) room.get("uid"));
        if (seats != null) for (Map.Entry<Integer, Map<String, Object>> e : seats.entrySet()) queue.put(String.valueOf(e.getKey()), b.gson.toJson(e.getValue()));
        return map("roomInfo", b.gson.toJson(room), "micQueue", b.gson.toJson(queue));
    }

    /** Tells the room its info changed (type 1). */
    private void pushRoom(Map<String, Object> room) {
        NimServer.updateChatRoomInfo(roomId(room), extension(room), map("type", 1, "roomInfo", b.gson.toJson(room)));
    }

    /** Tells the room a seat changed (type 2). */
    private void pushMic(Map<String, Object> room, Map<String, Object> mic) {
        NimServer.updateChatRoomInfo(roomId(room), extension(room), map("type", 2, "micInfo", b.gson.toJson(mic)));
    }

    private int online(Map<String, Object> room) {
        ChatRoomInfo info = NIMClient.syncRequest(NimServer.fetchRoomInfo(roomId(room))).data;
        return info == null ? 0 : info.getOnlineUserCount();
    }

    /** Open rooms, the most people first. */
    private List<Map<String, Object>> openRooms() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> room : rooms.values()) {
            if (!Boolean.TRUE.equals(room.get("valid"))) continue;
            room.put("onlineNum", online(room));
            out.add(room);
        }
        out.sort((x, y) -> Integer.compare((Integer) y.get("onlineNum"), (Integer) x.get("onlineNum")));
        return out;
    }

    /** A room as the lists show it: with its owner's gender and number. */
    private Map<String, Object> withOwner(Map<String, Object> room) {
        Map<String, Object> out = new HashMap<>(room);
        Map<String, Object> owner = b.user((Long) room.get("uid"));
        out.put("gender", owner.get("gender"));
        out.put("erbanNo", owner.get("erbanNo"));
        return out;
    }

    private List<Map<String, Object>> page(List<Map<String, Object>> list, int page, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * size); i < list.size() && i < page * size; i++) out.add(withOwner(list.get(i)));
        return out;
    }

    // ---------------------------------------------------------------- home

    private void homeRoutes() {
        b.route("room/tag/top", r -> tags);
        b.route("home/v2/hotindex", r -> map("listRoom", page(openRooms(), r.i("pageNum", 1), r.i("pageSize", 20))));
        b.route("home/v2/tagindex", r -> {
            List<Map<String, Object>> tagged = new ArrayList<>();
            for (Map<String, Object> room : openRooms()) if (room.get("tagId").equals(r.i("tagId", 0))) tagged.add(room);
            return page(tagged, r.i("pageNum", 1), r.i("pageSize", 20));
        });
        b.route("home/v2/listV2", r -> {
            List<Map<String, Object>> ranked = new ArrayList<>();
            for (Map<String, Object> item : halfHour()) {
                if (ranked.size() < 3) ranked.add(withOwner(rooms.get((Long) item.get("uid"))));
            }
            // The app reads the banners from the first room of type 1 and the rank room from the first of type 11: empty sections are left out.
            List<Map<String, Object>> out = new ArrayList<>();
            if (!banners.isEmpty()) out.add(map("type", 1, "data", Arrays.asList(map("topBannerList", banners))));
            out.add(map("type", 3, "data", page(openRooms(), 1, 15)));
            if (!ranked.isEmpty()) out.add(map("type", 11, "data", ranked));
            return out;
        });
        b.route("user/list/new", r -> {
            List<Map<String, Object>> users = newest(r.i("gender", 0));
            return users.subList(Math.min(users.size(), (r.i("page", 1) - 1) * r.i("pageSize", 20)), Math.min(users.size(), r.i("page", 1) * r.i("pageSize", 20)));
        });
        b.route("square/user/list", r -> {
            int begin = r.i("beginAge", 0), end = r.i("endAge", 200);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : newest(r.i("gender", 0))) {
                if (Long.valueOf(r.l("uid")).equals(u.get("uid"))) continue;
                int age = age(u);
                if (age >= 0 && (age < begin || age > end)) continue;
                out.add(u);
            }
            if ("true".equals(r.s("newUser"))) out = out.subList(0, Math.min(out.size(), 20));
            int size = r.i("pageSize", 20), from = (r.i("page", 1) - 1) * size;
            return out.subList(Math.min(out.size(), from), Math.min(out.size(), from + size));
        });
        b.route("feedback", r -> {
            feedback.add(map("uid", b.caller(r), "feedbackDesc", r.need("feedbackDesc"), "contact", r.s("contact")));
            return null;
        });
    }

    /** Users who finished their profile, the newest first; gender 0 for both. */
    private List<Map<String, Object>> newest(int gender) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : b.users.values()) {
            if (u.get("nick") != null && (gender == 0 || Integer.valueOf(gender).equals(u.get("gender")))) out.add(u);
        }
        out.sort((x, y) -> Long.compare((Long) y.get("uid"), (Long) x.get("uid")));
        return out;
    }

    /** Age from the "yyyy-MM-dd" or millisecond birth, -1 when unknown. */
    private static int age(Map<String, Object> u) {
        Object birth = u.get("birth");
        if (birth == null) return -1;
        String s = birth.toString();
        int year = s.matches("\\d{4}-.*") ? Integer.parseInt(s.substring(0, 4))
                : s.matches("\\d+") ? 1970 + (int) (Long.parseLong(s) / (365.25 * DAY)) : -1;
        return year < 0 ? -1 : java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year;
    }

    // ---------------------------------------------------------------- rankings and charm

    private void rankRoutes() {
        b.route("room/rank/halfhour", r -> {
            List<Map<String, Object>> list = halfHour();
            Map<String, Object> mine = map("uid", r.l("roomUid"), "seqNo", 0, "totalNum", 0);
            Map<String, Object> room = rooms.get(r.l("roomUid"));
            if (room != null) {
                mine.put("avatar", room.get("avatar"));
                mine.put("roomTitle", room.get("title"));
            }
            for (Map<String, Object> item : list) if (item.get("uid").equals(r.l("roomUid"))) mine = item;
            return map("gifts", new ArrayList<>(), "lists", Collections.singletonList(list), "mine", Collections.singletonList(mine));
        });
        b.route("room/rank/weekstar", r -> {
            long since = System.currentTimeMillis() - 7 * DAY, me = r.l("uid");
            Map<Integer, Object[]> giftInfo = new LinkedHashMap<>();
            Map<Integer, Map<Long, Long>> counts = new HashMap<>();
            for (Object[] g : gifts) {
                if ((Long) g[5] < since) continue;
                giftInfo.putIfAbsent((Integer) g[3], g);
                counts.computeIfAbsent((Integer) g[3], k -> new HashMap<>()).merge((Long) g[2], 1L, Long::sum);
            }
            List<Integer> top = new ArrayList<>(counts.keySet());
            top.sort(Comparator.comparingLong(id -> -total(counts.get(id))));
            List<Object> giftList = new ArrayList<>(), lists = new ArrayList<>(), mine = new ArrayList<>();
            for (Integer id : top.subList(0, Math.min(3, top.size()))) {
                giftList.add(map("giftName", giftInfo.get(id)[6], "picUrl", giftInfo.get(id)[7]));
                List<Map<String, Object>> list = ranking(counts.get(id), "totalNum");
                lists.add(list);
                Map<String, Object> m = item(me, 0, "totalNum", 0);
                for (Map<String, Object> item : list) if (item.get("uid").equals(me)) m = item;
                mine.add(m);
            }
            return map("gifts", giftList, "lists", lists, "mine", mine);
        });
        b.route("room/contribute/list", r -> map("rankings", roomRanking(r.l("roomUid"), r.s("type"), 0)));
        b.route("room/charm/list", r -> {
            List<Map<String, Object>> list = roomRanking(r.l("roomUid"), r.s("type"), 2);
            int size = r.i("pageSize", 50), from = (r.i("page", 1) - 1) * size;
            return map("rankings", list.subList(Math.min(list.size(), from), Math.min(list.size(), from + size)));
        });
        b.route("room/giftValue/switch", r -> {
            Map<String, Object> room = open(r.l("roomUid"));
            managed(room, b.caller(r));
            boolean show = r.i("state", 0) == 1;
            room.put("showGiftValue", show);
            charm.remove(r.l("roomUid"));
            pushRoom(room);
            return null;
        });
        b.route("room/giftValue/clear", r -> {
            Map<String, Object> room = open(r.l("roomUid"));
            managed(room, b.caller(r));
            Map<String, Long> values = charm.computeIfAbsent(r.l("roomUid"), k -> new HashMap<>());
            values.remove(String.valueOf(r.l("micUid")));
            return map("giftValues", values);
        });
    }

    private static long total(Map<Long, Long> values) {
        long sum = 0;
        for (long v : values.values()) sum += v;
        return sum;
    }

    /** Rooms by the gold of the gifts sent in them in the last half hour. */
    private List<Map<String, Object>> halfHour() {
        long since = System.currentTimeMillis() - DAY / 48;
        Map<Long, Long> sums = new HashMap<>();
        for (Object[] g : gifts) if ((Long) g[5] >= since && rooms.containsKey((Long) g[1])) sums.merge((Long) g[1], (Long) g[4], Long::sum);
        List<Map<String, Object>> list = ranking(sums, "totalNum");
        for (Map<String, Object> item : list) {
            Map<String, Object> room = rooms.get((Long) item.get("uid"));
            item.put("roomTitle", room.get("title"));
            item.put("avatar", room.get("avatar"));
        }
        return list;
    }

    /** A room's senders (column 0) or receivers (column 2) by gold, over day, week or total. */
    private List<Map<String, Object>> roomRanking(long roomUid, String type, int column) {
        long since = "day".equals(type) ? System.currentTimeMillis() - DAY : "week".equals(type) ? System.currentTimeMillis() - 7 * DAY : 0;
        Map<Long, Long> sums = new HashMap<>();
        for (Object[] g : gifts) if ((Long) g[1] == roomUid && (Long) g[5] >= since) sums.merge((Long) g[column], (Long) g[4], Long::sum);
        return ranking(sums, "goldAmount");
    }

    /** RoomRankItems of uids by value, highest first, numbered from 1. */
    private List<Map<String, Object>> ranking(Map<Long, Long> values, String field) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(values.entrySet());
        entries.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : entries) list.add(item(e.getKey(), list.size() + 1, field, e.getValue()));
        return list;
    }

    private Map<String, Object> item(long uid, int seqNo, String field, long value) {
        Map<String, Object> u = b.users.containsKey(uid) ? b.users.get(uid) : new HashMap<>();
        return map("uid", uid, "nick", u.get("nick"), "avatar", u.get("avatar"), "gender", u.get("gender"), "seqNo", seqNo,
                field, "totalNum".equals(field) ? (Object) (int) value : value);
    }

    // ---------------------------------------------------------------- KTV

    private void ktvRoutes() {
        b.route("ktv/music/hot", r -> songPage(songs, r));
        b.route("ktv/music/search", r -> {
            String key = r.need("keyword");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> song : songs) {
                if (song.get("musicName").toString().contains(key) || song.get("singer").toString().contains(key)) found.add(song);
            }
            return songPage(found, r);
        });
        // The chosen list starts with the song being sung, as the app's song list reads it.
        b.route("ktv/room/music", r -> {
            List<Map<String, Object>> chosen = new ArrayList<>(queue(r.l("roomUid")));
            if (singing.get(r.l("roomUid")) != null) chosen.add(0, singing.get(r.l("roomUid")));
            return map("singingMusicVo", singing.get(r.l("roomUid")), "userChooseMusicVos", chosen);
        });
        b.route("ktv/room/list", r -> {
            List<Map<String, Object>> ktv = new ArrayList<>();
            for (Map<String, Object> room : openRooms()) {
                if (!Boolean.TRUE.equals(room.get("isOpenKTV"))) continue;
                Map<String, Object> song = singing.get((Long) room.get("uid"));
                ktv.add(map("roomUid", room.get("uid"), "title", room.get("title"), "avatar", room.get("avatar"), "onlineNum", room.get("onlineNum"),
                        "singingMusicName", song == null ? null : song.get("musicName"), "openTime", room.get("openTime")));
            }
            if (r.i("type", 2) == 1) ktv.sort((x, y) -> Long.compare((Long) y.get("openTime"), (Long) x.get("openTime")));
            int size = r.i("pageSize", 20), from = (r.i("page", 1) - 1) * size;
            return ktv.subList(Math.min(ktv.size(), from), Math.min(ktv.size(), from + size));
        });
        b.route("ktv/mode", r -> {
            Map<String, Object> room = open(r.l("roomUid"));
            managed(room, b.caller(r));
            boolean on = r.i("state", 0) == 1;
            room.put("isOpenKTV", on);
            if (!on) {
                singing.remove(r.l("roomUid"));
                queue(r.l("roomUid")).clear();
            }
            pushRoom(room);
            return null;
        });
        b.route("ktv/music/choose", r -> {
            long uid = b.caller(r);
            Map<String, Object> room = open(r.l("roomUid"));
            if (!Boolean.TRUE.equals(room.get("isOpenKTV"))) throw new Backend.Fail(400, "房间未开启KTV");
            Map<String, Object> song = null;
            for (Map<String, Object> s : songs) if (s.get("musicId").equals(r.i("musicId", 0))) song = new HashMap<>(s);
            if (song == null) throw new Backend.Fail(404, "歌曲不存在");
            for (Map<String, Object> s : queue(r.l("roomUid"))) {
                if (s.get("musicId").equals(song.get("musicId")) && s.get("uid").equals(uid)) throw new Backend.Fail(400, "你已经点过这首歌了");
            }
            song.put("uid", uid);
            song.put("userNick", b.user(uid).get("nick"));
            song.put("musicUrl", b.url() + "ktv/song/" + song.get("musicId") + ".mp3");
            if (singing.get(r.l("roomUid")) != null) queue(r.l("roomUid")).add(song);
            else sing(r.l("roomUid"), song);
            return null;
        });
        b.route("ktv/music/top", r -> {
            List<Map<String, Object>> queue = queue(r.l("roomUid"));
            Map<String, Object> song = removeSong(queue, r.i("musicId", 0), r.l("uid"));
            if (song == null) throw new Backend.Fail(404, "歌曲不在已点列表");
            queue.add(0, song);
            return null;
        });
        b.route("ktv/music/switch", r -> {
            List<Map<String, Object>> queue = queue(r.l("roomUid"));
            sing(r.l("roomUid"), queue.isEmpty() ? null : queue.remove(0));
            return null;
        });
        b.route("ktv/music/delete", r -> {
            if (removeSong(queue(r.l("roomUid")), r.i("musicId", 0), r.l("uid")) == null) throw new Backend.Fail(404, "歌曲不在已点列表");
            return null;
        });
        b.route("ktv/music/deleteRoomAll", r -> {
            queue(r.l("roomUid")).clear();
            singing.remove(r.l("roomUid"));
            return null;
        });
        b.route("ktv/music/deleteUserAll", r -> {
            long uid = b.caller(r);
            queue(r.l("roomUid")).removeIf(s -> s.get("uid").equals(uid));
            Map<String, Object> song = singing.get(r.l("roomUid"));
            if (song != null && song.get("uid").equals(uid)) {
                List<Map<String, Object>> queue = queue(r.l("roomUid"));
                sing(r.l("roomUid"), queue.isEmpty() ? null : queue.remove(0));
            }
            return null;
        });
        b.route("ktv/music/error", r -> {
            songErrors.add(map("musicId", r.i("musicId", 0), "uid", b.caller(r), "reason", r.s("clientId")));
            return null;
        });
    }

    /** The song now sung (none when null), told to the room: 27/274 with the song, or 27/276. */
    private void sing(long roomUid, Map<String, Object> song) {
        if (song == null) singing.remove(roomUid);
        else singing.put(roomUid, song);
        NimServer.roomMessage(roomId(open(roomUid)), b.gson.toJson(map("first", 27, "second", song == null ? 276 : 274, "data", song == null ? map() : song)));
    }

    private List<Map<String, Object>> queue(long roomUid) {
        return songQueue.computeIfAbsent(roomUid, k -> new ArrayList<>());
    }

    private static Map<String, Object> removeSong(List<Map<String, Object>> queue, int musicId, long uid) {
        for (Iterator<Map<String, Object>> it = queue.iterator(); it.hasNext(); ) {
            Map<String, Object> s = it.next();
            if (s.get("musicId").equals(musicId) && s.get("uid").equals(uid)) {
                it.remove();
                return s;
            }
        }
        return null;
    }

    private List<Map<String, Object>> songPage(List<Map<String, Object>> list, Backend.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        int size = r.i("pageSize", 20), from = (r.i("page", 1) - 1) * size;
        for (int i = Math.max(0, from); i < list.size() && i < from + size; i++) {
            Map<String, Object> song = new HashMap<>(list.get(i));
            song.put("musicUrl", b.url() + "ktv/song/" + song.get("musicId") + ".mp3");
            out.add(song);
        }
        return out;
    }

    // ---------------------------------------------------------------- magic, faces, energy bottle

    private void funRoutes() {
        b.route("magic/list", r -> magics);
        b.route("magic/send", r -> {
            long uid = b.caller(r);
            Map<String, Object> magic = magic(r.i("magicId", 0));
            b.pay(uid, (Double) magic.get("price"));
            wall(r.l("targetUid"), (Integer) magic.get("magicId"));
            Map<String, Object> u = b.user(uid);
            return map("uid", uid, "nick", u.get("nick"), "avatar", u.get("avatar"), "targetUid", r.l("targetUid"),
                    "magicId", magic.get("magicId"), "number", 1, "needShowExplodeEffect", true, "position", magic.get("position"));
        });
        b.route("magic/sendAllMic", r -> {
            long uid = b.caller(r);
            Map<String, Object> magic = magic(r.i("magicId", 0));
            List<Long> targets = new ArrayList<>();
            for (String t : r.need("targetUids").split(",")) targets.add(Long.parseLong(t.trim()));
            b.pay(uid, (Double) magic.get("price") * targets.size());
            for (long t : targets) wall(t, (Integer) magic.get("magicId"));
            Map<String, Object> u = b.user(uid);
            return map("uid", uid, "nick", u.get("nick"), "avatar", u.get("avatar"), "targetUids", targets,
                    "magicId", magic.get("magicId"), "number", 1, "needShowExplode", true, "position", magic.get("position"));
        });
        b.route("magic/wall", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : magicWall.getOrDefault(r.l("uid"), new HashMap<>()).entrySet()) {
                Map<String, Object> m = new HashMap<>(magic(e.getKey()));
                m.put("amount", e.getValue());
                out.add(m);
            }
            return out;
        });
        b.route("room/face/list", r -> faces);
        b.route("room/dragon/get", r -> {
            long uid = b.caller(r);
            open(r.l("roomUid"));
            int count = 6;
            for (Map<String, Object> f : faces) if (Integer.valueOf(2).equals(f.get("faceType"))) count = (Integer) f.get("resultCount");
            String value = "[" + random.nextInt(count) + ", " + random.nextInt(count) + ", " + random.nextInt(count) + "]";
            dragons.put(uid, value);
            return map("value", value, "isGen", true);
        });
        b.route("room/dragon/clear", r -> {
            if (dragons.remove(b.caller(r)) == null) throw new Backend.Fail(400, "没有打开的能量瓶");
            return null;
        });
    }

    private Map<String, Object> magic(int magicId) {
        for (Map<String, Object> m : magics) if (m.get("magicId").equals(magicId)) return m;
        throw new Backend.Fail(404, "魔法不存在");
    }

    private void wall(long target, int magicId) {
        magicWall.computeIfAbsent(target, k -> new HashMap<>()).merge(magicId, 1, Integer::sum);
    }

    // ---------------------------------------------------------------- gold box

    private void boxRoutes() {
        b.route("box/userkey", r -> map("keyNum", keys.getOrDefault(r.l("uid"), 0), "keyPrice", KEY_PRICE));
        b.route("box/buykey", r -> {
            long uid = b.caller(r);
            int num = r.i("keyNum", 0);
            if (num <= 0) throw new Backend.Fail(400, "请选择钥匙数量");
            b.pay(uid, num * KEY_PRICE);
            keys.merge(uid, num, Integer::sum);
            return map("keyNum", keys.get(uid), "keyPrice", KEY_PRICE);
        });
        b.route("box/drawV3", r -> {
            long uid = b.caller(r);
            int type = r.i("boxType", 1), times = r.i("keyNum", 1);
            if (type == 3 && !diamondBoxOpen) throw new Backend.Fail(400, "钻石宝箱未开放");
            List<Map<String, Object>> pool = pools.get(type);
            if (pool == null || times <= 0) throw new Backend.Fail(400, "参数错误");
            int need = times * (type == 1 ? 1 : 5);
            if (keys.getOrDefault(uid, 0) < need) throw new Backend.Fail(10000, "钥匙不足");
            keys.merge(uid, -need, Integer::sum);
            Map<String, Map<String, Object>> won = new LinkedHashMap<>();
            for (int i = 0; i < times; i++) {
                Map<String, Object> prize = drawOne(pool);
                Map<String, Object> item = won.computeIfAbsent((String) prize.get("prizeName"), k -> {
                    Map<String, Object> m = new HashMap<>(prize);
                    m.put("prizeNum", 0);
                    return m;
                });
                item.put("prizeNum", (Integer) item.get("prizeNum") + 1);
                b.purse(uid)[0] += (Integer) prize.get("platformValue");
                draws.add(map("uid", uid, "boxType", type, "prizeName", prize.get("prizeName"), "prizeTypeDesc", prize.get("prizeTypeDesc"),
                        "platformValue", prize.get("platformValue"), "prizeNum", 1, "createTime", String.valueOf(System.currentTimeMillis())));
            }
            return map("remainKeyNum", keys.get(uid), "goldNum", b.purse(uid)[0], "prizeItemList", new ArrayList<>(won.values()));
        });
        b.route("box/prizesV2", r -> pools.getOrDefault(r.i("boxType", 1), new ArrayList<>()));
        b.route("box/drawrecord", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> d : draws) if (d.get("uid").equals(r.l("uid"))) mine.add(d);
            Collections.reverse(mine);
            if ("worth".equals(r.s("sortType"))) mine.sort((x, y) -> Integer.compare((Integer) y.get("platformValue"), (Integer) x.get("platformValue")));
            int size = r.i("pageSize", 20), from = (r.i("page", 1) - 1) * size;
            return mine.subList(Math.min(mine.size(), from), Math.min(mine.size(), from + size));
        });
        b.route("box/configimgurl", r -> map("ruleUrl", b.url() + "box/rule.png"));
        b.route("box/crit/act", r -> map());
        b.route("box/crit/act/pushmsg", r -> null);
        b.route("box/open/status", r -> map("opening", diamondBoxOpen, "startTime", "00:00", "endTime", "24:00"));
    }

    /** A prize by the rates of the pool ("60%" ...). */
    private Map<String, Object> drawOne(List<Map<String, Object>> pool) {
        double sum = 0;
        for (Map<String, Object> p : pool) sum += rate(p);
        double at = random.nextDouble() * sum;
        for (Map<String, Object> p : pool) {
            at -= rate(p);
            if (at < 0) return p;
        }
        return pool.get(pool.size() - 1);
    }

    private static double rate(Map<String, Object> prize) {
        return Double.parseDouble(prize.get("showRate").toString().replace("%", ""));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
