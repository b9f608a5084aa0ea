/*
 * Part of the stand-in platform server (see PlatformServer): the float ball's menu, the account
 * endpoints of the user center (profile, real name, password, e-mail binding, profile edit and
 * avatar upload, vouchers, recharge records, account deletion), role submission with the review
 * prompt, and the exit dialog's advert. Each answers from the request and from what the server
 * keeps per user (Users: the profile, and user.kept for roles, vouchers and records). Registered
 * after AccountEndpoints (login), whose e-mail codes it checks.
 */
package com.galroren.standin;

import com.galroren.gamesdk.storage.AesUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AccountCenterEndpoints {
    /** The module types of the float ball's menu, in order (a run or test may change it). */
    public static final List<String> menu = new ArrayList<>(Arrays.asList("2", "3", "4", "5", "6", "7", "9"));
    /** The aggregate layer's role submits, by its user name and then server/role id. */
    public static final Map<String, Map<String, Object>> deepRoles = new ConcurrentHashMap<>();
    /** The level from which the game asks a player once for a review. */
    public static final int REVIEW_LEVEL = 10;

    /** Voucher keys the platform hands out: name, amount, minimum order. */
    private static final Map<String, String[]> REDEEMABLE = new LinkedHashMap<>();
    static {
        REDEEMABLE.put("WELCOME5", new String[]{"5 USD voucher", "5", "20"});
        REDEEMABLE.put("BIG20", new String[]{"20 USD voucher", "20", "100"});
    }

    private static final String[][] MODULES = {
            {"2", "Account"}, {"3", "Gifts"}, {"4", "Messages"}, {"5", "Welfare"},
            {"6", "Events"}, {"7", "Service"}, {"9", "Top up"}};

    private final PlatformServer server;
    /** Pictures uploaded to the image store, by key (e.g. CloudPhoto/image_1_2.jpeg). */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final Random random = new Random();

    AccountCenterEndpoints(PlatformServer server) {
        this.server = server;
        server.route("uc/Api/floatBallData", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("The account does not exist");
            }
            Map<String, Object> ball = new LinkedHashMap<>();
            ball.put("module_type", "1");
            ball.put("icon_url", server.baseUrl() + "site/img/ball.bmp");
            List<Map<String, Object>> items = new ArrayList<>();
            for (String type : menu) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("module_type", type);
                item.put("module_name", moduleName(type));
                item.put("icon_url", server.baseUrl() + "site/img/menu-on.bmp");
                item.put("icon_2_url", server.baseUrl() + "site/img/menu-off.bmp");
                item.put("link_url", "6".equals(type) ? server.baseUrl() + "site/event.html" : "");
                item.put("dotTag", dotTag(user, type));
                items.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("floatBall", ball);
            data.put("floatBallAnother", items);
            return data(data);
        });
        server.route("uc/Api/getUserInfo", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            Map<String, Object> info = Users.info(user);
            info.putIfAbsent("hasGift", "0");
            info.putIfAbsent("hasActivity", "0");
            info.putIfAbsent("hasMessage", "0");
            Map<String, Object> coins = new LinkedHashMap<>();
            coins.put("PTBNum", user.kept.getOrDefault("balance", 0.0));
            coins.put("PTBState", "1");
            info.put("PTB", coins);
            return data(info);
        });
        server.route("uc/Api/Verified", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            Map<String, Object> verified = new LinkedHashMap<>();
            verified.put("realName", p.get("realName"));
            verified.put("identityCard", p.get("identityCard"));
            user.profile.put("verifiedData", verified);
            return PlatformServer.ok();
        });
        server.route("uc/Api/updatePassword", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            if (!user.password.equals(decrypt(p.get("password")))) {
                return PlatformServer.refuse("The current password is wrong");
            }
            user.password = decrypt(p.get("newPassword"));
            return PlatformServer.ok();
        });
        server.route("uc/Api/bindingEmail", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            String email = p.get("email");
            // The code is the one sent to that address (AccountEndpoints' uc/Api/sendEmailCode).
            if (email == null || p.get("code") == null || !p.get("code").equals(AccountEndpoints.codes.get(email))) {
                return PlatformServer.refuse("The verification code is wrong");
            }
            if ("1".equals(p.get("unbind"))) {
                if (!email.equals(user.profile.get("bindEmail"))) {
                    return PlatformServer.refuse("This e-mail is not bound to the account");
                }
                user.profile.remove("bindEmail");
            } else {
                user.profile.put("bindEmail", email);
            }
            AccountEndpoints.codes.remove(email);
            return PlatformServer.ok();
        });
        server.route("uc/Api/uploadImage", p -> {
            if (server.users.of(p) == null) {
                return PlatformServer.refuse("Please log in first");
            }
            pictures.put(p.get("imageKey"), Base64.getDecoder().decode(p.get("image")));
            return PlatformServer.ok();
        });
        // The image store: an uploaded picture as a small bitmap.
        server.page("site/CloudPhoto/", path -> {
            byte[] picture = pictures.get(path.substring("site/".length()));
            BufferedImage image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
            return image == null ? null : bmp(image);
        });
        server.page("site/img/", path -> {
            String name = path.substring("site/img/".length());
            int[] colour = "ball.bmp".equals(name) ? new int[]{127, 70, 0}
                    : "menu-on.bmp".equals(name) ? new int[]{127, 100, 10}
                    : "menu-off.bmp".equals(name) ? new int[]{60, 60, 60}
                    : "exit-ad.bmp".equals(name) ? new int[]{20, 60, 120} : null;
            return colour == null ? null : square((colour[0] << 17) | (colour[1] << 9) | (colour[2] << 1));
        });
        server.route("uc/Api/updateUserOther", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            if (p.get("nickname") != null) {
                user.profile.put("nikeName", p.get("nickname"));
            }
            if (p.get("birthday") != null) {
                user.profile.put("birthday", p.get("birthday"));
            }
            if (p.get("image") != null) {
                user.profile.put("avatarPicture", p.get("image"));
            }
            return PlatformServer.ok();
        });
        server.route("api/Api/getUserVoucher", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            long now = System.currentTimeMillis() / 1000;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> voucher : vouchers(user)) {
                Map<String, Object> shown = new LinkedHashMap<>(voucher);
                if ("0".equals(shown.get("using")) && Long.parseLong((String) shown.get("type_etime")) < now) {
                    shown.put("using", "2");
                }
                list.add(shown);
            }
            return data(list);
        });
        server.route("api/Api/exchangeVoucher", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            String key = p.get("key") == null ? "" : p.get("key").trim().toUpperCase();
            String[] type = REDEEMABLE.get(key);
            if (type == null) {
                return PlatformServer.refuse("This voucher code does not exist");
            }
            List<Map<String, Object>> vouchers = vouchers(user);
            for (Map<String, Object> voucher : vouchers) {
                if (key.equals(voucher.get("voucher_key"))) {
                    return PlatformServer.refuse("This voucher code has already been exchanged");
                }
            }
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> voucher = new LinkedHashMap<>();
            voucher.put("type_id", String.valueOf(vouchers.size() + 1));
            voucher.put("type_pid", p.get("pid"));
            voucher.put("type_sid", "");
            voucher.put("type_name", type[0]);
            voucher.put("type_amount", type[1]);
            voucher.put("voucher_key", key);
            voucher.put("using", "0");
            voucher.put("type_stime", String.valueOf(now));
            voucher.put("type_etime", String.valueOf(now + 30L * 24 * 3600));
            voucher.put("type_Minimum", type[2]);
            voucher.put("voucher_useTime", "");
            vouchers.add(voucher);
            return PlatformServer.ok();
        });
        server.route("uc/Api/getUserGameRecharge", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            List<Map<String, Object>> records = records(user);
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            int size = Integer.parseInt(p.getOrDefault("pageNum", "30"));
            int from = Math.min(records.size(), Math.max(0, (page - 1) * size));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(records.subList(from, Math.min(records.size(), from + size))));
            data.put("total", records.size());
            return data(data);
        });
        // Account deletion: a check (with the password, a one-time code), then the request.
        server.route("uc/Api/verifyCancellation", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            if (!Integer.valueOf(0).equals(user.profile.get("cancellationStatus"))) {
                return PlatformServer.refuse("The account is already being deleted");
            }
            Map<String, Object> code = new LinkedHashMap<>();
            if (p.get("password") != null) {
                if (!user.password.equals(decrypt(p.get("password")))) {
                    return PlatformServer.refuse("The password is wrong");
                }
                String issued = String.valueOf(100000 + random.nextInt(900000));
                user.kept.put("cancellationCode", issued);
                code.put("code", issued);
            }
            return data(code);
        });
        server.route("uc/Api/cancellation", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            if (p.get("password_code") == null || !p.get("password_code").equals(user.kept.remove("cancellationCode"))) {
                return PlatformServer.refuse("Please verify the password again");
            }
            user.profile.put("cancellationStatus", 1);
            Map<String, Object> audit = new LinkedHashMap<>();
            audit.put("auditDays", "7");
            return data(audit);
        });
        // Role data: kept per user and server (roleid), the latest submit of each role.
        server.route("uc/Api/insetGameinfo", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            Map<String, String> role = new LinkedHashMap<>();
            for (String key : new String[]{"roleid", "rolename", "level", "serverNum", "serverName", "dataType",
                    "roleCreateTime", "balance", "vipLevel", "rolePower", "roleGender", "professionId", "profession",
                    "partyId", "partyName", "partyRoleId", "partyRoleName", "onLineState", "offLineTime", "country",
                    "towerLevel", "roleCoord", "roleIP"}) {
                role.put(key, p.get(key));
            }
            roles(user, "roles").put(p.get("serverNum") + "/" + p.get("roleid"), role);
            return PlatformServer.ok();
        });
        // The aggregate layer's role submit (the new protocol answers state 0, the old one 1).
        PlatformServer.Endpoint deepSubmit = p -> {
            if (p.get("username") == null) {
                return PlatformServer.refuse("The account does not exist");
            }
            // The SDK URL-encodes the role name.
            Map<String, String> role = new LinkedHashMap<>(p);
            role.put("role", PayEndpoints.decode(p.get("role")));
            deepRoles.computeIfAbsent(p.get("username"), k -> new ConcurrentHashMap<>())
                    .put(p.get("server") + "/" + p.get("roleID"), role);
            return PlatformServer.ok();
        };
        server.route("deep/Api/dlDeepSubmitRole", deepSubmit);
        server.route("deep/Api/deepSubmitRole", p -> {
            Map<String, Object> r = deepSubmit.answer(p);
            if ("0".equals(r.get("state"))) {
                r.put("state", "1");
            }
            return r;
        });
        // The review prompt: once per player, from REVIEW_LEVEL on.
        server.route("uc/appStore/needComment", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            boolean need = Integer.parseInt(p.getOrDefault("level", "0")) >= REVIEW_LEVEL
                    && user.kept.putIfAbsent("reviewAsked", true) == null;
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("need", need);
            return data(review);
        });
        // The exit dialog's advert (carousel class 0).
        server.route("uc/Api/getImage", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            if ("0".equals(p.get("carousel_class"))) {
                Map<String, Object> advert = new LinkedHashMap<>();
                advert.put("carousel_id", "1");
                advert.put("carousel_name", "Summer event");
                advert.put("carousel_link", server.baseUrl() + "site/event.html");
                advert.put("carousel_image", server.baseUrl() + "site/img/exit-ad.bmp");
                advert.put("carousel_pid", p.get("pid"));
                list.add(advert);
            }
            return data(list);
        });
    }

    private static String moduleName(String type) {
        for (String[] module : MODULES) {
            if (module[0].equals(type)) {
                return module[1];
            }
        }
        return type;
    }

    /** Gift, message and welfare dots follow the profile's flags; others the user's kept "dot.<type>". */
    private static String dotTag(Users.User user, String type) {
        Object flag = "3".equals(type) ? user.profile.get("hasGift")
                : "4".equals(type) ? user.profile.get("hasMessage")
                : "5".equals(type) ? user.profile.get("hasActivity")
                : user.kept.get("dot." + type);
        return "1".equals(flag) ? "1" : "0";
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> vouchers(Users.User user) {
        return (List<Map<String, Object>>) user.kept.computeIfAbsent("vouchers", k -> new ArrayList<Map<String, Object>>());
    }

    /** The recharge records shown to the player (PayRecord fields), newest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> records(Users.User user) {
        return (List<Map<String, Object>>) user.kept.computeIfAbsent("rechargeRecords", k -> new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> roles(Users.User user, String kind) {
        return (Map<String, Object>) user.kept.computeIfAbsent(kind, k -> new ConcurrentHashMap<String, Object>());
    }

    private static String decrypt(String cipher) {
        try {
            return cipher == null ? null : AesUtil.decrypt(cipher);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> r = PlatformServer.ok();
        r.put("data", data);
        return r;
    }

    /** A BMP (see bmp) of a plain 32 px square in that colour. */
    static String square(int rgb) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return bmp(image);
    }

    /**
     * A 24-bit BMP of the image, at most 64 px a side and each colour at half strength, so that
     * every byte is below 0x80 and the file passes through a text page unchanged.
     */
    static String bmp(BufferedImage image) {
        int w = Math.min(64, image.getWidth());
        int h = Math.min(64, image.getHeight());
        int row = (w * 3 + 3) & ~3;
        int[] header = {'B', 'M', 54 + row * h, 0, 54, 40, w, h, 1 | (24 << 16), 0, row * h, 0, 0, 0, 0};
        StringBuilder out = new StringBuilder();
        out.append("BM");
        for (int i = 2; i < header.length; i++) {
            int v = header[i];
            if (i == 3) {
                v = 0;
            }
            for (int b = 0; b < 4; b++) {
                out.append((char) ((v >> (8 * b)) & 0xFF));
            }
        }
        // The header above holds 2 + 13 * 4 = 54 bytes; the rows run bottom-up, blue first.
        for (int y = h - 1; y >= 0; y--) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x * image.getWidth() / w, y * image.getHeight() / h);
                out.append((char) ((rgb & 0xFF) >> 1)).append((char) (((rgb >> 8) & 0xFF) >> 1)).append((char) (((rgb >> 16) & 0xFF) >> 1));
            }
            for (int pad = w * 3; pad < row; pad++) {
                out.append((char) 0);
            }
        }
        return out.toString();
    }
}
