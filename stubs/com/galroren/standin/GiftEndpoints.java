/*
 * Part of the stand-in platform server (see PlatformServer): the gift center under uc/Api/. The
 * gifts come from the server's data file data/gifts.json: each has the codes still to give out
 * and the codes already given to other players before. A claim gives the user the next code, once
 * per user (a later claim gives the same code), and lists it in the user's gifts; a gift runs out
 * when its codes do. A random code ("taohao") is one of the codes already given out.
 */
package com.galroren.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public class GiftEndpoints {

    /** One gift of the data file, with what the server keeps of it. */
    public static class Gift {
        int gift_id;
        String gift_name;
        String gift_content;
        String gift_method;
        String gift_stime;
        String gift_etime;
        String gift_type;
        int git_class_type;
        /** The command a command gift (class 5) asks for. */
        String command;
        List<String> codes;
        List<String> issued;

        /** The codes still to give out. */
        private transient Deque<String> left;
        /** The code and claim time of each user who claimed it, by user name. */
        private transient Map<String, String[]> claims;

        public int id() {
            return gift_id;
        }

        public synchronized int left() {
            return left.size();
        }

        /** The code the user holds, or null. */
        public synchronized String codeOf(String userName) {
            String[] claim = claims.get(userName);
            return claim == null ? null : claim[0];
        }
    }

    private static final Map<PlatformServer, GiftEndpoints> BY_SERVER = new WeakHashMap<>();

    /** The gifts the server offers, in list order (a test may add some). */
    public final List<Gift> gifts = new ArrayList<>();
    /** The gifts each user claimed, latest first, by user name. */
    private final Map<String, List<Gift>> claimed = new LinkedHashMap<>();
    private final Random random = new Random();

    /** The gift center of that server. */
    public static synchronized GiftEndpoints of(PlatformServer server) {
        return BY_SERVER.get(server);
    }

    GiftEndpoints(PlatformServer server) throws Exception {
        String json = new String(Files.readAllBytes(UserCenterEndpoints.DATA.resolve("gifts.json")), StandardCharsets.UTF_8);
        List<Gift> loaded = new Gson().fromJson(json, new TypeToken<List<Gift>>() {}.getType());
        for (Gift gift : loaded) {
            add(gift);
        }
        synchronized (GiftEndpoints.class) {
            BY_SERVER.put(server, this);
        }

        // Gift list: page, pageSize -> {data: [GameGift], total}.
        server.route("uc/Api/getList/2", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            List<Gift> all;
            synchronized (gifts) {
                all = new ArrayList<>(gifts);
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (Gift gift : page(all, p)) {
                page.add(bean(gift, user));
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("data", page);
            list.put("total", all.size());
            return UserCenterEndpoints.data(list);
        });
        // Gift detail: id -> GameGift, with the user's code once claimed.
        server.route("uc/Api/getArticleMess/2", p -> {
            Users.User user = server.users.of(p);
            Gift gift = gift(p.get("id"));
            if (user == null || gift == null) {
                return PlatformServer.refuse(user == null ? "Please log in first" : "This gift does not exist");
            }
            return UserCenterEndpoints.data(bean(gift, user));
        });
        // Claim: gift_id, command -> the code.
        server.route("uc/Api/selGift", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            return claim(user.name, p.get("gift_id"), p.get("command"));
        });
        // Random code: gift_id -> one of the codes already given out.
        server.route("uc/Api/randomGift", p -> {
            Gift gift = gift(p.get("gift_id"));
            if (server.users.of(p) == null || gift == null) {
                return PlatformServer.refuse(gift == null ? "This gift does not exist" : "Please log in first");
            }
            synchronized (gift) {
                List<String> given = new ArrayList<>(gift.issued);
                for (String[] claim : gift.claims.values()) {
                    given.add(claim[0]);
                }
                if (given.isEmpty()) {
                    return PlatformServer.refuse("No codes of this gift have been given out yet");
                }
                return UserCenterEndpoints.data(given.get(random.nextInt(given.size())));
            }
        });
        // My gifts: page, pageSize -> [GameGift] the user claimed, latest claim first.
        server.route("uc/Api/getMyGiftKeys", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            List<Gift> mine;
            synchronized (claimed) {
                mine = new ArrayList<>(claimed.getOrDefault(user.name, new ArrayList<>()));
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (Gift gift : page(mine, p)) {
                page.add(bean(gift, user));
            }
            return UserCenterEndpoints.data(page);
        });
    }

    /**
     * A player claims a gift (with the command a command gift asks for): the reply gives the
     * player's code, a new one the first time.
     */
    public Map<String, Object> claim(String userName, String giftId, String command) {
        Gift gift = gift(giftId);
        if (gift == null) {
            return PlatformServer.refuse("This gift does not exist");
        }
        synchronized (gift) {
            String held = gift.codeOf(userName);
            if (held != null) {
                return UserCenterEndpoints.data(held);
            }
            if (gift.git_class_type == 5 && !gift.command.equals(command)) {
                return PlatformServer.refuse("Wrong command, please check it and try again");
            }
            if (gift.left.isEmpty()) {
                return PlatformServer.refuse("All codes of this gift have been claimed");
            }
            String code = gift.left.poll();
            gift.claims.put(userName, new String[] {code, now()});
            synchronized (claimed) {
                claimed.computeIfAbsent(userName, name -> new ArrayList<>()).add(0, gift);
            }
            return UserCenterEndpoints.data(code);
        }
    }

    /** Adds a gift to the end of the list. */
    public void add(Gift gift) {
        gift.left = new ArrayDeque<>(gift.codes);
        gift.claims = new LinkedHashMap<>();
        if (gift.issued == null) {
            gift.issued = new ArrayList<>();
        }
        synchronized (gifts) {
            gifts.add(gift);
        }
    }

    /** A plain gift with that many codes to give out (for a run or test that needs more gifts). */
    public Gift add(int id, String name, int codes) {
        Gift gift = new Gift();
        gift.gift_id = id;
        gift.gift_name = name;
        gift.gift_content = name;
        gift.gift_method = "Enter the code in the game under Settings > Redeem code";
        gift.gift_stime = "2024-01-01";
        gift.gift_etime = "2030-12-31";
        gift.gift_type = "1";
        gift.git_class_type = 1;
        gift.codes = new ArrayList<>();
        for (int i = 1; i <= codes; i++) {
            gift.codes.add(String.format("GIFT%d-%04d", id, i));
        }
        add(gift);
        return gift;
    }

    public Gift gift(String id) {
        synchronized (gifts) {
            for (Gift gift : gifts) {
                if (String.valueOf(gift.gift_id).equals(id)) {
                    return gift;
                }
            }
        }
        return null;
    }

    /** The GameGift fields as the SDK reads them, for that user. */
    private static Map<String, Object> bean(Gift gift, Users.User user) {
        synchronized (gift) {
            int total = gift.codes.size() + gift.issued.size();
            String[] claim = gift.claims.get(user.name);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("gift_id", gift.gift_id);
            b.put("gift_name", gift.gift_name);
            b.put("gift_content", gift.gift_content);
            b.put("gift_method", gift.gift_method);
            b.put("gift_stime", gift.gift_stime);
            b.put("gift_etime", gift.gift_etime);
            b.put("gift_type", gift.gift_type);
            b.put("git_class_type", gift.git_class_type);
            b.put("gift_total", total);
            b.put("total", total);
            b.put("be_left_num", gift.left.size());
            b.put("had_get", claim != null);
            b.put("gift_key", claim == null ? "" : claim[0]);
            b.put("gift_get_time", claim == null ? "" : claim[1]);
            return b;
        }
    }

    /** The items of the 1-based page the request asks for. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "30")));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
