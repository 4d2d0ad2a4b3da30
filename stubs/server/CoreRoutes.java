// Stand-in for the app's HTTP backend: start-up settings and file uploads.
package server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class CoreRoutes {

    /** The settings client/init answers; a test may change them before the app starts. */
    static final Map<String, Object> INIT = new HashMap<>();

    static {
        INIT.put("exchangeGoldRate", 1.0);
        INIT.put("exchangeRate", 1.0);
        INIT.put("boxOpenState", 1);
        INIT.put("publicChatRoomId", 1);
        INIT.put("publicChatRoomUid", "1");
        INIT.put("secretaryUid", 10001);
        INIT.put("systemMessageUid", 10000);
        INIT.put("certify", true);
        INIT.put("isThirdLoginBind", true);
    }

    static void register(Backend b) {
        b.route("client/init", r -> INIT);
        b.route("file/upload", r -> {
            if (r.type == null || !r.type.contains("boundary=")) throw new Backend.Fail(400, "缺少文件");
            byte[] boundary = ("--" + r.type.substring(r.type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            int head = body.indexOf("\r\n\r\n");
            int end = body.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), head);
            if (head < 0 || end < 0) throw new Backend.Fail(400, "缺少文件");
            String disposition = body.substring(0, head);
            int n = disposition.indexOf("filename=\"");
            String name = b.newId() + "-" + (n < 0 ? "file" : disposition.substring(n + 10, disposition.indexOf('"', n + 10)));
            b.files.put(name, body.substring(head + 4, end - 2).getBytes(StandardCharsets.ISO_8859_1));
            return b.url() + "files/" + name;
        });
    }
}
