/*
 * Part of the stand-in platform server (see PlatformServer): the user-center endpoints under uc/
 * and the language texts under lang/, answered from the request and from what the server keeps.
 */
package com.galroren.standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserCenterEndpoints {
    /** The server's data files. */
    static final Path DATA = Paths.get("stubs/com/galroren/standin/data");

    UserCenterEndpoints(PlatformServer server) {
        // lang/sysLangContent/OVERSEA_SY_SDK/<language>.json: the texts and keys the platform
        // manages for that language; {} for a language it has none for.
        server.page("lang/sysLangContent/OVERSEA_SY_SDK/", path -> {
            Path file = DATA.resolve("lang-" + path.substring(path.lastIndexOf('/') + 1));
            return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "{}";
        });
        server.route("uc/Api/nowTime", p -> {
            Map<String, Object> time = new LinkedHashMap<>();
            time.put("nowTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            time.put("verifyLoginPhoneStatus", AccountEndpoints.verifyLoginPhone ? 1 : 0);
            time.put("otherShow", 1);
            time.put("regState", 1);
            time.put("coinVisibility", "1");
            time.put("voucherVisibility", "1");
            time.put("rechargeProtocolVisibility", "1");
            time.put("defaultLang", "en");
            return data(time);
        });
        String[] names = {"google", "facebook", "twitter", "instagram"};
        server.route("uc/Api/thirdLoginList", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int type = 1; type <= names.length; type++) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("type", type);
                item.put("icon", server.baseUrl() + "site/icon/" + names[type - 1] + ".bmp");
                list.add(item);
            }
            return data(list);
        });
        // Each provider's icon: a plain square in the provider's own colour.
        int[] colours = {0xC83C32, 0x2850B4, 0x1EA0DC, 0xA0289C};
        server.page("site/icon/", path -> {
            int type = Arrays.asList(names).indexOf(path.substring("site/icon/".length()).replace(".bmp", ""));
            return type < 0 ? null : AccountCenterEndpoints.square(colours[type]);
        });
        server.route("uc/Api/activeInfo", p -> PlatformServer.ok());
        server.page("uc/userProtocol.html", path -> page("User Agreement"));
        server.page("uc/privacyProtocol.html", path -> page("Privacy Policy"));
        server.page("site/TopUpService", path -> page("Top-up Service Agreement"));
    }

    /** A plain page with a title and a line of text. */
    static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2><p>The " + title + " of the platform.</p></body></html>";
    }

    static Map<String, Object> data(Object data) {
        Map<String, Object> r = PlatformServer.ok();
        r.put("data", data);
        return r;
    }
}
