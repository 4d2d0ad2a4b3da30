// Stand-in for the app's HTTP backend: follows, fans and friends, blacklists, families with their
// group chats (teams, kept in step with the IM stand-in) and currency, lucky money and the public
// chat hall.
package server;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

class SocialRoutes {

    private static final Map<Backend, SocialRoutes> STATES = new WeakHashMap<>();
    private static final long WEEK = 7 * 24 * 3600 * 1000L;

    /** Followees by follower. */
    final Map<Long, Set<Long>> follows = new HashMap<>();
    final Map<Long, Set<Long>> blacklists = new HashMap<>();
    final Map<String, Family> families = new LinkedHashMap<>();
    final Map<Long, String> familyOf = new HashMap<>();
    final Map<String, Team> teams = new LinkedHashMap<>();
    /** Requests to join a family by ticket id: {familyId, uid}. */
    final Map<String, long[]> applications = new HashMap<>();
    final Map<String, LuckyMoney> luckyMoney = new HashMap<>();
    final Random random = new Random();
    long hallUid, hallRoomId;

    static final class Family {
        String id, name, icon;
        long owner;
        boolean openMoney, openGame;
        long created = System.currentTimeMillis();
        final Set<Long> members = new LinkedHashSet<>();
        final Map<Long, Double> money = new HashMap<>();
        final Map<Long, List<Map<String, Object>>> records = new HashMap<>();
    }

    static final class Team {
        String id, tid, name, icon, familyId;
        long owner;
        boolean verify;
        /** uid -> {id, uid, role (1 owner, 2 manager, 3 member), disable, promt}. */
        final Map<Long, Map<String, Object>> members = new LinkedHashMap<>();
        final List<Map<String, Object>> bill = new ArrayList<>();
    }

    static final class LuckyMoney {
        String id, tid;
        long sender;
        double amount;
        int count;
        final Map<Long, Double> claimed = new LinkedHashMap<>();
    }

