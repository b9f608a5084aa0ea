/*
 * Part of the stand-in platform server (see PlatformServer): the customer-service data (the
 * service centre the customer-service tab shows, the FAQ lists from data/faq.json) and plain pages
 * for the web addresses the SDK builds: the top-up page and the work-order pages under order/, the
 * custom H5 tab's event page, the customer-service web page and picture, and the offline-reward
 * page under uc/ (whose "claim" button closes the window through the page's bridge, obj).
 */
package com.galroren.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebEndpoints {
    /**
     * The service centre of the customer-service tab: "0" the work-order page, "1" a web page, "2" a
     * text, "3" a picture; the description is the web page's or picture's address, or the text (a
     * run or test may change them).
     */
    public static volatile String serviceType = "0";
    public static volatile String serviceTypeDesc = "";

    /** One question of data/faq.json. */
    static class Faq {
        int order;
        String question;
        String answer;
    }

    WebEndpoints(PlatformServer server) throws Exception {
        String json = new String(Files.readAllBytes(UserCenterEndpoints.DATA.resolve("faq.json")), StandardCharsets.UTF_8);
        Map<String, List<Faq>> faqs = new Gson().fromJson(json, new TypeToken<Map<String, List<Faq>>>() {}.getType());

        server.route("uc/Api/kefuServiceInfo", p -> {
            if (server.users.of(p) == null) {
                return PlatformServer.refuse("Please log in first");
            }
            Map<String, Object> centre = new LinkedHashMap<>();
            centre.put("serviceType", serviceType);
            centre.put("serviceTypeDesc", serviceTypeDesc);
            return UserCenterEndpoints.data(centre);
        });
        // A page of the questions of one type (1 payment, 2 login, 3 game issues), by their order,
        // the highest first when order_desc is 1; total is a string.
        server.route("uc/Api/getFaqList", p -> {
            if (server.users.of(p) == null) {
                return PlatformServer.refuse("Please log in first");
            }
            String type = p.get("type");
            List<Faq> all = new ArrayList<>(faqs.getOrDefault(type, new ArrayList<>()));
            Comparator<Faq> byOrder = Comparator.comparingInt(f -> f.order);
            all.sort("1".equals(p.get("order_desc")) ? byOrder.reversed() : byOrder);
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            int size = Integer.parseInt(p.getOrDefault("per_page", "10"));
            int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Faq faq : all.subList(from, Math.min(all.size(), from + size))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("faq_id", type + "-" + faq.order);
                item.put("faq_type", type);
                item.put("faq_order", String.valueOf(faq.order));
                item.put("faq_lan_question", faq.question);
                item.put("faq_lan_answer", faq.answer);
                item.put("faq_lan_type", p.get("user_lang"));
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("total", String.valueOf(all.size()));
            return UserCenterEndpoints.data(data);
        });

        // The top-up page (sdkRechargeOrder.html?sign=...), with its rules and records pages.
        server.page("order/sdkRechargeOrder.html", path -> path.endsWith("/rules")
                ? page("Top-up Rules", "<p>Top-ups arrive in the game within a minute.</p>")
                : path.endsWith("/records")
                ? page("Top-up Records", "<p>Your top-ups of the last 90 days.</p>")
                : page("Top up", "<p>Choose an amount to top up.</p>"
                + "<p><a href=\"/order/sdkRechargeOrder.html/rules\">Rules</a> &middot; "
                + "<a href=\"/order/sdkRechargeOrder.html/records\">Records</a></p>"));
        // The work-order pages: submit (sdkWorkOrder.html), my work orders (/order) and the
        // customer-service home (/customers).
        server.page("order/sdkWorkOrder.html", path -> path.endsWith("/order")
                ? page("My feedback", "<p>Your feedback and our replies.</p>")
                : path.endsWith("/customers")
                ? page("Customer Service", "<p>How can we help?</p><p><a href=\"/order/sdkWorkOrder.html\">Submit feedback</a></p>")
                : page("Submit feedback", "<form><textarea name=\"content\"></textarea>"
                + "<input type=\"file\" name=\"picture\" accept=\"image/*\"><button>Submit</button></form>"));
        // The custom H5 tab's page (the float menu's link for module type 6).
        server.page("site/event.html", path -> page("Events", "<p>This month's events.</p>"));
        // The customer-service web page, where the player may send a picture.
        server.page("site/service.html", path -> page("Online Service", "<form><textarea name=\"question\"></textarea>"
                + "<input type=\"file\" name=\"picture\" accept=\"image/*\"><button>Send</button></form>"));
        // The customer-service picture (e.g. a QR code to scan).
        server.page("site/service/", path -> {
            if (!path.equals("site/service/qrcode.bmp")) {
                return null;
            }
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 32; y++) {
                for (int x = 0; x < 32; x++) {
                    image.setRGB(x, y, ((x / 4 + y / 4) % 2 == 0) ? 0x000000 : 0xFFFFFF);
                }
            }
            return AccountCenterEndpoints.bmp(image);
        });
        // The offline-reward page (a user's offlineRewardUrl).
        server.page("uc/offlineReward.html", path -> page("Offline Reward",
                "<p>Your heroes kept fighting while you were away.</p>"
                + "<button onclick=\"window.obj.closeWindow()\">Claim</button>"));
    }

    /** A plain page with a title and some body. */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
