/*
 * Part of the stand-in platform server (see PlatformServer): the welfare center. One endpoint,
 * uc/Api/dispatchCps, answers every welfare rule by its ruleName (the rule's parameters come as
 * the JSON text queryJson); uc/Api/roles gives the roles of the role picker; site/welfareRule/<id>
 * is an activity's rules page. The activities, their gears, props, title templates and the points
 * shop come from the server's data file data/welfare.json. What a user does is kept per user:
 * an application, a server-name or custom-title request and an exchange each get an id of their
 * own and show in the records and issue lists; an exchange costs the role's points; a prop's
 * reward goes out as its data says (pending, issued, failed, or an activation code to fetch,
 * which is given out once); a failed one can be re-issued.
 */
package com.galroren.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public class WelfareEndpoints {

    /** The data file: roles and activities. */
    static class Data {
        List<Map<String, String>> roles;
        List<Activity> activities;
    }

    /** A welfare activity of the data file. */
    public static class Activity {
        int activeId;
        String activeName;
        int activeType;
        String activeTypeName;
        String activeTimeType;
        int activeBeginStatus;
        String rule;
        String pointsName;
        double points;
        String redemptionTimeRange;
        List<Gear> gears = new ArrayList<>();
        List<ShopItem> shop;

        boolean ended() {
            return activeBeginStatus == 10;
        }
    }

    /** A gear of an activity: its props (by day) or title templates, and its limits. */
    public static class Gear {
        int gearId;
        String gearAmount = "-1";
        String gearCumulateAmount;
        String currencyType;
        /** How many applications (or requests) a role may make. */
        int times;
        double maxValue;
        /** A fixed optType (0: not reached), instead of the one worked out from the records. */
        Integer optType;
        /** The role's data must be refreshed (refreshCreateRole) before it can apply. */
        boolean needsRefresh;
        int numDown;
        int numUp;
        List<Day> days = new ArrayList<>();
        List<Template> templates = new ArrayList<>();
        transient Activity activity;
    }

    static class Day {
        int dayNum;
        List<Prop> props = new ArrayList<>();
    }

    /** A prop of a gear; group is the content of a prop group (null: a single prop). */
    static class Prop {
        int id;
        String propName;
        String propType;
        double propValue;
        int propNum;
        String issue;
        String group;
    }

    static class Template {
        int tempId;
        String titleTempName;
    }

    /** A prop of the points shop; limitType 1 is unlimited, else limitQuantity per role. */
    static class ShopItem {
        int id;
        String propName;
        String propType;
        double requiredPoints;
        int limitType;
        int limitQuantity;
        String issue;
        String group;
    }

    /** What the server keeps of one user's welfare. */
    public static class Player {
        /** Applications ("apply"), server-name ("serverName") and title ("title") requests. */
        public final List<Request> requests = new ArrayList<>();
        public final List<Issue> issues = new ArrayList<>();
        public final List<Exchange> exchanges = new ArrayList<>();
        /** Points left, by activity and role ("105/r1001"). */
        public final Map<String, Double> points = new HashMap<>();
        /** Points accounts, by activity and role. */
        final Map<String, Integer> accounts = new HashMap<>();
        /** Activity and role pairs whose role data was refreshed. */
        final Set<String> refreshed = new HashSet<>();
    }

    public static class Request {
        public int id;
        public String kind;
        public int gearId;
        public String roleId;
        public String serverId;
        /** The server name or title asked for. */
        public String name;
        public int tempId;
        /** 0 waits for review, 1 approved, 2 rejected, 3 issued. */
        public int status;
        public String time;
    }

    /** One reward on its way to a role, from an application (gearId) or an exchange (exchangeId). */
    public static class Issue {
        public int issueId;
        public int gearId;
        public int exchangeId;
        public String roleId;
        public String propName;
        public int propNum;
        public String group;
        /** 0 pending, 1 issued, 2 failed, 3 issuing. */
        public int status;
        /** 3: an activation code. */
        public int issueType;
        public String issueDate;
        public String updateTime;
        public String remark;
        public String codes;
    }

    public static class Exchange {
        public int changeId;
        public int activeId;
        public String roleId;
        public double cost;
        public String createTime;
        final List<Object[]> lines = new ArrayList<>();
    }

    private static final Map<PlatformServer, WelfareEndpoints> BY_SERVER = new WeakHashMap<>();

    private final PlatformServer server;
    private final Data data;
    private final Map<Integer, Activity> activities = new LinkedHashMap<>();
    private final Map<Integer, Gear> gears = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(500);
    private final Gson gson = new Gson();

    /** The welfare center of that server. */
    public static synchronized WelfareEndpoints of(PlatformServer server) {
        return BY_SERVER.get(server);
    }

    WelfareEndpoints(PlatformServer server) throws Exception {
        this.server = server;
        String json = new String(Files.readAllBytes(UserCenterEndpoints.DATA.resolve("welfare.json")), StandardCharsets.UTF_8);
        data = gson.fromJson(json, Data.class);
        for (Activity activity : data.activities) {
            activities.put(activity.activeId, activity);
            for (Gear gear : activity.gears) {
                gear.activity = activity;
                gears.put(gear.gearId, gear);
            }
        }
        synchronized (WelfareEndpoints.class) {
            BY_SERVER.put(server, this);
        }
        server.route("uc/Api/roles", p -> server.users.of(p) == null
                ? PlatformServer.refuse("Please log in first") : UserCenterEndpoints.data(data.roles));
        server.route("uc/Api/dispatchCps", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            JsonObject q = JsonParser.parseString(p.getOrDefault("queryJson", "{}")).getAsJsonObject();
            Player player = player(user);
            synchronized (player) {
                return dispatch(p.get("ruleName"), q, player);
            }
        });
        server.page("site/welfareRule/", path -> {
            Activity activity = activities.get(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
            return activity == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + activity.activeName
                    + "</title></head><body><h2>" + activity.activeName + "</h2><p>" + activity.rule + "</p></body></html>";
        });
        // site/welfare/title/<tempId>.png: a template's picture, a plain block of the template's
        // own colour (a BMP whose bytes are all below 0x80, so it passes as page text).
        server.page("site/welfare/title/", path -> {
            int tempId = Integer.parseInt(path.replaceAll(".*/(\\d+)\\.png$", "$1"));
            return bmp(new int[]{0x7F6010, 0x404850, 0x701818, 0x103070}[(tempId - 1) % 4]);
        });
    }

    /** What the server keeps of that user's welfare. */
    public Player player(Users.User user) {
        return (Player) user.kept.computeIfAbsent("welfare", k -> new Player());
    }

    private Map<String, Object> dispatch(String rule, JsonObject q, Player player) {
        switch (String.valueOf(rule)) {
            case "rebateList":
                return rebateList(q, player);
            case "rebateDetail":
                return rebateDetail(q);
            case "rebateGearList":
                return rebateGearList(q, player);
            case "getAccount":
                return getAccount(q, player);
            case "refreshCreateRole":
                player.refreshed.add(i(q, "activeId") + "/" + s(q, "roleId"));
                return nested(null, "The role's data is up to date");
            case "rebateGearPropList":
                return rebateGearPropList(q);
            case "rebateApply":
                return rebateApply(q, player);
            case "rebateApplyServerName":
                return request(q, player, "serverName", s(q, "serverName"), 0);
            case "rebateServerNameIssueList":
                return requests(q, player, "serverName", -1);
            case "rebateTitleTempList":
                return rebateTitleTempList(q);
            case "rebateApplyTitle":
                return request(q, player, "title", s(q, "titleName"), i(q, "tempId"));
            case "rebateTitleIssueList":
                return requests(q, player, "title", i(q, "issueStatus"));
            case "rebateIssueList":
                return rebateIssueList(q, player);
            case "getActivationCode":
                return getActivationCode(q, player);
            case "rebateIssue":
                return reissue(player, issue -> issue.exchangeId == 0 && issue.gearId == i(q, "gearId") && issue.roleId.equals(s(q, "roleId")));
            case "againIssueBatchByIssueId":
                return reissue(player, issue -> issue.exchangeId == i(q, "rebateApplyId"));
            case "pageExchangeableProp":
                return pageExchangeableProp(q, player);
            case "applyRechargePoints":
                return applyRechargePoints(q, player);
            case "pageExchangeRecord":
                return pageExchangeRecord(q, player);
            case "listExchangeRecordDetail":
                return listExchangeRecordDetail(q, player);
            default:
                return PlatformServer.refuse("Unknown rule " + rule);
        }
    }

    private Map<String, Object> rebateList(JsonObject q, Player player) {
        List<Object> list = new ArrayList<>();
        for (Activity activity : activities.values()) {
            Map<String, Object> item = activity(activity);
            boolean claimable = !activity.gears.isEmpty() || activity.shop != null;
            boolean touched = false;
            for (Request request : player.requests) {
                touched |= gears.get(request.gearId).activity == activity;
            }
            for (Exchange exchange : player.exchanges) {
                touched |= exchange.activeId == activity.activeId;
            }
            item.put("applyFlag", claimable && !activity.ended() && !touched ? 1 : 0);
            list.add(item);
        }
        return page(list, q);
    }

    private static Map<String, Object> activity(Activity activity) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("activeId", activity.activeId);
        item.put("activeName", activity.activeName);
        item.put("activeType", activity.activeType);
        item.put("activeTypeName", activity.activeTypeName);
        item.put("activeTimeType", activity.activeTimeType);
        item.put("activeBeginStatus", activity.activeBeginStatus);
        item.put("finishFlag", activity.ended() ? 1 : 0);
        item.put("foreverTimeFlag", 0);
        return item;
    }

    private Map<String, Object> rebateDetail(JsonObject q) {
        Activity activity = activities.get(i(q, "activeId"));
        if (activity == null) {
            return PlatformServer.refuse("This activity does not exist");
        }
        Map<String, Object> detail = activity(activity);
        detail.put("activeRuleUrl", server.baseUrl() + "site/welfareRule/" + activity.activeId);
        detail.put("pointsName", activity.pointsName);
        detail.put("redemptionTimeRange", activity.redemptionTimeRange);
        return UserCenterEndpoints.data(detail);
    }

    private Map<String, Object> rebateGearList(JsonObject q, Player player) {
        Activity activity = activities.get(i(q, "activeId"));
        if (activity == null) {
            return PlatformServer.refuse("This activity does not exist");
        }
        String roleId = s(q, "roleId");
        List<Object> list = new ArrayList<>();
        for (Gear gear : activity.gears) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("gearId", gear.gearId);
            item.put("gearAmount", gear.gearAmount);
            item.put("gearCumulateAmount", gear.gearCumulateAmount);
            item.put("currencyType", gear.currencyType);
            item.put("numDown", gear.numDown);
            item.put("numUp", gear.numUp);
            item.put("activeType", activity.activeType);
            item.put("activeTypeName", activity.activeTypeName);
            int used = 0;
            int[] checked = new int[4];
            for (Request request : player.requests) {
                if (request.gearId == gear.gearId && request.roleId.equals(roleId)) {
                    used++;
                    checked[request.status]++;
                }
            }
            int[] issued = count(player, issue -> issue.exchangeId == 0 && issue.gearId == gear.gearId && issue.roleId.equals(roleId));
            int left = Math.max(0, gear.times - used);
            int optType;
            if (gear.optType != null) {
                optType = gear.optType;
            } else if (gear.needsRefresh && !player.refreshed.contains(activity.activeId + "/" + roleId)) {
                optType = 6;
            } else {
                optType = left > 0 ? (used > 0 ? 3 : 1) : (used > 0 ? 2 : 5);
            }
            item.put("optType", optType);
            item.put("unApplyCount", left);
            item.put("unIssueCount", issued[0]);
            item.put("successIssueCount", issued[1]);
            item.put("failIssueCount", issued[2]);
            item.put("ingIssueCount", issued[3]);
            item.put("checkSuccessCount", checked[1] + checked[3]);
            item.put("checkFailCount", checked[2]);
            list.add(item);
        }
        return page(list, q);
    }

    /** The issues that match, counted by status (pending, issued, failed, issuing). */
    private static int[] count(Player player, Predicate<Issue> which) {
        int[] counts = new int[4];
        for (Issue issue : player.issues) {
            if (which.test(issue)) {
                counts[issue.status]++;
            }
        }
        return counts;
    }

    private Map<String, Object> getAccount(JsonObject q, Player player) {
        Activity activity = activities.get(i(q, "rebateActiveSetId"));
        if (activity == null || activity.shop == null) {
            return PlatformServer.refuse("This activity has no points");
        }
        String key = activity.activeId + "/" + s(q, "roleId");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", player.accounts.computeIfAbsent(key, k -> ids.incrementAndGet()));
        account.put("activeName", activity.activeName);
        account.put("integral", points(player, activity, s(q, "roleId")));
        account.put("activeBeginStatus", activity.activeBeginStatus);
        boolean applied = false;
        Set<Integer> ofRole = new HashSet<>();
        for (Exchange exchange : player.exchanges) {
            if (exchange.activeId == activity.activeId && exchange.roleId.equals(s(q, "roleId"))) {
                applied = true;
                ofRole.add(exchange.changeId);
            }
        }
        int[] issued = count(player, issue -> ofRole.contains(issue.exchangeId));
        account.put("hasApply", applied);
        account.put("unIssueCount", issued[0]);
        account.put("successIssueCount", issued[1]);
        account.put("failIssueCount", issued[2]);
        account.put("ingIssueCount", issued[3]);
        return UserCenterEndpoints.data(account);
    }

    private static double points(Player player, Activity activity, String roleId) {
        return player.points.computeIfAbsent(activity.activeId + "/" + roleId, k -> activity.points);
    }

    private Map<String, Object> rebateGearPropList(JsonObject q) {
        Gear gear = gears.get(i(q, "gearId"));
        if (gear == null) {
            return PlatformServer.refuse("This gear does not exist");
        }
        List<Object> days = new ArrayList<>();
        for (Day day : gear.days) {
            List<Object> props = new ArrayList<>();
            for (Prop prop : day.props) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("rebateGearPropId", prop.id);
                item.put("propName", prop.propName);
                item.put("propType", prop.propType);
                item.put("propValue", prop.propValue);
                item.put("propNum", prop.propNum);
                item.put("selectNum", 0);
                item.put("propGroupFlag", prop.group != null);
                item.put("propGroupId", prop.group != null ? prop.id : 0);
                item.put("propGroupRelStr", prop.group);
                props.add(item);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("dayNum", day.dayNum);
            item.put("propList", props);
            days.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("maxValue", gear.maxValue);
        info.put("list", days);
        return UserCenterEndpoints.data(info);
    }

    /** Why a role can't apply for the gear now, as a refusal with its code; null if it can. */
    private Map<String, Object> refusal(Gear gear, Player player, String roleId) {
        if (gear == null) {
            return nested("2", "This gear does not exist");
        }
        if (gear.activity.ended()) {
            return nested("1", "This activity has ended");
        }
        int used = 0;
        for (Request request : player.requests) {
            used += request.gearId == gear.gearId && request.roleId.equals(roleId) ? 1 : 0;
        }
        return used >= gear.times ? nested("2", "You have already applied for this gear") : null;
    }

    private Map<String, Object> rebateApply(JsonObject q, Player player) {
        Gear gear = gears.get(i(q, "gearId"));
        String roleId = s(q, "roleId");
        Map<String, Object> refused = refusal(gear, player, roleId);
        if (refused != null) {
            return refused;
        }
        Map<Integer, Prop> props = new HashMap<>();
        for (Day day : gear.days) {
            for (Prop prop : day.props) {
                props.put(prop.id, prop);
            }
        }
        JsonArray chosen = q.has("propList") ? q.getAsJsonArray("propList") : new JsonArray();
        double total = 0;
        for (JsonElement element : chosen) {
            Prop prop = props.get(i(element.getAsJsonObject(), "rebateGearPropId"));
            int num = i(element.getAsJsonObject(), "propNum");
            if (prop == null || num < 1 || num > prop.propNum) {
                return nested("3", "Please choose the props of this gear again");
            }
            total += num * prop.propValue;
        }
        if (chosen.size() == 0 || total > gear.maxValue + 1e-9) {
            return nested("3", "Your choice is worth more than this gear gives");
        }
        Request application = record(player, "apply", gear, roleId, null, null, 0);
        application.status = 1;
        for (JsonElement element : chosen) {
            Prop prop = props.get(i(element.getAsJsonObject(), "rebateGearPropId"));
            issue(player, gear.gearId, 0, roleId, prop.propName, i(element.getAsJsonObject(), "propNum"), prop.group, prop.issue);
        }
        return nested(null, "Your application was accepted");
    }

    /** A server-name or title request. */
    private Map<String, Object> request(JsonObject q, Player player, String kind, String name, int tempId) {
        Gear gear = gears.get(i(q, "gearId"));
        String roleId = s(q, "roleId");
        Map<String, Object> refused = refusal(gear, player, roleId);
        if (refused != null) {
            return refused;
        }
        if (name == null || name.length() < gear.numDown || name.length() > gear.numUp) {
            return nested("3", "The name must have " + gear.numDown + " to " + gear.numUp + " characters");
        }
        if ("title".equals(kind) && template(gear, tempId) == null) {
            return nested("3", "Please choose one of the templates");
        }
        record(player, kind, gear, roleId, s(q, "serverId"), name, tempId);
        return nested(null, "Your request waits for review");
    }

    private Request record(Player player, String kind, Gear gear, String roleId, String serverId, String name, int tempId) {
        Request request = new Request();
        request.id = ids.incrementAndGet();
        request.kind = kind;
        request.gearId = gear.gearId;
        request.roleId = roleId;
        request.serverId = serverId;
        request.name = name;
        request.tempId = tempId;
        request.time = now();
        player.requests.add(request);
        return request;
    }

    private static Template template(Gear gear, int tempId) {
        for (Template template : gear.templates) {
            if (template.tempId == tempId) {
                return template;
            }
        }
        return null;
    }

    /** A 60x20 picture of one colour (components below 0x80) as a 24-bit BMP. */
    private static String bmp(int rgb) {
        int width = 60, height = 20, size = 54 + width * height * 3;
        StringBuilder bmp = new StringBuilder("BM");
        int[] header = {size, 0, 54, 40, width, height, 1 | 24 << 16, 0, width * height * 3, 0, 0, 0, 0};
        for (int value : header) {
            for (int i = 0; i < 4; i++) {
                bmp.append((char) (value >> (8 * i) & 0xFF));
            }
        }
        for (int i = 0; i < width * height; i++) {
            bmp.append((char) (rgb & 0xFF)).append((char) (rgb >> 8 & 0xFF)).append((char) (rgb >> 16 & 0xFF));
        }
        return bmp.toString();
    }

    private String picture(int tempId) {
        return server.baseUrl() + "site/welfare/title/" + tempId + ".png";
    }

    /** The server-name or title requests of a role and gear, latest first; status -1: any. */
    private Map<String, Object> requests(JsonObject q, Player player, String kind, int status) {
        List<Object> list = new ArrayList<>();
        for (Request request : player.requests) {
            if (request.kind.equals(kind) && request.gearId == i(q, "gearId") && request.roleId.equals(s(q, "roleId"))
                    && (status < 0 || request.status == status)) {
                Map<String, Object> item = new LinkedHashMap<>();
                if ("title".equals(kind)) {
                    item.put("titleName", request.name);
                    item.put("titleTempName", template(gears.get(request.gearId), request.tempId).titleTempName);
                    item.put("titlePicture", picture(request.tempId));
                } else {
                    item.put("aliasServerName", request.name);
                }
                item.put("status", request.status);
                item.put("applyTime", request.time);
                item.put("remark", "");
                list.add(item);
            }
        }
        Collections.reverse(list);
        return page(list, q);
    }

    private Map<String, Object> rebateTitleTempList(JsonObject q) {
        Gear gear = gears.get(i(q, "gearId"));
        if (gear == null) {
            return PlatformServer.refuse("This gear does not exist");
        }
        List<Object> list = new ArrayList<>();
        for (Template template : gear.templates) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("tempId", template.tempId);
            item.put("titleTempName", template.titleTempName);
            item.put("titlePicture", picture(template.tempId));
            list.add(item);
        }
        return page(list, q);
    }

    /** A new reward on its way, in the state the prop's issue says. */
    private void issue(Player player, int gearId, int exchangeId, String roleId, String propName, int num, String group, String how) {
        Issue issue = new Issue();
        issue.issueId = ids.incrementAndGet();
        issue.gearId = gearId;
        issue.exchangeId = exchangeId;
        issue.roleId = roleId;
        issue.propName = propName;
        issue.propNum = num;
        issue.group = group;
        issue.issueDate = now();
        issue.updateTime = issue.issueDate;
        switch (String.valueOf(how)) {
            case "pending":
                issue.status = 0;
                issue.remark = "Waiting for review";
                break;
            case "failed":
                issue.status = 2;
                issue.remark = "The role could not be reached";
                break;
            case "code":
                issue.status = 3;
                issue.issueType = 3;
                issue.remark = "Fetch the activation code";
                break;
            default:
                issue.status = 1;
                issue.remark = "Sent to the role's mailbox";
        }
        player.issues.add(issue);
    }

    private Map<String, Object> rebateIssueList(JsonObject q, Player player) {
        int applyId = i(q, "rebateApplyId");
        List<Object> list = new ArrayList<>();
        for (Issue issue : player.issues) {
            boolean mine = applyId > 0 ? issue.exchangeId == applyId
                    : issue.exchangeId == 0 && issue.gearId == i(q, "gearId") && issue.roleId.equals(s(q, "roleId"));
            if (mine && issue.status == i(q, "issueStatus")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("issueId", String.valueOf(issue.issueId));
                item.put("propName", issue.propName);
                item.put("propNum", String.valueOf(issue.propNum));
                item.put("issueType", issue.issueType);
                item.put("belongPropGroupName", issue.group != null ? issue.propName : null);
                item.put("propGroupRelStr", issue.group);
                item.put("issueDate", issue.issueDate);
                item.put("updateTime", issue.updateTime);
                item.put("remark", issue.remark);
                item.put("activationCodes", issue.codes);
                list.add(item);
            }
        }
        Collections.reverse(list);
        return page(list, q);
    }

    private Map<String, Object> getActivationCode(JsonObject q, Player player) {
        for (Issue issue : player.issues) {
            if (String.valueOf(issue.issueId).equals(s(q, "issueId"))) {
                if (issue.issueType != 3 || issue.status != 3) {
                    return PlatformServer.refuse("The activation code of this reward has already been given out");
                }
                issue.codes = "WF" + issue.issueId + "-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.ROOT);
                issue.status = 1;
                issue.updateTime = now();
                issue.remark = "Activation code given out";
                Map<String, Object> codes = new LinkedHashMap<>();
                codes.put("list", new String[]{issue.codes});
                return UserCenterEndpoints.data(codes);
            }
        }
        return PlatformServer.refuse("This reward does not exist");
    }

    /** Sends the failed rewards that match again. */
    private Map<String, Object> reissue(Player player, Predicate<Issue> which) {
        int again = 0;
        for (Issue issue : player.issues) {
            if (issue.status == 2 && which.test(issue)) {
                issue.status = issue.issueType == 3 ? 3 : 1;
                issue.updateTime = now();
                issue.remark = "Sent again";
                again++;
            }
        }
        return again == 0 ? PlatformServer.refuse("There is nothing to send again") : PlatformServer.ok();
    }

    private Map<String, Object> pageExchangeableProp(JsonObject q, Player player) {
        Activity activity = activities.get(i(q, "rebateActiveSetId"));
        if (activity == null || activity.shop == null) {
            return PlatformServer.refuse("This activity has no points shop");
        }
        String word = s(q, "propName") == null ? "" : s(q, "propName").toLowerCase(Locale.ROOT);
        List<Object> list = new ArrayList<>();
        for (ShopItem shopItem : activity.shop) {
            if (!shopItem.propName.toLowerCase(Locale.ROOT).contains(word)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", shopItem.id);
            item.put("rebateActiveSetId", activity.activeId);
            item.put("rebatePropInfoId", String.valueOf(shopItem.id));
            item.put("rebatePropGroupId", shopItem.group != null ? String.valueOf(shopItem.id) : null);
            item.put("propName", shopItem.propName);
            item.put("propType", shopItem.propType);
            item.put("requiredPoints", shopItem.requiredPoints);
            item.put("propGroupFlag", shopItem.group != null);
            item.put("propGroupRelStr", shopItem.group);
            item.put("limitType", shopItem.limitType);
            item.put("limitTypeName", shopItem.limitType == 1 ? "Unlimited" : "Limited");
            item.put("limitQuantity", shopItem.limitQuantity);
            item.put("redeemCount", shopItem.limitType == 1 ? 0
                    : shopItem.limitQuantity - exchanged(player, activity, s(q, "roleId"), shopItem.id));
            item.put("selectNum", 0);
            list.add(item);
        }
        return page(list, q);
    }

    /** How many of a shop item the role has exchanged. */
    private static int exchanged(Player player, Activity activity, String roleId, int itemId) {
        int count = 0;
        for (Exchange exchange : player.exchanges) {
            if (exchange.activeId == activity.activeId && exchange.roleId.equals(roleId)) {
                for (Object[] line : exchange.lines) {
                    count += ((ShopItem) line[0]).id == itemId ? (int) line[1] : 0;
                }
            }
        }
        return count;
    }

    private Map<String, Object> applyRechargePoints(JsonObject q, Player player) {
        Activity activity = activities.get(i(q, "rebateActiveSetId"));
        String roleId = s(q, "roleId");
        if (activity == null || activity.shop == null || activity.ended()) {
            return nested("1", "This activity has ended");
        }
        if (!Integer.valueOf(i(q, "rebateSetIntegralAccountId")).equals(player.accounts.get(activity.activeId + "/" + roleId))) {
            return nested("2", "Your points account has changed");
        }
        Map<Integer, ShopItem> shop = new HashMap<>();
        for (ShopItem shopItem : activity.shop) {
            shop.put(shopItem.id, shopItem);
        }
        List<Object[]> lines = new ArrayList<>();
        double cost = 0;
        for (String list : new String[]{"propList", "propGroupList"}) {
            for (JsonElement element : q.has(list) ? q.getAsJsonArray(list) : new JsonArray()) {
                ShopItem shopItem = shop.get(i(element.getAsJsonObject(), "rebateSetPropRelationId"));
                int num = i(element.getAsJsonObject(), "exchangeNum");
                if (shopItem == null || num < 1) {
                    return nested("3", "Please choose the props again");
                }
                if (shopItem.limitType != 1 && exchanged(player, activity, roleId, shopItem.id) + num > shopItem.limitQuantity) {
                    return nested("2", shopItem.propName + " can be exchanged " + shopItem.limitQuantity + " times only");
                }
                lines.add(new Object[]{shopItem, num, num * shopItem.requiredPoints});
                cost += num * shopItem.requiredPoints;
            }
        }
        if (lines.isEmpty()) {
            return nested("3", "Please choose the props again");
        }
        if (Math.abs(cost - d(q, "totalRequiredPoints")) > 1e-6) {
            return nested("2", "The prices have changed");
        }
        double left = points(player, activity, roleId);
        if (cost > left + 1e-9) {
            return nested("3", "You don't have enough " + activity.pointsName);
        }
        player.points.put(activity.activeId + "/" + roleId, left - cost);
        Exchange exchange = new Exchange();
        exchange.changeId = ids.incrementAndGet();
        exchange.activeId = activity.activeId;
        exchange.roleId = roleId;
        exchange.cost = cost;
        exchange.createTime = now();
        exchange.lines.addAll(lines);
        player.exchanges.add(exchange);
        for (Object[] line : lines) {
            ShopItem shopItem = (ShopItem) line[0];
            issue(player, 0, exchange.changeId, roleId, shopItem.propName, (int) line[1], shopItem.group, shopItem.issue);
        }
        return nested(null, "Exchanged");
    }

    private Map<String, Object> pageExchangeRecord(JsonObject q, Player player) {
        List<Object> list = new ArrayList<>();
        for (Exchange exchange : player.exchanges) {
            if (exchange.activeId == i(q, "rebateActiveSetId") && exchange.roleId.equals(s(q, "roleId"))) {
                int[] issued = count(player, issue -> issue.exchangeId == exchange.changeId);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("changeId", exchange.changeId);
                item.put("rebateSetChangeType", 2);
                item.put("rebateSetChangeTypeName", "Exchange");
                item.put("changeAmount", exchange.cost);
                item.put("remark", "");
                item.put("createTime", exchange.createTime);
                item.put("failIssueCount", issued[2]);
                item.put("ingIssueCount", issued[3]);
                list.add(item);
            }
        }
        Collections.reverse(list);
        return page(list, q);
    }

    private Map<String, Object> listExchangeRecordDetail(JsonObject q, Player player) {
        for (Exchange exchange : player.exchanges) {
            if (exchange.changeId == i(q, "id")) {
                List<Object> list = new ArrayList<>();
                for (Object[] line : exchange.lines) {
                    ShopItem shopItem = (ShopItem) line[0];
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("rebatePropInfoId", shopItem.id);
                    item.put("exchangeNum", line[1]);
                    item.put("consumedPoints", line[2]);
                    item.put("propName", shopItem.propName);
                    item.put("belongPropGroupId", shopItem.group != null ? String.valueOf(shopItem.id) : null);
                    item.put("belongPropGroupName", shopItem.group != null ? shopItem.propName : null);
                    item.put("propGroupRelStr", shopItem.group);
                    list.add(item);
                }
                return page(list, q);
            }
        }
        return PlatformServer.refuse("This exchange does not exist");
    }

    /**
     * The answer of a submit: its data is itself a reply whose data holds a code and a message.
     * A null code is success; "1" means the activity is over, "2" that the gear or account
     * changed, another code that the choice was not valid.
     */
    private static Map<String, Object> nested(String code, String message) {
        Map<String, Object> inner = code == null ? PlatformServer.ok() : PlatformServer.refuse(message);
        inner.remove("error_code");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", code == null ? "0" : code);
        bean.put("msg", message);
        inner.put("data", bean);
        Map<String, Object> r = code == null ? PlatformServer.ok() : PlatformServer.refuse(message);
        r.put("data", inner);
        return r;
    }

    /** One page of the list, with the count of all. */
    private static Map<String, Object> page(List<Object> all, JsonObject q) {
        int size = Math.max(1, i(q, "pageSize"));
        int from = Math.min(all.size(), (Math.max(1, i(q, "currentPage")) - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", all.size());
        page.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return UserCenterEndpoints.data(page);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A number the SDK sends as a number or as text; 0 when absent. */
    private static int i(JsonObject q, String key) {
        JsonElement value = q.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : (int) Double.parseDouble(value.getAsString());
    }

    private static double d(JsonObject q, String key) {
        JsonElement value = q.get(key);
        return value == null || value.isJsonNull() ? 0 : Double.parseDouble(value.getAsString());
    }

    private static String s(JsonObject q, String key) {
        JsonElement value = q.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
