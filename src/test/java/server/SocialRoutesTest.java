package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The backend's rules for follows, blacklists, family teams, lucky money and the public hall. */
@RunWith(RobolectricTestRunner.class)
public class SocialRoutesTest {

    private Backend b;
    private long a, c, d;

    @Before
    public void setUp() throws Exception {
        NimServer.reset();
        b = Backend.start();
        SocialRoutes.register(b);
        a = user("13800000001");
        c = user("13800000002");
        d = user("13800000003");
    }

    @After
    public void tearDown() {
        b.stop();
    }

    private long user(String phone) {
        long uid = AccountRoutes.newUser(b, phone, "pwd");
        b.user(uid).put("nick", "user" + uid);
        b.uidByTicket.put("t" + uid, uid);
        return uid;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(long as, String path, Object... kv) throws Exception {
        StringBuilder body = new StringBuilder("ticket=t" + as);
        for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        HttpURLConnection con = (HttpURLConnection) new URL(b.url() + path).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = con.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return new Gson().fromJson(out.toString("UTF-8"), Map.class);
    }

    private static int code(Map<String, Object> r) {
        return ((Number) r.get("code")).intValue();
    }

    @Test
    public void followingBothWaysMakesFriendsAndUnfollowEndsIt() throws Exception {
        assertEquals(1005, code(call(a, "fans/like", "likedUid", a, "type", 1)));
        assertEquals(false, call(a, "fans/like", "likedUid", c, "type", 1).get("data"));
        assertEquals(true, call(c, "fans/like", "likedUid", a, "type", 1).get("data"));
        assertEquals(Collections.singletonList(String.valueOf(c)), call(a, "fans/friends", "uid", a).get("data"));
        assertEquals(1, ((List<?>) call(a, "fans/following", "uid", a).get("data")).size());
        assertEquals(1, ((List<?>) ((Map<?, ?>) call(a, "fans/fanslist", "uid", a).get("data")).get("fansList")).size());
        assertEquals(1, ((List<?>) call(a, "fans/search", "uid", a, "key", "user" + c).get("data")).size());
        call(c, "fans/like", "likedUid", a, "type", 2);
        assertEquals(false, call(a, "fans/islike", "uid", c, "isLikeUid", a).get("data"));
        assertTrue(((List<?>) call(a, "fans/friends", "uid", a).get("data")).isEmpty());
    }

    @Test
    public void blacklistAddsRemovesAndRefusesSelf() throws Exception {
        assertEquals(1005, code(call(a, "user/blacklist/add", "targetUid", a)));
        call(a, "user/blacklist/add", "targetUid", c);
        assertEquals(Collections.singletonList(String.valueOf(c)), call(a, "user/blacklist/list").get("data"));
        call(a, "user/blacklist/remove", "targetUid", c);
        assertTrue(((List<?>) call(a, "user/blacklist/list").get("data")).isEmpty());
    }

    @Test
    public void teamsFollowFamilyRoles() throws Exception {
        String family = SocialRoutes.createFamily(b, a, "豆豆家族", true, false);
        SocialRoutes.joinFamily(b, family, c);
        assertEquals(6005, code(call(a, "team/create", "familyId", family, "name", "1234567890123456")));
        assertEquals(6003, code(call(d, "team/create", "familyId", family, "name", "群")));
        assertEquals(200, code(call(a, "team/create", "familyId", family, "name", "一群", "members", c + "," + d)));
        Map<?, ?> team = (Map<?, ?>) ((List<?>) ((Map<?, ?>) call(a, "family/mine", "uid", a).get("data")).get("groups")).get(0);
        String id = (String) team.get("id"), tid = (String) team.get("tid");
        assertEquals(2.0, team.get("memberCount"));
        assertEquals(2, NimServer.teamMembers(tid).size());
        assertEquals(403, code(call(c, "team/members/remove", "id", id, "targetUid", a)));
        assertEquals(403, code(call(c, "team/manager", "id", id, "targetUid", c, "manager", true)));
        call(a, "team/manager", "id", id, "targetUid", c, "manager", true);
        assertEquals(2.0, ((Map<?, ?>) call(c, "team/get", "tid", tid).get("data")).get("role"));
        assertEquals(6006, code(call(c, "team/members/add", "id", id, "uids", d)));
        assertEquals(403, code(call(a, "team/quit", "id", id)));
        assertEquals(200, code(call(c, "team/quit", "id", id)));
        assertEquals(1, NimServer.teamMembers(tid).size());
        assertEquals(200, code(call(a, "team/dismiss", "id", id)));
        assertEquals(404, code(call(a, "team/get", "tid", tid)));
    }

    @Test
    public void luckyMoneyIsPaidInFamilyCurrencyAndSplitWhole() throws Exception {
        String family = SocialRoutes.createFamily(b, a, "豆豆家族", true, false);
        SocialRoutes.joinFamily(b, family, c);
        call(a, "team/create", "familyId", family, "name", "一群", "members", c);
        String tid = (String) ((Map<?, ?>) ((List<?>) ((Map<?, ?>) call(a, "family/mine", "uid", a).get("data")).get("groups")).get(0)).get("tid");
        assertEquals(2103, code(call(a, "luckymoney/send", "tid", tid, "amount", 10, "count", 2)));
        SocialRoutes.addFamilyMoney(b, a, 10);
        assertEquals(6007, code(call(a, "luckymoney/send", "tid", tid, "amount", 10, "count", 3)));
        String id = (String) ((Map<?, ?>) call(a, "luckymoney/send", "tid", tid, "amount", 10, "count", 2).get("data")).get("id");
        double got = (Double) ((Map<?, ?>) call(a, "luckymoney/claim", "id", id).get("data")).get("myAmount");
        assertEquals(6010, code(call(a, "luckymoney/claim", "id", id)));
        got += (Double) ((Map<?, ?>) call(c, "luckymoney/claim", "id", id).get("data")).get("myAmount");
        assertEquals(10.0, got, 0.001);
        assertEquals(403, code(call(d, "luckymoney/claim", "id", id)));
    }

    @Test
    public void onlyHallAdminsMute() throws Exception {
        Map<?, ?> init = (Map<?, ?>) call(a, "client/init").get("data");
        String room = String.valueOf(((Number) init.get("publicChatRoomId")).longValue());
        NimServer.peer(String.valueOf(c)).enterChatRoom(room, null);
        assertEquals(403, code(call(a, "publicroom/mute", "targetUid", c, "duration", 3600, "reason", "刷屏")));
        SocialRoutes.makeHallAdmin(b, a);
        assertEquals(400, code(call(a, "publicroom/mute", "targetUid", c, "duration", 3600, "reason", "")));
        assertEquals(200, code(call(a, "publicroom/mute", "targetUid", c, "duration", 3600, "reason", "刷屏")));
        List<ChatRoomMember> m = NIMClient.syncRequest(NimServer.fetchRoomMembers(room, Collections.singletonList(String.valueOf(c)))).data;
        assertTrue(m.get(0).isMuted());
    }
}