    static SocialRoutes of(Backend b) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(b, k -> new SocialRoutes());
        }
    }

    static void register(Backend b) {
        SocialRoutes s = of(b);
        // ---- follows, fans, friends, blacklist
        b.route("fans/like", r -> {
            long uid = b.caller(r), target = r.l("likedUid");
            b.user(target);
            if (uid == target) throw new Backend.Fail(1005, "不能关注自己");
            if (r.i("type", 1) == 1) s.set(s.follows, uid).add(target);
            else s.set(s.follows, uid).remove(target);
            return s.follows(uid, target) && s.follows(target, uid);
        });
        b.route("fans/islike", r -> s.follows(r.l("uid"), r.l("isLikeUid")));
        b.route("fans/following", r -> {
            List<Object> out = new ArrayList<>();
            for (long u : page(new ArrayList<>(s.set(s.follows, r.l("uid"))), r)) {
                Map<String, Object> m = new HashMap<>(b.user(u));
                m.put("userInRoom", null);
                out.add(m);
            }
            return out;
        });
        b.route("fans/fanslist", r -> {
            List<Object> out = new ArrayList<>();
            for (long u : page(s.fans(r.l("uid")), r)) {
                Map<String, Object> m = new HashMap<>(b.user(u));
                m.put("valid", true);
                out.add(m);
            }
            return Collections.singletonMap("fansList", out);
        });
        b.route("fans/friends", r -> {
            List<String> out = new ArrayList<>();
            long uid = r.l("uid");
            for (long u : s.set(s.follows, uid)) if (s.follows(u, uid)) out.add(String.valueOf(u));
            return out;
        });
        b.route("fans/search", r -> {
            long uid = r.l("uid");
            String key = r.need("key");
            Set<Long> all = new LinkedHashSet<>(s.set(s.follows, uid));
            all.addAll(s.fans(uid));
            List<Object> out = new ArrayList<>();
            for (long u : all) {
                Map<String, Object> m = b.user(u);
                if (String.valueOf(m.get("nick")).contains(key) || key.equals(String.valueOf(m.get("erbanNo"))) || key.equals(String.valueOf(u))) {
                    out.add(m);
                }
            }
            return out;
        });
        b.route("user/blacklist/list", r -> {
            List<String> out = new ArrayList<>();
            for (long u : s.set(s.blacklists, b.caller(r))) out.add(String.valueOf(u));
            return out;
        });
        b.route("user/blacklist/add", r -> {
            long uid = b.caller(r), target = r.l("targetUid");
            b.user(target);
            if (uid == target) throw new Backend.Fail(1005, "不能拉黑自己");
            s.set(s.blacklists, uid).add(target);
            NimServer.block(String.valueOf(uid), String.valueOf(target), true);
            return null;
        });
        b.route("user/blacklist/remove", r -> {
            s.set(s.blacklists, b.caller(r)).remove(r.l("targetUid"));
            NimServer.block(String.valueOf(b.caller(r)), r.s("targetUid"), false);
            return null;
        });
        // ---- families
        b.route("family/mine", r -> {
            String id = s.familyOf.get(r.l("uid"));
            return id == null ? null : s.view(b, s.families.get(id), r.l("uid"));
        });
        b.route("family/get", r -> s.view(b, s.family(r.need("familyId")), r.l("uid")));
        b.route("family/rank", r -> {
            List<Family> list = new ArrayList<>(s.families.values());
            if (r.i("type", 1) == 1) list.sort((x, y) -> y.members.size() - x.members.size());
            else list.sort((x, y) -> Long.compare(y.created, x.created));
            int size = r.i("pageSize", 20), from = (r.i("pageNum", 1) - 1) * size;
            List<Object> out = new ArrayList<>();
            for (Family f : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
                Map<String, Object> m = new HashMap<>();
                m.put("id", f.id);
                m.put("name", f.name);
                m.put("icon", f.icon);
                out.add(m);
            }
            return Collections.singletonMap("familys", out);
        });
        b.route("family/members", r -> {
            Family f = s.family(r.need("familyId"));
            String key = r.s("key");
            List<Long> found = new ArrayList<>();
            for (long u : f.members) {
                Object nick = b.user(u).get("nick");
                if (key == null || key.isEmpty() || String.valueOf(nick).contains(key) || String.valueOf(u).contains(key)) found.add(u);
            }
            List<Object> out = new ArrayList<>();
            for (long u : page(found, r)) out.add(s.member(b, u));
            return out;
        });
        b.route("family/apply", r -> {
            long uid = b.caller(r);
            Family f = s.family(r.need("familyId"));
            if (s.familyOf.containsKey(uid)) throw new Backend.Fail(6001, "你已经加入了家族");
            for (long[] a : s.applications.values()) {
                if (a[1] == uid && f.id.equals(String.valueOf(a[0]))) throw new Backend.Fail(6002, "已经申请过了，请等待族长审核");
            }
            s.applications.put(String.valueOf(b.newId()), new long[]{Long.parseLong(f.id), uid});
            return "申请已提交，请等待族长审核";
        });
        b.route("sysmsg/approve", r -> {
            long[] a = s.applications.get(r.need("ticketId"));
            if (a == null) throw new Backend.Fail(404, "申请不存在");
            Family f = s.family(String.valueOf(a[0]));
            if (f.owner != b.caller(r)) throw new Backend.Fail(403, "只有族长可以审核");
            s.applications.remove(r.s("ticketId"));
            if (r.i("servantId", 0) == 1) {
                if (s.familyOf.containsKey(a[1])) throw new Backend.Fail(6001, "对方已经加入了家族");
                joinFamily(b, f.id, a[1]);
            }
            return new HashMap<>();
        });
        b.route("family/quit", r -> {
            long uid = b.caller(r);
            Family f = s.family(r.need("familyId"));
            if (!f.members.contains(uid)) throw new Backend.Fail(6003, "你不在这个家族");
            if (f.owner == uid) throw new Backend.Fail(6004, "族长不能退出家族");
            f.members.remove(uid);
            s.familyOf.remove(uid);
            b.user(uid).remove("familyId");
            for (Team t : s.teams.values()) {
                if (f.id.equals(t.familyId) && t.members.remove(uid) != null) {
                    NimServer.removeTeamMember(String.valueOf(uid), t.tid, String.valueOf(uid));
                }
            }
            return "已退出家族";
        });
        b.route("family/money", r -> {
            long uid = b.caller(r);
            Family f = s.families.get(s.familyOf.get(uid));
            if (f == null) throw new Backend.Fail(6003, "你还没有加入家族");
            Map<String, Object> m = new HashMap<>();
            m.put("balance", f.money.getOrDefault(uid, 0d));
            m.put("familyName", f.name);
            List<Map<String, Object>> records = new ArrayList<>(f.records.getOrDefault(uid, new ArrayList<>()));
            Collections.reverse(records);
            m.put("records", records);
            return m;
        });
        // ---- teams (family group chats)
        b.route("team/create", r -> {
            long uid = b.caller(r);
            Family f = s.family(r.need("familyId"));
            if (!f.members.contains(uid)) throw new Backend.Fail(6003, "你不在这个家族");
            String name = r.need("name");
            if (name.trim().isEmpty() || name.length() > 15) throw new Backend.Fail(6005, "群名称为1到15个字");
            Team t = new Team();
            t.id = String.valueOf(b.newId());
            t.tid = String.valueOf(b.newId());
            t.name = name;
            t.icon = r.s("icon");
            t.familyId = f.id;
            t.owner = uid;
            t.verify = "true".equals(r.s("verify"));
            s.addMember(b, t, uid, 1);
            List<String> accounts = new ArrayList<>();
            for (long u : s.uids(r.s("members"))) {
                if (f.members.contains(u) && u != uid) {
                    s.addMember(b, t, u, 3);
                    accounts.add(String.valueOf(u));
                }
            }
            s.teams.put(t.id, t);
            NimServer.createTeam(t.tid, t.name, TeamTypeEnum.Advanced, String.valueOf(uid), accounts);
            return "创建成功";
        });
        b.route("team/get", r -> {
            long uid = b.caller(r);
            for (Team t : s.teams.values()) if (t.tid.equals(r.need("tid"))) return s.view(t, uid);
            throw new Backend.Fail(404, "群不存在");
        });
        b.route("team/prompt", r -> {
            long uid = b.caller(r);
            s.member(s.team(r.need("id")), uid).put("promt", "true".equals(r.s("promt")));
            return null;
        });
        b.route("team/verify", r -> {
            long uid = b.caller(r);
            Team t = s.team(r.need("id"));
            s.need(t, uid, 1);
            t.verify = "true".equals(r.s("verify"));
            return s.view(t, uid);
        });
        b.route("team/icon", r -> {
            long uid = b.caller(r);
            Team t = s.team(r.need("id"));
            s.need(t, uid, 2);
            t.icon = r.need("icon");
            return s.view(t, uid);
        });
        b.route("team/name", r -> {
            long uid = b.caller(r);
            Team t = s.team(r.need("id"));
            s.need(t, uid, 2);
            String name = r.need("name");
            if (name.trim().isEmpty() || name.length() > 15) throw new Backend.Fail(6005, "群名称为1到15个字");
            t.name = name;
            NimServer.renameTeam(t.tid, name);
            return s.view(t, uid);
        });
        b.route("team/members", r -> {
            Team t = s.team(r.need("id"));
            s.member(t, b.caller(r));
            List<Object> list = new ArrayList<>();
            for (long u : page(new ArrayList<>(t.members.keySet()), r)) list.add(s.memberView(b, t, u));
            Map<String, Object> m = new HashMap<>();
            m.put("count", t.members.size());
            m.put("memberList", list);
            return m;
        });
        b.route("team/members/search", r -> {
            Team t = s.team(r.need("id"));
            s.member(t, b.caller(r));
            String key = r.need("key");
            List<Object> out = new ArrayList<>();
            for (long u : t.members.keySet()) {
                if (String.valueOf(b.user(u).get("nick")).contains(key) || String.valueOf(u).contains(key)) out.add(s.memberView(b, t, u));
            }
            return out;
        });
        b.route("team/members/add", r -> {
            long uid = b.caller(r);
            Team t = s.team(r.need("id"));
            s.need(t, uid, 2);
            Family f = s.family(t.familyId);
            List<String> accounts = new ArrayList<>();
            for (long u : s.uids(r.need("uids"))) {
                if (!f.members.contains(u)) throw new Backend.Fail(6006, "只能添加本家族的成员");
                if (!t.members.containsKey(u)) {
                    s.addMember(b, t, u, 3);
                    accounts.add(String.valueOf(u));
                }
            }
            NimServer.addTeamMembers(String.valueOf(t.owner), t.tid, accounts);
            return null;
        });
        b.route("team/members/remove", r -> {
            long uid = b.caller(r), target = r.l("targetUid");
            Team t = s.team(r.need("id"));
            int role = s.need(t, uid, 2);
            if ((Integer) s.member(t, target).get("role") <= role) throw new Backend.Fail(403, "没有权限");
            t.members.remove(target);
            NimServer.removeTeamMember(String.valueOf(t.owner), t.tid, String.valueOf(target));
            return null;
        });
        b.route("team/manager", r -> {
            long uid = b.caller(r), target = r.l("targetUid");
            Team t = s.team(r.need("id"));
            s.need(t, uid, 1);
            Map<String, Object> m = s.member(t, target);
            if (target == uid) throw new Backend.Fail(403, "没有权限");
            m.put("role", "true".equals(r.s("manager")) ? 2 : 3);
            NimServer.setTeamManager(String.valueOf(t.owner), t.tid, String.valueOf(target), "true".equals(r.s("manager")));
            return null;
        });
        b.route("team/disable", r -> {
            long uid = b.caller(r), target = r.l("targetUid");
            Team t = s.team(r.need("id"));
            int role = s.need(t, uid, 2);
            Map<String, Object> m = s.member(t, target);
            if ((Integer) m.get("role") <= role) throw new Backend.Fail(403, "没有权限");
            boolean disable = "true".equals(r.s("disable"));
            m.put("disable", disable);
            NimServer.muteTeam(String.valueOf(t.owner), t.tid, String.valueOf(target), disable);
            return null;
        });
        b.route("team/dismiss", r -> {
            long uid = b.caller(r);
            Team t = s.team(r.need("id"));
            s.need(t, uid, 1);
            s.teams.remove(t.id);
            NimServer.dismissTeam(String.valueOf(t.owner), t.tid);
            return null;
        });
        b.route("team/quit", r -> {
            long uid = b.caller(r);
            Team t = s.team(r.need("id"));
            if ((Integer) s.member(t, uid).get("role") == 1) throw new Backend.Fail(403, "群主不能退群，可以解散");
            t.members.remove(uid);
            NimServer.removeTeamMember(String.valueOf(uid), t.tid, String.valueOf(uid));
            return null;
        });
        b.route("team/bill", r -> {
            Team t = s.team(r.need("id"));
            s.need(t, b.caller(r), 1);
            long since = System.currentTimeMillis() - WEEK;
            double total = 0;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> rec : t.bill) {
                if ((Long) rec.get("time") < since) continue;
                total += (Double) rec.get("amount");
                out.add(0, rec);
            }
            Map<String, Object> m = new HashMap<>();
            m.put("total", total);
            m.put("records", out);
            return m;
        });
        // ---- lucky money in a team, paid in family currency
        b.route("luckymoney/send", r -> {
            long uid = b.caller(r);
            Team t = null;
            for (Team x : s.teams.values()) if (x.tid.equals(r.need("tid"))) t = x;
            if (t == null) throw new Backend.Fail(404, "群不存在");
            s.member(t, uid);
            double amount = Double.parseDouble(r.need("amount"));
            int count = r.i("count", 0);
            if (count < 1 || count > t.members.size()) throw new Backend.Fail(6007, "红包个数为1到群成员数");
            if (amount < count) throw new Backend.Fail(6008, "每个红包至少1家族币");
            Family f = s.family(t.familyId);
            if (!f.openMoney) throw new Backend.Fail(6009, "家族未开通家族币");
            double balance = f.money.getOrDefault(uid, 0d);
            if (balance < amount) throw new Backend.Fail(2103, "家族币不足");
            f.money.put(uid, balance - amount);
            s.record(f, uid, "发红包", -amount);
            LuckyMoney l = new LuckyMoney();
            l.id = String.valueOf(b.newId());
            l.tid = t.tid;
            l.sender = uid;
            l.amount = amount;
            l.count = count;
            s.luckyMoney.put(l.id, l);
            Map<String, Object> rec = new HashMap<>();
            rec.put("uid", uid);
            rec.put("nick", b.user(uid).get("nick"));
            rec.put("amount", amount);
            rec.put("desc", "发红包" + count + "个");
            rec.put("time", System.currentTimeMillis());
            t.bill.add(rec);
            return s.view(b, l, uid);
        });
        b.route("luckymoney/claim", r -> {
            long uid = b.caller(r);
            LuckyMoney l = s.luckyMoney.get(r.need("id"));
            if (l == null) throw new Backend.Fail(404, "红包不存在");
            Team t = null;
            for (Team x : s.teams.values()) if (x.tid.equals(l.tid)) t = x;
            if (t == null || !t.members.containsKey(uid)) throw new Backend.Fail(403, "你不在这个群");
            if (l.claimed.containsKey(uid)) throw new Backend.Fail(6010, "你已经领过这个红包了");
            if (l.claimed.size() >= l.count) throw new Backend.Fail(6011, "红包已被领完");
            double left = l.amount;
            for (double v : l.claimed.values()) left -= v;
            int rest = l.count - l.claimed.size();
            double got = rest == 1 ? left : Math.max(1, Math.floor(s.random.nextDouble() * (left - rest) * 2 / rest) + 1);
            got = Math.min(got, left - (rest - 1));
            l.claimed.put(uid, got);
            Family f = s.family(t.familyId);
            f.money.put(uid, f.money.getOrDefault(uid, 0d) + got);
            s.record(f, uid, "领红包", got);
            return s.view(b, l, uid);
        });
        b.route("luckymoney/detail", r -> {
            LuckyMoney l = s.luckyMoney.get(r.need("id"));
            if (l == null) throw new Backend.Fail(404, "红包不存在");
            return s.view(b, l, b.caller(r));
        });
        // ---- public chat hall
        // The hall's chat room exists from the start; client/init (which tells the app the hall) makes sure of it.
        s.hall(b);
        Backend.Route init = b.routes.get("client/init");
        if (init != null) b.route("client/init", r -> {
            s.hall(b);
            return init.handle(r);
        });
        b.route("publicroom/mute", r -> {
            long uid = b.caller(r), target = r.l("targetUid");
            s.hall(b);
            String room = String.valueOf(s.hallRoomId);
            List<ChatRoomMember> ms = NIMClient.syncRequest(NimServer.fetchRoomMembers(room, Collections.singletonList(String.valueOf(uid)))).data;
            if (ms == null || ms.isEmpty() || ms.get(0).getMemberType() != MemberType.ADMIN && ms.get(0).getMemberType() != MemberType.CREATOR) {
                throw new Backend.Fail(403, "只有管理员可以禁言");
            }
            long duration = r.l("duration");
            if (duration <= 0 || duration > 720 * 3600) throw new Backend.Fail(400, "禁言时长为0到720小时");
            if (r.need("reason").isEmpty()) throw new Backend.Fail(400, "请输入禁言理由");
            InvocationFuture<ChatRoomMember> f = NimServer.mark(String.valueOf(s.hallUid), 2, true, room, String.valueOf(target));
            if (NIMClient.syncRequest(f).code != ResponseCode.RES_SUCCESS) throw new Backend.Fail(403, "不能禁言该用户");
            return true;
        });
    }

    // ---------------------------------------------------------------- helpers for tests and the start

    /** Creates a family owned by owner (who must be in none) and returns its id. */
    static String createFamily(Backend b, long owner, String name, boolean openMoney, boolean openGame) {
        SocialRoutes s = of(b);
        synchronized (b) {
            if (s.familyOf.containsKey(owner)) throw new Backend.Fail(6001, "已经加入了家族");
            Family f = new Family();
            f.id = String.valueOf(b.newId());
            f.name = name;
            f.owner = owner;
            f.openMoney = openMoney;
            f.openGame = openGame;
            s.families.put(f.id, f);
            f.members.add(owner);
            s.familyOf.put(owner, f.id);
            b.user(owner).put("familyId", f.id);
            return f.id;
        }
    }

    static void joinFamily(Backend b, String familyId, long uid) {
        SocialRoutes s = of(b);
        synchronized (b) {
            s.family(familyId).members.add(uid);
            s.familyOf.put(uid, familyId);
            b.user(uid).put("familyId", familyId);
        }
    }

    /** Gives a member family currency (the family's treasurer does this on the web). */
    static void addFamilyMoney(Backend b, long uid, double amount) {
        SocialRoutes s = of(b);
        synchronized (b) {
            Family f = s.family(s.familyOf.get(uid));
            f.money.put(uid, f.money.getOrDefault(uid, 0d) + amount);
            s.record(f, uid, "家族发放", amount);
        }
    }

    /** The hall's owner makes uid an admin of the public chat hall. */
    static void makeHallAdmin(Backend b, long uid) {
        SocialRoutes s = of(b);
        synchronized (b) {
            s.hall(b);
            NimServer.mark(String.valueOf(s.hallUid), 1, true, String.valueOf(s.hallRoomId), String.valueOf(uid));
        }
    }

    // ---------------------------------------------------------------- internals

    Set<Long> set(Map<Long, Set<Long>> map, long uid) {
        return map.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    boolean follows(long uid, long target) {
        return set(follows, uid).contains(target);
    }

    List<Long> fans(long uid) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) if (e.getValue().contains(uid)) out.add(e.getKey());
        return out;
    }

    static List<Long> page(List<Long> all, Backend.Req r) {
        int size = r.i("pageSize", 20), from = (Math.max(1, r.i("pageNo", r.i("pageNum", r.i("page", 1)))) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    List<Long> uids(String list) {
        List<Long> out = new ArrayList<>();
        if (list != null) for (String u : list.split(",")) if (!u.trim().isEmpty()) out.add(Long.parseLong(u.trim()));
        return out;
    }

    Family family(String id) {
        Family f = id == null ? null : families.get(id);
        if (f == null) throw new Backend.Fail(404, "家族不存在");
        return f;
    }

    Team team(String id) {
        Team t = teams.get(id);
        if (t == null) throw new Backend.Fail(404, "群不存在");
        return t;
    }

    Map<String, Object> member(Team t, long uid) {
        Map<String, Object> m = t.members.get(uid);
        if (m == null) throw new Backend.Fail(403, "你不在这个群");
        return m;
    }

    /** The caller's role, refused unless it is at least maxRole (1 owner, 2 manager). */
    int need(Team t, long uid, int maxRole) {
        int role = (Integer) member(t, uid).get("role");
        if (role > maxRole) throw new Backend.Fail(403, "没有权限");
        return role;
    }

    void addMember(Backend b, Team t, long uid, int role) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", String.valueOf(b.newId()));
        m.put("role", role);
        m.put("disable", false);
        m.put("promt", true);
        t.members.put(uid, m);
    }

    void record(Family f, long uid, String desc, double amount) {
        Map<String, Object> rec = new HashMap<>();
        rec.put("desc", desc);
        rec.put("amount", amount);
        rec.put("time", System.currentTimeMillis());
        f.records.computeIfAbsent(uid, k -> new ArrayList<>()).add(rec);
    }

    Map<String, Object> member(Backend b, long uid) {
        Map<String, Object> u = b.user(uid), m = new HashMap<>();
        m.put("uid", uid);
        m.put("nick", u.get("nick"));
        m.put("icon", u.get("avatar"));
        return m;
    }

    Map<String, Object> memberView(Backend b, Team t, long uid) {
        Map<String, Object> m = new HashMap<>(t.members.get(uid));
        m.put("uid", uid);
        m.put("account", String.valueOf(uid));
        m.put("nick", b.user(uid).get("nick"));
        m.put("teamNick", b.user(uid).get("nick"));
        return m;
    }

    Map<String, Object> view(Team t, long uid) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", t.id);
        m.put("tid", t.tid);
        m.put("name", t.name);
        m.put("icon", t.icon);
        m.put("familyId", t.familyId);
        m.put("uid", t.owner);
        m.put("verify", t.verify);
        m.put("memberCount", t.members.size());
        int managers = 0, disabled = 0;
        for (Map<String, Object> x : t.members.values()) {
            if ((Integer) x.get("role") == 2) managers++;
            if ((Boolean) x.get("disable")) disabled++;
        }
        m.put("managerCount", managers);
        m.put("disabledCount", disabled);
        Map<String, Object> me = t.members.get(uid);
        m.put("role", me == null ? 0 : me.get("role"));
        m.put("promt", me != null && (Boolean) me.get("promt"));
        return m;
    }

    Map<String, Object> view(Backend b, Family f, long uid) {
        Map<String, Object> m = new HashMap<>();
        m.put("familyId", f.id);
        m.put("familyName", f.name);
        m.put("familyIcon", f.icon);
        m.put("memberCount", f.members.size());
        m.put("openMoney", f.openMoney);
        m.put("openGame", f.openGame);
        m.put("owner", f.owner);
        List<Object> groups = new ArrayList<>();
        for (Team t : teams.values()) if (f.id.equals(t.familyId)) groups.add(view(t, uid));
        m.put("groups", groups);
        m.put("games", new ArrayList<>());
        List<Object> members = new ArrayList<>();
        for (long u : f.members) if (members.size() < 10) members.add(member(b, u));
        m.put("members", members);
        return m;
    }

    Map<String, Object> view(Backend b, LuckyMoney l, long uid) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", l.id);
        m.put("senderUid", l.sender);
        m.put("senderNick", b.user(l.sender).get("nick"));
        m.put("amount", l.amount);
        m.put("count", l.count);
        m.put("receiveUid", l.claimed.containsKey(uid) ? uid : 0);
        m.put("myAmount", l.claimed.getOrDefault(uid, 0d));
        m.put("claimStatus", l.claimed.containsKey(uid) ? 2 : l.claimed.size() >= l.count ? 3 : 1);
        List<Object> receivers = new ArrayList<>();
        for (Map.Entry<Long, Double> e : l.claimed.entrySet()) {
            Map<String, Object> x = member(b, e.getKey());
            x.put("amount", e.getValue());
            receivers.add(x);
        }
        m.put("receivers", receivers);
        return m;
    }

    /** The hall of client/init (its chat room and owner account); the owner stays in the room. */
    void hall(Backend b) {
        hallRoomId = ((Number) CoreRoutes.INIT.get("publicChatRoomId")).longValue();
        hallUid = Long.parseLong(String.valueOf(CoreRoutes.INIT.get("publicChatRoomUid")));
        if (!b.users.containsKey(hallUid)) {
            Map<String, Object> u = new HashMap<>();
            u.put("uid", hallUid);
            u.put("nick", "公聊大厅");
            u.put("erbanNo", hallUid + 100000);
            b.users.put(hallUid, u);
        }
        String room = String.valueOf(hallRoomId), owner = String.valueOf(hallUid);
        NimServer.createChatRoom(room, owner, new HashMap<>());
        List<ChatRoomMember> in = NIMClient.syncRequest(NimServer.fetchRoomMembers(room, Collections.singletonList(owner))).data;
        if (in == null || in.isEmpty() || !in.get(0).isOnline()) NimServer.enterChatRoom(owner, new EnterChatRoomData(room));
    }
}
