/*
 * Part of the stand-in platform server (see PlatformServer): payment. The pre-order (o/), the order
 * a pay method builds (o/), the H5 pay page the web pay activities show (o/h5pay/), the Google Play
 * order confirmation and save (o/), the SKU list (uc/), the pay agreement's acceptance (uc/) and
 * the aggregate layer's order (deep/). Orders get the server's own ids and keep their amount,
 * method, voucher and state (created, ordered, paid); a paid order spends the voucher or balance it
 * used and adds a recharge record to the player's (user.kept "rechargeRecords", with the vouchers
 * under "vouchers" and the platform coins under "balance"). Nothing is paid by itself: the H5 page
 * answers unpaid (it closes) unless a test's own call has set that order paid (setPaid); balance
 * and voucher orders are paid from what the player holds; a Google order is paid when the purchase
 * the game reports names it.
 */
package com.galroren.standin;

import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayEndpoints {
    /** Where the H5 pay page sends the browser when the order is paid, and when it is not (the SDK's web pay activities catch these two addresses). */
    public static final String PAY_SUCCESS = "http://pay.sdkhost.example/paySuccess";
    public static final String PAY_CLOSE = "http://pay.sdkhost.example/payClose";

    public static final String CREATED = "created";
    public static final String ORDERED = "ordered";
    public static final String PAID = "paid";

    /** An order the server created (pre-order), with what its pay method and payment did to it. */
    public static class Order {
        public final String id;
        public final String user;
        /** The order number the pre-order came with (the game's, or the aggregate layer's). */
        public final String gameOrder;
        public final double amount;
        public final String currency, productId, productName, serverNum, serverName, playerId, playerName, extra;
        final String sign;
        public volatile double deduction;
        public volatile String bank;
        public volatile String voucherKey;
        public volatile String googleOrderId;
        /** The Google order was saved as not consumed (saveGooglePayResult). */
        public volatile boolean saved;
        public volatile String state = CREATED;

        Order(String id, String user, Map<String, String> p) {
            this.id = id;
            this.user = user;
            gameOrder = p.get("order");
            amount = Double.parseDouble(p.get("amount"));
            currency = p.get("currency");
            productId = p.get("productId");
            productName = p.get("productName");
            serverNum = decode(p.get("serverNum"));
            serverName = decode(p.get("serverName"));
            playerId = decode(p.get("playerId"));
            playerName = decode(p.get("playerName"));
            extra = decode(p.get("extra"));
            sign = Integer.toHexString((id + "|" + amount + "|" + user).hashCode());
        }
    }

    /** The products the game sells on Google Play: gear mark (the game's product id) and price. */
    public final Map<String, Double> gears = new LinkedHashMap<>();

    private static final Map<PlatformServer, PayEndpoints> REGISTERED = Collections.synchronizedMap(new IdentityHashMap<>());

    private final PlatformServer server;
    /** The pay methods offered, in their order on the pay center (PayMethodList fields). */
    private final List<Map<String, Object>> methods = new ArrayList<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The aggregate layer's orders: its order id, by the game's order number. */
    private final Map<String, String> deepOrders = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);

    PayEndpoints(PlatformServer server) {
        this.server = server;
        REGISTERED.put(server, this);
        gears.put("com.demo.gems60", 0.99);
        gears.put("com.demo.gems300", 4.99);
        gears.put("com.demo.gems680", 9.99);
        methods.add(method(1, "PayPal", "PAYPAL", "0.05", "0", "0"));
        methods.add(method(3, "WeChat Pay", "WXGF", "0", "0", "0"));
        Map<String, Object> wallets = method(2, "E-wallet", "EWALLET", "0", "0", "0");
        wallets.put("sub", Arrays.asList(method(2, "GCash", "GCASH", "0.02", "0", "0"), method(2, "GrabPay", "GRABPAY", "0.03", "0", "0.5")));
        methods.add(wallets);
        Map<String, Object> balance = method(5, "Balance", "YLBALANCE", "0", "0", "0");
        balance.put("sub", Arrays.asList(method(5, "Platform coins", "YLSDK", "0", "0", "0"), method(5, "Gift coins", "YLZS", "0", "0", "0")));
        methods.add(balance);
        methods.add(method(6, "Google Play", "GOOGLEPAY", "0", "0", "0"));

        server.route("o/Api/preCreateOrder", this::preCreateOrder);
        server.route("o/Api/buildOrder", this::buildOrder);
        server.page("o/h5pay/", this::h5PayPage);
        server.page("site/feeCompensation.html", path -> UserCenterEndpoints.page("Fee Compensation"));
        server.route("uc/Api/getSkuData", p -> {
            if (server.users.of(p) == null) {
                return PlatformServer.refuse("Please log in first");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Double> gear : gears.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("gearMark", gear.getKey());
                item.put("amount", gear.getValue());
                list.add(item);
            }
            return UserCenterEndpoints.data(list);
        });
        server.route("o/Api/googlePayBack", this::googlePayBack);
        server.route("o/Api/saveGooglePayResult", p -> {
            Order order = orders.get(String.valueOf(p.get("order")));
            Users.User user = server.users.of(p);
            if (user == null || order == null || !order.user.equals(user.name)) {
                return PlatformServer.refuse("The order does not exist");
            }
            order.googleOrderId = p.get("googleOrderId");
            order.saved = true;
            return UserCenterEndpoints.data("SUCCESS");
        });
        // The pay agreement accepted (AgreementDialog type 2).
        server.route("uc/Api/updateUserMain", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            user.profile.put("protocolStatus", Integer.parseInt(p.get("protocolStatus")));
            return UserCenterEndpoints.data("");
        });
        // The aggregate layer's order: its own id for the game's order; success is state "0" on
        // the dl path and "1" on the other, as its login answers.
        server.route("deep/Api/dlDeepCreateOrder", p -> deepCreateOrder(p, "0"));
        server.route("deep/Api/deepCreateOrder", p -> deepCreateOrder(p, "1"));
    }

    /** The pay endpoints of that server. */
    public static PayEndpoints of(PlatformServer server) {
        return REGISTERED.get(server);
    }

    /** The latest order made for that order number (the game's, or the aggregate layer's), or null. */
    public Order order(String gameOrder) {
        Order latest = null;
        for (Order order : orders.values()) {
            if (order.gameOrder.equals(gameOrder) && (latest == null || order.id.compareTo(latest.id) > 0)) {
                latest = order;
            }
        }
        return latest;
    }

    /** The aggregate layer's order id made for the game's order number, or null. */
    public String deepOrder(String gameOrder) {
        return deepOrders.get(gameOrder);
    }

    /** The player pays that order on the H5 pay page: the page then ends paid. */
    public void setPaid(String gameOrder) {
        paid(order(gameOrder));
    }

    /** Gives the player a voucher (PayVoucher fields), usable now for 30 days. */
    public void giveVoucher(String userName, String key, String name, double amount, double minimum) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> voucher = new LinkedHashMap<>();
        voucher.put("type_id", String.valueOf(vouchers(server.users.byName(userName)).size() + 1));
        voucher.put("type_pid", "");
        voucher.put("type_sid", "");
        voucher.put("type_name", name);
        voucher.put("type_amount", money(amount));
        voucher.put("voucher_key", key);
        voucher.put("using", "0");
        voucher.put("type_stime", String.valueOf(now - 60));
        voucher.put("type_etime", String.valueOf(now + 30L * 24 * 3600));
        voucher.put("type_Minimum", money(minimum));
        voucher.put("voucher_useTime", "");
        vouchers(server.users.byName(userName)).add(voucher);
    }

    /** Sets what the player holds: platform coins and gift coins. */
    public void setBalance(String userName, double coins, double giftCoins) {
        Users.User user = server.users.byName(userName);
        user.kept.put("balance", coins);
        user.kept.put("giftBalance", giftCoins);
    }

    private Map<String, Object> preCreateOrder(Map<String, String> p) {
        Users.User user = server.users.of(p);
        if (user == null) {
            return PlatformServer.refuse("Please log in first");
        }
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0 || isEmpty(p.get("order")) || isEmpty(p.get("productName"))) {
            return PlatformServer.refuse("The order is incomplete");
        }
        // A new quote for the same order number (a voucher chosen or dropped) keeps the order.
        Order order = order(p.get("order"));
        if (order == null || !order.user.equals(user.name) || !CREATED.equals(order.state)) {
            order = new Order("PO" + ids.incrementAndGet(), user.name, p);
            orders.put(order.id, order);
        }
        order.deduction = Math.min(amount, parse(p.get("deductionMoney")));

        Map<String, Object> pre = new LinkedHashMap<>();
        pre.put("order", order.id);
        pre.put("orderSign", order.sign);
        pre.put("amount", order.amount);
        pre.put("payAmount", order.amount);
        pre.put("currency", order.currency);
        pre.put("productId", order.productId);
        pre.put("productName", encode(order.productName));
        pre.put("serverNum", encode(order.serverNum));
        pre.put("serverName", encode(order.serverName));
        pre.put("playerId", encode(order.playerId));
        pre.put("playerName", encode(order.playerName));
        pre.put("extra", order.extra);
        pre.put("gameDiscount", 0);
        List<Map<String, Object>> offered = new ArrayList<>();
        for (Map<String, Object> method : methods) {
            Map<String, Object> shown = new LinkedHashMap<>(method);
            shown.put("currency", order.currency);
            offered.add(shown);
        }
        pre.put("payMethod", offered);
        // The voucher the quote deducts (the first usable one of that amount) comes marked chosen.
        List<Map<String, Object>> vouchers = new ArrayList<>();
        boolean marked = order.deduction <= 0;
        for (Map<String, Object> voucher : vouchers(user)) {
            Map<String, Object> shown = new LinkedHashMap<>(voucher);
            boolean chosen = !marked && "0".equals(voucher.get("using"))
                    && parse(String.valueOf(voucher.get("type_amount"))) == order.deduction;
            shown.put("isSelect", chosen ? "1" : "0");
            marked |= chosen;
            vouchers.add(shown);
        }
        pre.put("voucherList", vouchers);
        Map<String, Object> coins = new LinkedHashMap<>();
        coins.put("PTBNum", user.kept.getOrDefault("balance", 0.0));
        coins.put("PTBState", "1");
        coins.put("ZSBNum", user.kept.getOrDefault("giftBalance", 0.0));
        coins.put("ZSBState", "1");
        pre.put("BiData", coins);
        Map<String, Object> toll = new LinkedHashMap<>();
        toll.put("showTollStatus", "1");
        toll.put("showCompensationStatus", "1");
        toll.put("showCompensationTitle", "Fee compensation");
        toll.put("showCompensationUrl", server.baseUrl() + "site/feeCompensation.html");
        pre.put("tollData", toll);
        return UserCenterEndpoints.data(pre);
    }

    private Map<String, Object> buildOrder(Map<String, String> p) {
        Users.User user = server.users.of(p);
        Order order = orders.get(String.valueOf(p.get("order")));
        if (user == null || order == null || !order.user.equals(user.name) || !order.sign.equals(p.get("orderSign"))) {
            return PlatformServer.refuse("The order does not exist");
        }
        if (PAID.equals(order.state)) {
            return PlatformServer.refuse("The order has already been paid");
        }
        String bank = p.get("bank");
        int type = "VOUYL".equals(bank) ? 0 : "YLMIX".equals(bank) ? 5 : payType(bank);
        if (type < 0) {
            return PlatformServer.refuse("This pay method is not available");
        }
        double deduction = 0;
        Map<String, Object> voucher = null;
        if (!isEmpty(p.get("vouKey"))) {
            voucher = voucher(user, p.get("vouKey"));
            if (voucher == null || !"0".equals(voucher.get("using"))
                    || order.amount < parse(String.valueOf(voucher.get("type_Minimum")))) {
                return PlatformServer.refuse("This voucher cannot be used");
            }
            deduction = Math.min(order.amount, parse(String.valueOf(voucher.get("type_amount"))));
        }
        double toPay = order.amount - deduction;
        if (type == 0 && toPay > 0) {
            return PlatformServer.refuse("The voucher does not cover the order");
        }
        order.bank = bank;
        order.deduction = deduction;
        order.voucherKey = voucher == null ? null : p.get("vouKey");
        order.state = ORDERED;

        Map<String, Object> r = PlatformServer.ok();
        switch (type) {
            case 0:
                paid(order);
                break;
            case 5:
                if (!spend(user, bank, toPay)) {
                    order.state = CREATED;
                    return PlatformServer.refuse("Your balance is not enough");
                }
                paid(order);
                break;
            case 1:
            case 2:
                r.put("payUrl", server.baseUrl() + "o/h5pay/" + order.id);
                r.put("isExternal", "0");
                r.put("head", server.baseUrl());
                break;
            case 3:
                r.put("payUrl", server.baseUrl() + "o/h5pay/" + order.id);
                break;
            case 6:
                r.put("orderNumber", order.id);
                break;
            default:
                return PlatformServer.refuse("This pay method is not available");
        }
        return r;
    }

    /** The H5 pay page of an ordered order: it shows the order and sends the browser on, paid or not. */
    private String h5PayPage(String path) {
        Order order = orders.get(path.substring("o/h5pay/".length()));
        if (order == null || CREATED.equals(order.state)) {
            return null;
        }
        boolean paid = PAID.equals(order.state);
        String next = paid ? PAY_SUCCESS : PAY_CLOSE;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Pay</title>"
                + "<meta http-equiv=\"refresh\" content=\"0; url=" + next + "\"></head>"
                + "<body><h2>Order " + order.id + "</h2><p>" + order.productName + ": "
                + money(order.amount - order.deduction) + " " + order.currency + "</p>"
                + "<p>" + (paid ? "Paid." : "Not paid.") + "</p></body></html>";
    }

    /** A purchase on Google Play the game reports for an order: it pays the order it names. */
    private Map<String, Object> googlePayBack(Map<String, String> p) {
        Users.User user = server.users.of(p);
        if (user == null) {
            return PlatformServer.refuse("Please log in first");
        }
        String product;
        try {
            product = JsonParser.parseString(p.get("purchaseData")).getAsJsonObject().get("productId").getAsString();
        } catch (Exception e) {
            return PlatformServer.refuse("The purchase data is not valid");
        }
        Order order = orders.get(String.valueOf(p.get("orderNum")));
        Map<String, Object> result = new LinkedHashMap<>();
        if (order == null || !order.user.equals(user.name) || !product.equals(order.productId)
                || isEmpty(p.get("purchaseToken"))) {
            result.put("payState", "FAIL");
            result.put("firstOrder", false);
            return UserCenterEndpoints.data(result);
        }
        boolean first = !PAID.equals(order.state) && records(user).isEmpty();
        order.googleOrderId = p.get("googleOrderId");
        if (!PAID.equals(order.state)) {
            paid(order);
        }
        result.put("payState", "SUCCESS");
        result.put("firstOrder", first);
        return UserCenterEndpoints.data(result);
    }

    private Map<String, Object> deepCreateOrder(Map<String, String> p, String success) {
        if (isEmpty(p.get("order")) || isEmpty(p.get("username")) || parse(p.get("amount")) <= 0) {
            return PlatformServer.refuse("The order is incomplete");
        }
        String id = deepOrders.computeIfAbsent(p.get("order"), k -> "JH" + ids.incrementAndGet());
        Map<String, Object> r = PlatformServer.ok();
        r.put("state", success);
        r.put("orderid", id);
        return r;
    }

    /** The order is paid: the voucher it used is spent, and the player's records show it. */
    private synchronized void paid(Order order) {
        order.state = PAID;
        Users.User user = server.users.byName(order.user);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> voucher = order.voucherKey == null ? null : voucher(user, order.voucherKey);
        if (voucher != null) {
            voucher.put("using", "1");
            voucher.put("voucher_useTime", now);
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("recharge_username", user.name);
        record.put("recharge_pidOrder", order.id);
        record.put("recharge_amount", money(order.amount - order.deduction));
        record.put("recharge_finishTime", now);
        record.put("recharge_bank", order.bank);
        record.put("recharge_game", order.productName);
        record.put("recharge_currency", order.currency);
        record.put("recharge_mode", payType(order.bank) == 5 || "YLMIX".equals(order.bank) ? 1 : 0);
        records(user).add(0, record);
    }

    /** Pays from the player's coins: platform coins (YLSDK), gift coins (YLZS) or both (YLMIX). */
    private static synchronized boolean spend(Users.User user, String bank, double amount) {
        double coins = (Double) user.kept.getOrDefault("balance", 0.0);
        double gift = (Double) user.kept.getOrDefault("giftBalance", 0.0);
        double fromCoins = "YLZS".equals(bank) ? 0 : "YLSDK".equals(bank) ? amount : Math.min(coins, amount);
        double fromGift = amount - fromCoins;
        if (fromCoins > coins + 1e-9 || fromGift > gift + 1e-9) {
            return false;
        }
        user.kept.put("balance", coins - fromCoins);
        user.kept.put("giftBalance", gift - fromGift);
        return true;
    }

    /** The pay type of the method (or sub-method) with that bank, or -1. */
    @SuppressWarnings("unchecked")
    private int payType(String bank) {
        for (Map<String, Object> method : methods) {
            if (method.get("pay_bank").equals(bank)) {
                return (Integer) method.get("pay_type");
            }
            for (Map<String, Object> sub : (List<Map<String, Object>>) method.getOrDefault("sub", Collections.emptyList())) {
                if (sub.get("pay_bank").equals(bank)) {
                    return (Integer) method.get("pay_type");
                }
            }
        }
        return -1;
    }

    private Map<String, Object> method(int type, String name, String bank, String channelFee, String aisleFee, String fixedFee) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", methods.size() + 1);
        m.put("pay_type", type);
        m.put("pay_name", name);
        m.put("pay_img", "");
        m.put("pay_bank", bank);
        m.put("pay_channel_fee", channelFee);
        m.put("pay_aisle_fee", aisleFee);
        m.put("pay_fixed_fee", fixedFee);
        m.put("exchange_rate_ratio", "0");
        m.put("min_money", "0.01");
        m.put("max_money", "10000");
        return m;
    }

    private static Map<String, Object> voucher(Users.User user, String key) {
        for (Map<String, Object> voucher : vouchers(user)) {
            if (key.equals(voucher.get("voucher_key"))) {
                return voucher;
            }
        }
        return null;
    }

    /** The player's vouchers (PayVoucher fields), shared with the user center's voucher list. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> vouchers(Users.User user) {
        return (List<Map<String, Object>>) user.kept.computeIfAbsent("vouchers", k -> new ArrayList<Map<String, Object>>());
    }

    /** The player's recharge records (PayRecord fields), newest first, shared with the user center. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(Users.User user) {
        return (List<Map<String, Object>>) user.kept.computeIfAbsent("rechargeRecords", k -> new ArrayList<Map<String, Object>>());
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String decode(String s) {
        try {
            return s == null ? "" : URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
