import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The REST endpoints under /api/1/: each answer is computed from the request and Server.tables. */
class Api {

    static final String OK = "成功";
    static final double NEAR_KM = 150;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Random random = new Random();
    /** phone -> {code, type, time millis} of the last SMS sent. */
    static final Map<String, String[]> codes = new HashMap<>();
    /** prepay id -> order id. */
    static final Map<String, String> prepays = new HashMap<>();
    static int uploadCount = 0;

    static String call(String endpoint, Map<String, String> p, byte[] body, HttpExchange ex) throws Exception {
        switch (endpoint) {
            case "mobileapps/mobileapp": return mobileApp(p);
            case "categorys/categorys": return categorys();
            case "citys/citys": return citys();
            case "advertisements/advertisements": return ads(p);
            case "statuses/places_sort_m":
            case "statuses/location_sort_m": return statuses(p);
            case "statuses/place4": return place4(p);
            case "favorites/create": return favorite(p, true);
            case "favorites/destroy": return favorite(p, false);
            case "comments/getcomments": return getComments(p);
            case "comments/addcomment2": return addComment(p);
            case "users/login": return login(p);
            case "users/checkname": return checkName(p);
            case "users/isphone": return isPhone(p);
            case "users/sendmessage": return sendMessage(p);
            case "users/register": return register(p);
            case "users/resetpassword": return resetPassword(p);
            case "users/weibobind": return weiboBind(p);
            case "experiences/experiences": return experiences(p);
            case "experiences/experience": return experience(p);
            case "experiences/myexperiences": return myExperiences(p);
            case "experiences/addexperience": return addExperience(p);
            case "experiences/editexperiencestate": return editExperienceState(p);
            case "experiences/addexperiencenode": return saveNode(p, true);
            case "experiences/editexperiencenode": return saveNode(p, false);
            case "experiences/deleteexperience": return deleteExperience(p);
            case "upload": return upload(p, body, ex);
            case "funplaceorder/book": return book(p);
            case "funplaceorder/eventcostlist": return eventCostList(p);
            case "funplaceorder/submitbookevent": return submitBookEvent(p);
            case "funplaceorder/alipaypay": return alipayPay(p);
            case "funplaceorder/getunifiedorderresult": return unifiedOrder(p);
            case "funplaceorder/queryorder": return queryOrder(p);
            case "funplaceorder/paynotify": return payNotify(p);
            case "funplaceorder/orderdetail": return orderDetail(p);
            case "funplaceorder/activityorderlist": return orderList(p);
            case "funplaceorder/cancelorder": return cancelOrder(p);
            case "funplaceorder/eventapplyrefundment":
                return ex.getRequestMethod().equalsIgnoreCase("POST") ? refundSubmit(p) : refundInfo(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    static List<Map<String, String>> t(String name) {
        return Server.tables.get(name);
    }

    static Map<String, String> find(String table, String col, String value) {
        if (value == null) return null;
        for (Map<String, String> r : t(table)) {
            if (value.trim().equals(r.get(col))) return r;
        }
        return null;
    }

    static String s(Map<String, String> r, String col) {
        String v = r == null ? null : r.get(col);
        return v == null ? "" : v;
    }

    static int n(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int n(Map<String, String> r, String col) {
        return n(s(r, col));
    }

    static double d(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String p(Map<String, String> p, String... names) {
        for (String k : names) {
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getKey().equalsIgnoreCase(k) && !e.getValue().trim().isEmpty()) return e.getValue().trim();
            }
        }
        return "";
    }

    /** The last id given per table and column: a deleted row's id is never given again. */
    static final Map<String, Integer> LAST_IDS = new HashMap<>();

    static int nextId(String table, String col) {
        int max = LAST_IDS.getOrDefault(table + "." + col, 0);
        for (Map<String, String> r : t(table)) max = Math.max(max, n(r, col));
        LAST_IDS.put(table + "." + col, max + 1);
        return max + 1;
    }

    static String msg(String message) {
        return Json.write(Json.obj("Message", message));
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String money(double v) {
        return new DecimalFormat("0.00").format(v);
    }

    static String md5(String s) throws Exception {
        byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : h) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /** The user named by the request's userID/userid, or null. */
    static Map<String, String> user(Map<String, String> p) {
        return find("users", "UserID", p(p, "userID", "userId"));
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 30;
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static double distanceKm(double lon1, double lat1, double lon2, double lat2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- start data

    static String mobileApp(Map<String, String> p) throws Exception {
        String os = p(p, "mobileOS");
        String name = p(p, "appName");
        for (Map<String, String> r : Server.load("mobileapp")) {
            if (s(r, "mobileOS").equalsIgnoreCase(os) && (name.isEmpty() || s(r, "AppName").equalsIgnoreCase(name))) {
                return Json.write(Json.obj("Message", OK, "MoblieApp", Json.obj("AppName", s(r, "AppName"),
                        "MobileOS", s(r, "mobileOS"), "InVersion", n(r, "InVersion"), "VersionName", s(r, "VersionName"),
                        "InName", s(r, "InName"), "AppURL", s(r, "AppURL"))));
            }
        }
        return msg("没有此应用");
    }

    static String categorys() {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : t("categorys")) {
            int count = 0;
            for (Map<String, String> pl : t("places")) {
                if (s(pl, "CategoryQP").equals(s(c, "QuanPin"))) count++;
            }
            list.add(Json.obj("CId", n(c, "CId"), "CategoryName", s(c, "CategoryName"), "Number", count,
                    "Rank", n(c, "Rank"), "State", n(c, "State"), "QuanPin", s(c, "QuanPin"),
                    "Icon", s(c, "Icon"), "Icon2", s(c, "Icon2")));
        }
        return Json.write(Json.obj("Message", OK, "Categorys", list));
    }

    static String citys() {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : t("citys")) {
            list.add(Json.obj("FPCId", n(c, "FPCId"), "CityName", s(c, "CityName"), "JP", s(c, "JP"), "QP", s(c, "QP"),
                    "Code", s(c, "Code"), "CityID", s(c, "CityID"), "ProvinceID", n(c, "ProvinceID"),
                    "ProvinceQP", s(c, "ProvinceQP"), "ProvinceName", s(c, "ProvinceName"),
                    "Lon", s(c, "Lon"), "Lat", s(c, "Lat")));
        }
        return Json.write(Json.obj("Message", OK, "Citys", list));
    }

    static String cityKey(String name) {
        name = name.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    static String ads(Map<String, String> p) {
        String adpid = p(p, "adpid");
        String city = cityKey(p(p, "cityName"));
        String now = now();
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : t("ads")) {
            if (!adpid.isEmpty() && !adpid.equalsIgnoreCase("all") && !adpid.equals(s(a, "AdpID"))) continue;
            if (!s(a, "CityName").equals("全国") && !cityKey(s(a, "CityName")).equals(city)) continue;
            if (s(a, "AdEndTime").compareTo(now) < 0) continue;
            String state = s(a, "AdStartTime").compareTo(now) <= 0 ? "已开始" : "未开始";
            list.add(Json.obj("ID", s(a, "ID"), "AdpID", s(a, "AdpID"), "AdStartTime", s(a, "AdStartTime"),
                    "AdEndTime", s(a, "AdEndTime"), "AdName", s(a, "AdName"), "AdPhoto", s(a, "AdPhoto"),
                    "TargetHref", s(a, "TargetHref"), "AdTitle", s(a, "AdTitle"), "AdNote", s(a, "AdNote"),
                    "AdState", state, "CityName", s(a, "CityName")));
        }
        return Json.write(Json.obj("Message", OK, "Advertisements", list));
    }

    // ---------------------------------------------------------------- places

    static List<Map<String, String>> costsOf(String eventId) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> c : t("costs")) if (s(c, "EventID").equals(eventId)) l.add(c);
        return l;
    }

    static double minCost(Map<String, String> place) {
        double min = -1;
        for (Map<String, String> c : costsOf(s(place, "Id"))) {
            double v = d(s(c, "Cost"));
            if (min < 0 || v < min) min = v;
        }
        return min < 0 ? 0 : min;
    }

    static String costText(Map<String, String> place) {
        List<Map<String, String>> costs = costsOf(s(place, "Id"));
        double min = minCost(place);
        if (s(place, "CostType").equals("免费") || min == 0) return "免费";
        return "¥" + new DecimalFormat("0.##").format(min) + (costs.size() > 1 ? "起" : "");
    }

    static boolean isFavorite(String uid, String fpid) {
        for (Map<String, String> f : t("favorites")) {
            if (s(f, "UserID").equals(uid) && s(f, "FPID").equals(fpid)) return true;
        }
        return false;
    }

    static int favoriteCount(String fpid) {
        int c = 0;
        for (Map<String, String> f : t("favorites")) if (s(f, "FPID").equals(fpid)) c++;
        return c;
    }

    static List<Map<String, String>> commentsOf(String fpid) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> c : t("comments")) if (s(c, "FPID").equals(fpid)) l.add(c);
        l.sort((a, b) -> s(b, "AddTime").compareTo(s(a, "AddTime")));
        return l;
    }

    static boolean matchesCategory(Map<String, String> place, String category) {
        if (category.isEmpty() || category.equalsIgnoreCase("all")) return true;
        if (s(place, "CategoryQP").equalsIgnoreCase(category)) return true;
        Map<String, String> c = find("categorys", "QuanPin", s(place, "CategoryQP"));
        return c != null && (s(c, "CategoryName").equals(category) || s(c, "CId").equals(category));
    }

    static boolean matchesKeyword(Map<String, String> place, String kw) {
        if (kw.isEmpty() || kw.equalsIgnoreCase("all")) return true;
        kw = kw.toLowerCase();
        for (String col : new String[] {"Title", "Intro", "ActivityAddress", "DestinationName"}) {
            if (s(place, col).toLowerCase().contains(kw)) return true;
        }
        Map<String, String> c = find("categorys", "QuanPin", s(place, "CategoryQP"));
        return c != null && s(c, "CategoryName").toLowerCase().contains(kw);
    }

    /** Places_sort_M and Location_sort_M: filter by city or distance, category, keyword, dates; sort; page. */
    static String statuses(Map<String, String> p) {
        String city = p(p, "city");
        String category = p(p, "category");
        String keyword = p(p, "keyWord", "keyword");
        String start = p(p, "startDate");
        String end = p(p, "endDate");
        String sort = p(p, "sorttype");
        String uid = p(p, "userId", "userID");
        String lonText = p(p, "lon");
        String latText = p(p, "lat");
        boolean located = Math.abs(d(lonText)) > 1e-6 && Math.abs(d(latText)) > 1e-6;
        double lon = d(lonText), lat = d(latText);
        boolean byCity = !city.isEmpty() && !city.equalsIgnoreCase("all");
        String today = today();

        List<Map<String, String>> found = new ArrayList<>();
        Map<Map<String, String>, Double> dist = new java.util.IdentityHashMap<>();
        for (Map<String, String> pl : t("places")) {
            if (byCity) {
                Map<String, String> c = find("citys", "Code", s(pl, "CityCode"));
                if (!s(pl, "CityCode").equals(city) && !(c != null && cityKey(city).equals(s(c, "CityName")))) continue;
            }
            double km = located ? distanceKm(lon, lat, d(s(pl, "Lon")), d(s(pl, "Lat"))) : 0;
            if (located && !byCity && km > NEAR_KM) continue;
            if (!matchesCategory(pl, category) || !matchesKeyword(pl, keyword)) continue;
            if (!start.isEmpty() && s(pl, "EndTime").compareTo(start) < 0) continue;
            if (!end.isEmpty() && s(pl, "StartTime").compareTo(end) > 0) continue;
            dist.put(pl, km);
            found.add(pl);
        }
        Comparator<Map<String, String>> byId = Comparator.comparing(r -> n(r, "Id"));
        Comparator<Map<String, String>> order;
        switch (sort) {
            case "zj": order = Comparator.comparing(dist::get); break;
            case "djl": order = Comparator.comparing((Map<String, String> r) -> -n(r, "Hits")); break;
            case "js":
                // ending soonest first; the finished ones last
                order = Comparator.comparing((Map<String, String> r) -> s(r, "EndTime").compareTo(today) < 0 ? 1 : 0)
                        .thenComparing(r -> s(r, "EndTime"));
                break;
            case "ks":
                // started most recently first; the ones not begun yet after them
                order = Comparator.comparing((Map<String, String> r) -> s(r, "StartTime").compareTo(today) > 0
                        ? 1e6 + LocalDate.parse(s(r, "StartTime")).toEpochDay() : -LocalDate.parse(s(r, "StartTime")).toEpochDay());
                break;
            case "clh": order = Comparator.comparing(Api::minCost); break;
            case "chl": order = Comparator.comparing((Map<String, String> r) -> -minCost(r)); break;
            default: order = Comparator.comparing((Map<String, String> r) -> -n(r, "Rank"));
        }
        found.sort(order.thenComparing(byId));

        List<Object> list = new ArrayList<>();
        for (Map<String, String> pl : page(found, n(p(p, "page")), n(p(p, "count")))) {
            Map<String, String> org = find("organizers", "ID", s(pl, "OrganizerID"));
            Map<String, String> cat = find("categorys", "QuanPin", s(pl, "CategoryQP"));
            list.add(Json.obj("Id", n(pl, "Id"), "Title", s(pl, "Title"), "Intro", s(pl, "Intro"),
                    "Cost", costText(pl), "OrganizerPhoto", s(org, "OrganizerPhoto"),
                    "comCount", commentsOf(s(pl, "Id")).size(), "ActivityAddress", s(pl, "ActivityAddress"),
                    "Distance", (int) Math.round(dist.get(pl) * 1000), "Cover", s(pl, "Cover"),
                    "Favorite", isFavorite(uid, s(pl, "Id")), "FavoriteNum", favoriteCount(s(pl, "Id")),
                    "StartTime", s(pl, "StartTime"), "EndTime", s(pl, "EndTime"), "Hits", n(pl, "Hits"),
                    "CategoryName", s(cat, "CategoryName"), "CityCode", s(pl, "CityCode")));
        }
        return Json.write(Json.obj("Message", OK, "Total", found.size(), "Statuses", list));
    }

    static Map<String, Object> commentJson(Map<String, String> c) {
        Map<String, String> u = find("users", "UserID", s(c, "UserID"));
        Map<String, String> pl = find("places", "Id", s(c, "FPID"));
        Map<String, String> org = find("organizers", "ID", s(pl, "OrganizerID"));
        return Json.obj("ComId", n(c, "ComId"), "UserId", n(c, "UserID"), "Nickname", s(u, "Nickname"),
                "SmallPhoto", s(u, "SmallPhoto"), "Content", s(c, "Content"), "AddTimeStr", s(c, "AddTime"),
                "ReplyDate", s(c, "Reply").isEmpty() ? null : s(c, "ReplyDate"), "Reply", s(c, "Reply").isEmpty() ? null : s(c, "Reply"),
                "OrganizerName", s(org, "OrganizerName"), "OrganizerPhoto", s(org, "OrganizerPhoto"));
    }

    static List<Map<String, String>> publishedExperiences(String fpid) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> e : t("experiences")) {
            if (n(e, "State") == 1 && (fpid == null || s(e, "FPID").equals(fpid))) l.add(e);
        }
        l.sort((a, b) -> s(b, "AddTime").compareTo(s(a, "AddTime")));
        return l;
    }

    static List<Map<String, String>> screensOf(String eventId) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> sc : t("screens")) if (s(sc, "TID").equals(eventId)) l.add(sc);
        return l;
    }

    /** Booked places of a ticket (on one day when date is given), from the seed count and live orders. */
    static int sold(Map<String, String> cost, String date) {
        int sold = date == null ? n(cost, "AlreadySold") : 0;
        for (Map<String, String> o : t("orders")) {
            if (!s(o, "ECID").equals(s(cost, "ID")) || s(o, "VerifyStatue").equals("已取消")
                    || s(o, "OrderState").equals("退款成功")) continue;
            if (date == null || s(o, "OrderBookTime").equals(date)) sold += n(o, "OrderNum");
        }
        return sold;
    }

    static String place4(Map<String, String> p) {
        String id = p(p, "id");
        Map<String, String> pl = find("places", "Id", id);
        if (pl == null) return msg("活动不存在");
        pl.put("Hits", "" + (n(pl, "Hits") + 1));
        String uid = p(p, "userID", "userId");
        Map<String, String> org = find("organizers", "ID", s(pl, "OrganizerID"));
        String today = today();

        boolean open = s(pl, "EndTime").compareTo(today) >= 0;
        boolean screen = false;
        for (Map<String, String> sc : screensOf(id)) if (s(sc, "EndDate").compareTo(today) >= 0) screen = true;
        boolean quota = false;
        StringBuilder explain = new StringBuilder();
        for (Map<String, String> c : costsOf(id)) {
            if (n(c, "BookMax") > 0) quota = true;
            if (explain.length() > 0) explain.append('&');
            explain.append(s(c, "CostName")).append(" ¥").append(s(c, "Cost")).append("（").append(s(c, "CostDescript")).append("）");
        }
        Map<String, Object> status = Json.obj("Id", n(pl, "Id"), "Title", s(pl, "Title"), "Subtitle", s(pl, "Intro"),
                "Intro", s(pl, "Intro"), "Activitytime", s(pl, "Activitytime"), "ActivityAddress", s(pl, "ActivityAddress"),
                "Tips", s(pl, "Tips"), "FavoriteNum", favoriteCount(id), "StartTime", s(pl, "StartTime"),
                "EndTime", s(pl, "EndTime"), "Cover", s(pl, "Cover"), "Cost", costText(pl),
                "DestinationName", s(pl, "DestinationName"), "HowJoin", s(pl, "HowJoin"), "Traffic", s(pl, "Traffic"),
                "Introduce", s(pl, "Introduce"), "Lon", d(s(pl, "Lon")), "Lat", d(s(pl, "Lat")),
                "PreBookDate", n(pl, "PreBookDate"), "EventOrganizerID", n(pl, "OrganizerID"),
                "SupportBook", s(pl, "SupportBook"), "OrganizerTel", s(org, "OrganizerTel"),
                "EventDateType", s(pl, "EventDateType"), "DataVersion", "1", "CostType", s(pl, "CostType"),
                "CostExplain", explain.toString(), "QuotaFlag", quota ? "是" : "否", "OpenFlag", open ? "是" : "否",
                "Hits", n(pl, "Hits"),
                "funplaceEventOrganizerEntity", Json.obj("ID", n(org, "ID"), "OrganizerName", s(org, "OrganizerName"),
                        "OrganizerPhoto", s(org, "OrganizerPhoto"), "OrganizerDescript", s(org, "OrganizerDescript")));
        List<Map<String, String>> comments = commentsOf(id);
        List<Object> latest = new ArrayList<>();
        for (Map<String, String> c : page(comments, 1, 3)) latest.add(commentJson(c));
        List<Map<String, String>> exps = publishedExperiences(id);
        Object exp = exps.isEmpty() ? null : Json.obj("Cover", s(exps.get(0), "Cover"), "FPID", n(exps.get(0), "FPID"),
                "ID", n(exps.get(0), "ID"), "intro", s(exps.get(0), "intro"));
        List<Object> photos = new ArrayList<>();
        for (String ph : s(pl, "Photos").split(",")) {
            if (ph.isEmpty()) continue;
            String[] parts = ph.split("~", 2);
            photos.add(Json.obj("Cover", parts[0], "PhotoName", parts.length > 1 ? parts[1] : ""));
        }
        return Json.write(Json.obj("Message", OK, "Status", status, "CommentCount", comments.size(), "Comment", latest,
                "ExperienceCount", exps.size(), "Experience", exp, "PhotoList", photos,
                "IsFavorite", isFavorite(uid, id), "Screenflag", screen ? "是" : "否", "Costflag", quota ? "是" : "否",
                "Eventdate", s(pl, "Eventdate")));
    }

    static String favorite(Map<String, String> p, boolean add) {
        String uid = p(p, "userid");
        String fpid = p(p, "FPID");
        if (user(p) == null) return msg(add ? "收藏失败：请先登录" : "取消收藏失败：请先登录");
        if (find("places", "Id", fpid) == null) return msg(add ? "收藏失败：活动不存在" : "取消收藏失败：活动不存在");
        boolean has = isFavorite(uid, fpid);
        if (add) {
            if (has) return msg("已经收藏过了");
            Map<String, String> f = new LinkedHashMap<>();
            f.put("UserID", uid);
            f.put("FPID", fpid);
            t("favorites").add(f);
        } else {
            if (!has) return msg("还没有收藏");
            t("favorites").removeIf(f -> s(f, "UserID").equals(uid) && s(f, "FPID").equals(fpid));
        }
        return Json.write(Json.obj("Message", OK, "FavoriteNum", favoriteCount(fpid)));
    }

    static String getComments(Map<String, String> p) {
        String id = p(p, "id");
        if (find("places", "Id", id) == null) return msg("活动不存在");
        List<Map<String, String>> all = commentsOf(id);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : page(all, n(p(p, "pageCurrent")), n(p(p, "pageSize")))) list.add(commentJson(c));
        return Json.write(Json.obj("Message", OK, "Total", all.size(), "Comments", list));
    }

    static String addComment(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return msg("请先登录");
        String id = p(p, "param1");
        if (find("places", "Id", id) == null) return msg("活动不存在");
        String content = p(p, "param2");
        if (content.isEmpty()) return msg("评论内容不能为空");
        if (content.length() > 450) return msg("评论内容过长");
        Map<String, String> c = new LinkedHashMap<>();
        c.put("ComId", "" + nextId("comments", "ComId"));
        c.put("FPID", id);
        c.put("UserID", s(u, "UserID"));
        c.put("Content", content);
        c.put("AddTime", now());
        c.put("Reply", "");
        c.put("ReplyDate", "");
        t("comments").add(c);
        return Json.write(Json.obj("Message", OK, "ComId", n(c, "ComId")));
    }

    // ---------------------------------------------------------------- users

    static Map<String, String> userByName(String name) {
        for (Map<String, String> u : t("users")) {
            if (!name.isEmpty() && (name.equals(s(u, "Phone")) || name.equals(s(u, "Nickname")))) return u;
        }
        return null;
    }

    static String login(Map<String, String> p) {
        Map<String, String> u = userByName(p(p, "userName"));
        if (u == null || s(u, "PasswordMD5").isEmpty() || !s(u, "PasswordMD5").equalsIgnoreCase(p(p, "passwordMD5"))) {
            return msg("用户名或密码错误");
        }
        return Json.write(Json.obj("Message", OK, "UserID", n(u, "UserID"), "NickName", s(u, "Nickname"),
                "Photo", s(u, "SmallPhoto"), "Phone", s(u, "Phone")));
    }

    static String checkName(Map<String, String> p) {
        return msg(userByName(p(p, "userName")) != null ? "已被占用" : "可以使用");
    }

    static String isPhone(Map<String, String> p) {
        return msg(find("users", "Phone", p(p, "phone", "phoneCode")) != null ? "有" : "无");
    }

    static String sendMessage(Map<String, String> p) {
        String phone = p(p, "phoneCode", "phone");
        String type = p(p, "type");
        if (!phone.matches("1\\d{10}")) return Json.write(Json.obj("Message", "失败", "Error", "手机号码格式不正确"));
        boolean registered = find("users", "Phone", phone) != null;
        if (type.equals("注册") && registered) return Json.write(Json.obj("Message", "失败", "Error", "该手机号已注册"));
        if (!type.equals("注册") && !registered) return Json.write(Json.obj("Message", "失败", "Error", "该手机号未注册"));
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[] {code, type.equals("注册") ? "注册" : "找回密码", "" + System.currentTimeMillis()});
        // In this stub the verification code is only printed to standard output, and the message
        // is never sent to the phone; a real verification-code service delivers the code to the
        // phone by SMS. Any test that needs the code has to read it from this log line or from the
        // codes map.
        System.out.println("[SMS] 发送到 " + phone + "（" + (type.isEmpty() ? "找回密码" : type) + "）的验证码：" + code);
        return msg(OK);
    }

    /** Checks and uses up the code last sent to the phone for this purpose; null when it is right. */
    static String useCode(String phone, String code, String type) {
        String[] sent = codes.get(phone);
        if (sent == null || !sent[1].equals(type)) return "请先获取验证码";
        if (System.currentTimeMillis() - Long.parseLong(sent[2]) > 10 * 60 * 1000) return "验证码已过期";
        if (!sent[0].equals(code)) return "验证码错误";
        codes.remove(phone);
        return null;
    }

    static String register(Map<String, String> p) {
        String phone = p(p, "phoneCode", "phone");
        String pwd = p(p, "passwordMD5");
        if (find("users", "Phone", phone) != null) return msg("该手机号已注册");
        if (!pwd.matches("[0-9A-Fa-f]{32}")) return msg("密码格式不正确");
        String error = useCode(phone, p(p, "verifyCode", "code"), "注册");
        if (error != null) return msg(error);
        Map<String, String> u = new LinkedHashMap<>();
        u.put("UserID", "" + nextId("users", "UserID"));
        u.put("Phone", phone);
        u.put("Nickname", phone.substring(0, 3) + "****" + phone.substring(7));
        u.put("PasswordMD5", pwd.toUpperCase());
        u.put("SmallPhoto", "userhead.gif");
        t("users").add(u);
        return Json.write(Json.obj("Message", OK, "UserID", n(u, "UserID"), "SmallPhoto", s(u, "SmallPhoto"),
                "NickName", s(u, "Nickname")));
    }

    /** Lost password: phoneCode (or phone), verifyCode (or code), passwordMD5 (or plain password). */
    static String resetPassword(Map<String, String> p) throws Exception {
        String phone = p(p, "phoneCode", "phone");
        Map<String, String> u = find("users", "Phone", phone);
        if (u == null) return msg("该手机号未注册");
        String pwd = p(p, "passwordMD5");
        if (pwd.isEmpty()) {
            String plain = p(p, "password");
            if (plain.length() < 6 || plain.length() > 20) return msg("密码长度应为6-20位");
            pwd = md5(plain);
        }
        if (!pwd.matches("[0-9A-Fa-f]{32}")) return msg("密码格式不正确");
        String error = useCode(phone, p(p, "verifyCode", "code"), "找回密码");
        if (error != null) return msg(error);
        u.put("PasswordMD5", pwd.toUpperCase());
        return Json.write(Json.obj("Message", OK, "UserID", n(u, "UserID")));
    }

    static String weiboBind(Map<String, String> p) throws Exception {
        String openId = p(p, "OpenUID");
        String openType = p(p, "OpenType");
        if (openId.isEmpty() || openType.isEmpty()) return msg("缺少第三方账号");
        Map<String, String> u = null;
        for (Map<String, String> x : t("users")) {
            if (s(x, "OpenUID").equals(openId) && s(x, "OpenType").equals(openType)) u = x;
        }
        String nick = p(p, "nickname").replace("%20", " ");
        if (u == null) {
            u = new LinkedHashMap<>();
            u.put("UserID", "" + nextId("users", "UserID"));
            u.put("Phone", "");
            u.put("Nickname", nick.isEmpty() ? openType + "用户" : nick);
            u.put("PasswordMD5", md5(openType + openId + random.nextLong()));
            u.put("SmallPhoto", "userhead.gif");
            u.put("OpenUID", openId);
            u.put("OpenType", openType);
            t("users").add(u);
        }
        u.put("Access_Token", p(p, "Access_Token"));
        return Json.write(Json.obj("Message", OK, "User", Json.obj("UserID", n(u, "UserID"), "Nickname", s(u, "Nickname"),
                "SmallPhoto", s(u, "SmallPhoto"), "Password", s(u, "PasswordMD5"))));
    }

    // ---------------------------------------------------------------- experiences

    static List<Map<String, String>> nodesOf(String expId) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> nd : t("nodes")) if (s(nd, "FPEID").equals(expId)) l.add(nd);
        l.sort(Comparator.comparing((Map<String, String> r) -> n(r, "NodeNumber")).thenComparing(r -> n(r, "NodeID")));
        return l;
    }

    static Map<String, Object> experienceJson(Map<String, String> e) {
        Map<String, String> u = find("users", "UserID", s(e, "UserID"));
        Map<String, String> pl = find("places", "Id", s(e, "FPID"));
        return Json.obj("ID", n(e, "ID"), "intro", s(e, "intro"), "AddTimeString", s(e, "AddTime"),
                "Nickname", s(u, "Nickname"), "UserPhoto", s(u, "SmallPhoto"), "Cover", s(e, "Cover"),
                "State", n(e, "State"), "FPID", n(e, "FPID"), "FPTitle", s(pl, "Title"), "Hits", n(e, "Hits"),
                "UserID", n(e, "UserID"), "SceneryID", n(e, "FPID"), "SceneryName", s(pl, "DestinationName"));
    }

    static String experiences(Map<String, String> p) {
        String fpid = p(p, "FPID");
        boolean all = fpid.isEmpty() || fpid.equals("0") || fpid.equalsIgnoreCase("all");
        List<Map<String, String>> found = publishedExperiences(all ? null : fpid);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> e : page(found, n(p(p, "pageCurrent")), n(p(p, "pageSize")))) list.add(experienceJson(e));
        return Json.write(Json.obj("Message", OK, "Total", found.size(), "Experiences", list));
    }

    static String experience(Map<String, String> p) {
        Map<String, String> e = find("experiences", "ID", p(p, "id"));
        String uid = p(p, "userID");
        if (e == null || (n(e, "State") != 1 && !s(e, "UserID").equals(uid))) return msg("体验不存在");
        e.put("Hits", "" + (n(e, "Hits") + 1));
        List<Object> nodes = new ArrayList<>();
        for (Map<String, String> nd : nodesOf(s(e, "ID"))) {
            nodes.add(Json.obj("FPEID", n(nd, "FPEID"), "NodeID", n(nd, "NodeID"), "NodeContent", s(nd, "NodeContent"),
                    "photoName", s(nd, "photoName"), "NodeNumber", n(nd, "NodeNumber")));
        }
        return Json.write(Json.obj("Message", OK, "Experience", experienceJson(e), "ExperienceNode", nodes));
    }

    static String myExperiences(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return msg("请先登录");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> e : t("experiences")) if (s(e, "UserID").equals(s(u, "UserID"))) found.add(e);
        found.sort((a, b) -> s(b, "AddTime").compareTo(s(a, "AddTime")));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> e : page(found, n(p(p, "pageCurrent")), n(p(p, "pageSize")))) list.add(experienceJson(e));
        return Json.write(Json.obj("Message", OK, "Total", found.size(), "Experiences", list));
    }

    /** The user's own note named by experienceID, or null. */
    static Map<String, String> ownExperience(Map<String, String> p) {
        Map<String, String> u = user(p);
        Map<String, String> e = find("experiences", "ID", p(p, "experienceID"));
        return u == null || e == null || !s(e, "UserID").equals(s(u, "UserID")) ? null : e;
    }

    static String addExperience(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return msg("请先登录");
        String place = p(p, "placeID");
        if (n(place) != 0 && find("places", "Id", place) == null) return msg("活动不存在");
        Map<String, String> e = new LinkedHashMap<>();
        e.put("ID", "" + nextId("experiences", "ID"));
        e.put("UserID", s(u, "UserID"));
        e.put("FPID", "" + n(place));
        e.put("intro", p(p, "intro"));
        e.put("Cover", "");
        e.put("State", "3");
        e.put("AddTime", now());
        e.put("Hits", "0");
        t("experiences").add(e);
        return Json.write(Json.obj("Message", OK, "ExperienceID", n(e, "ID")));
    }

    static String editExperienceState(Map<String, String> p) {
        Map<String, String> e = ownExperience(p);
        if (e == null) return msg("体验不存在");
        String cover = p(p, "Cover");
        for (Map<String, String> nd : nodesOf(s(e, "ID"))) {
            if (s(nd, "NodeID").equals(cover)) cover = s(nd, "photoName");
        }
        if (cover.isEmpty()) {
            for (Map<String, String> nd : nodesOf(s(e, "ID"))) {
                if (cover.isEmpty()) cover = s(nd, "photoName");
            }
        }
        e.put("Cover", cover);
        if (!p(p, "title").isEmpty()) e.put("intro", p(p, "title"));
        e.put("State", "1");
        return Json.write(Json.obj("Message", OK, "ExperienceID", n(e, "ID"), "Cover", cover));
    }

    static String saveNode(Map<String, String> p, boolean add) {
        Map<String, String> e = ownExperience(p);
        if (e == null) return msg("体验不存在");
        Map<String, String> nd;
        if (add) {
            nd = new LinkedHashMap<>();
            nd.put("NodeID", "" + nextId("nodes", "NodeID"));
            nd.put("FPEID", s(e, "ID"));
            t("nodes").add(nd);
        } else {
            nd = find("nodes", "NodeID", p(p, "nodeID"));
            if (nd == null || !s(nd, "FPEID").equals(s(e, "ID"))) return msg("节点不存在");
        }
        nd.put("NodeNumber", "" + n(p(p, "number")));
        nd.put("photoName", p(p, "photo"));
        nd.put("NodeContent", p(p, "content"));
        return Json.write(Json.obj("Message", OK, "NodeID", n(nd, "NodeID")));
    }

    static String deleteExperience(Map<String, String> p) {
        Map<String, String> e = ownExperience(p);
        if (e == null) return msg("体验不存在");
        t("experiences").remove(e);
        t("nodes").removeIf(nd -> s(nd, "FPEID").equals(s(e, "ID")));
        return msg(OK);
    }

    /**
     * POST /api/1/upload?type=...: the body is the file's bytes, or multipart/form-data whose first
     * part with a body is the file. Answers the stored path, served afterwards by every picture host.
     */
    static String upload(Map<String, String> p, byte[] body, HttpExchange ex) {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] data = body;
        String partType = ct;
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            data = null;
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                if (head.toLowerCase().contains("filename=") || data == null) {
                    data = content.getBytes(StandardCharsets.ISO_8859_1);
                    partType = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
                    }
                    if (head.toLowerCase().contains("filename=")) break;
                }
            }
        }
        if (data == null || data.length == 0) return msg("上传失败：没有文件");
        String type = p(p, "type", "mytype");
        String folder = type.toLowerCase().contains("node") ? "fpexperienceNode" : type.toLowerCase().contains("exper") ? "fpexperience" : "upload";
        String name = folder + "/" + today().replace("-", "") + "/" + (++uploadCount) + "_" + System.currentTimeMillis() % 100000 + ".jpg";
        Server.uploads.put(name, data);
        boolean png = data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        Server.uploadTypes.put(name, partType != null && partType.startsWith("image/") ? partType : png ? "image/png" : "image/jpeg");
        return Json.write(Json.obj("Message", OK, "Path", name, "Url", "http://img.tripapp.example/" + name, "Size", data.length));
    }

    // ---------------------------------------------------------------- orders

    static Map<String, Object> orderJson(Map<String, String> o) {
        Map<String, String> pl = find("places", "Id", s(o, "EventID"));
        Map<String, String> cost = find("costs", "ID", s(o, "ECID"));
        double unit = d(s(cost, "Cost"));
        return Json.obj("ID", n(o, "ID"), "EventID", n(o, "EventID"), "EventScreenID", n(o, "EventScreenID"),
                "ECID", n(o, "ECID"), "Cost", unit, "Title", s(pl, "Title"), "CostName", s(cost, "CostName"),
                "OrderBookTime", s(o, "OrderBookTime"), "OrderSumMoney", unit * n(o, "OrderNum"),
                "OrderNum", n(o, "OrderNum"), "ActualNumber", s(o, "VerifyStatue").equals("已使用") ? n(o, "OrderNum") : 0, "ActivityAddress", s(pl, "ActivityAddress"),
                "OrderState", s(o, "OrderState"), "VerifyStatue", s(o, "VerifyStatue"), "PayType", s(o, "PayType"),
                "RealName", s(o, "RealName"), "PhoneCode", s(o, "PhoneCode"), "T_Code", s(o, "T_Code"),
                "VerifyCode", n(o, "VerifyCode"), "OrderCancelReason", s(o, "OrderCancelReason"),
                "OrderAddDateStr", s(o, "OrderAddDate"), "funplaceCover", s(pl, "Cover"));
    }

    static double sum(Map<String, String> o) {
        return d(s(find("costs", "ID", s(o, "ECID")), "Cost")) * n(o, "OrderNum");
    }

    /** The caller's own order named by the first of the given parameters, or null. */
    static Map<String, String> ownOrder(Map<String, String> p, String... names) {
        Map<String, String> u = user(p);
        Map<String, String> o = find("orders", "ID", p(p, names));
        return u == null || o == null || !s(o, "UserID").equals(s(u, "UserID")) ? null : o;
    }

    /** Bookable days of an event: each session's days from today plus PreBookDate, on its weekdays. */
    static List<Object> calendar(Map<String, String> pl) {
        List<Object> l = new ArrayList<>();
        LocalDate first = LocalDate.now().plusDays(n(pl, "PreBookDate"));
        for (Map<String, String> sc : screensOf(s(pl, "Id"))) {
            LocalDate from = LocalDate.parse(s(sc, "BeginDate"));
            LocalDate to = LocalDate.parse(s(sc, "EndDate"));
            if (from.isBefore(first)) from = first;
            for (LocalDate day = from; !day.isAfter(to) && l.size() < 120; day = day.plusDays(1)) {
                DayOfWeek w = day.getDayOfWeek();
                if (s(sc, "WeekDate").isEmpty() || ("," + s(sc, "WeekDate") + ",").contains("," + w.getValue() + ",")) {
                    l.add(Json.obj("TicketID", n(sc, "ID"), "DateStr", day.toString()));
                }
            }
        }
        return l;
    }

    static String book(Map<String, String> p) {
        Map<String, String> pl = find("places", "Id", p(p, "id"));
        if (pl == null) return msg("活动不存在");
        if (s(pl, "SupportBook").equals("不支持")) return msg("该活动不支持报名");
        List<Object> screens = new ArrayList<>();
        for (Map<String, String> sc : screensOf(s(pl, "Id"))) {
            screens.add(Json.obj("ID", n(sc, "ID"), "TID", n(sc, "TID"), "BeginDate", s(sc, "BeginDate"),
                    "EndDate", s(sc, "EndDate"), "BeginHour", s(sc, "BeginHour"), "EndHour", s(sc, "EndHour"),
                    "WeekDate", s(sc, "WeekDate")));
        }
        List<Object> costs = new ArrayList<>();
        for (Map<String, String> c : costsOf(s(pl, "Id"))) {
            costs.add(Json.obj("ID", n(c, "ID"), "ESID", n(c, "ESID"), "CostName", s(c, "CostName"),
                    "Cost", s(c, "Cost"), "CostDescript", s(c, "CostDescript"), "BookMax", n(c, "BookMax"),
                    "AlreadySold", sold(c, null)));
        }
        return Json.write(Json.obj("Message", OK, "Funplace", Json.obj("ID", n(pl, "Id"), "Cover", s(pl, "Cover"),
                "Title", s(pl, "Title"), "ActivityAddress", s(pl, "ActivityAddress"), "PreBookDate", n(pl, "PreBookDate"),
                "EventDateType", s(pl, "EventDateType"), "CostType", s(pl, "CostType"),
                "StartTime", s(pl, "StartTime"), "EndTime", s(pl, "EndTime")),
                "Screen", screens, "Costlist", costs, "Icalendar", calendar(pl)));
    }

    static String eventCostList(Map<String, String> p) {
        Map<String, String> c = find("costs", "ID", p(p, "costId"));
        String tid = p(p, "tid");
        if (c == null || (!tid.isEmpty() && !s(c, "EventID").equals(tid))) return msg("票种不存在");
        String day = p(p, "bookTime");
        return Json.write(Json.obj("Message", OK, "AlredaySold", sold(c, day), "BookMax", n(c, "BookMax")));
    }

    static String submitBookEvent(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return msg("请先登录");
        Map<String, String> pl = find("places", "Id", p(p, "param1"));
        if (pl == null || s(pl, "SupportBook").equals("不支持")) return msg("活动不存在或不支持报名");
        Map<String, String> cost = find("costs", "ID", p(p, "param3"));
        if (cost == null || !s(cost, "EventID").equals(s(pl, "Id"))) return msg("票种不存在");
        String name = p(p, "param4");
        String phone = p(p, "param5");
        int qty = n(p(p, "param6"));
        String day = p(p, "param7");
        if (name.isEmpty()) return msg("请填写联系人");
        if (!phone.matches("1\\d{10}")) return msg("手机号码格式不正确");
        if (qty < 1) return msg("数量不正确");
        Map<String, String> session = null;
        for (Object o : calendar(pl)) {
            @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
            if (c.get("DateStr").equals(day)) session = find("screens", "ID", "" + c.get("TicketID"));
        }
        if (session == null) return msg("请选择可报名的日期");
        if (n(cost, "BookMax") - sold(cost, day) < qty) return msg("名额不足");
        double total = d(s(cost, "Cost")) * qty;
        Map<String, String> o = new LinkedHashMap<>();
        int id = nextId("orders", "ID");
        o.put("ID", "" + id);
        o.put("UserID", s(u, "UserID"));
        o.put("EventID", s(pl, "Id"));
        o.put("EventScreenID", s(session, "ID"));
        o.put("ECID", s(cost, "ID"));
        o.put("OrderNum", "" + qty);
        o.put("OrderBookTime", day);
        o.put("OrderState", total == 0 ? "已支付" : "未支付");
        o.put("VerifyStatue", "未验证");
        o.put("RealName", name);
        o.put("PhoneCode", phone);
        o.put("PayType", total == 0 ? "free" : p(p, "param11"));
        o.put("OrderAddDate", now());
        o.put("T_Code", String.format("T%s%04d", LocalDate.now().toString().replace("-", ""), id));
        o.put("VerifyCode", "" + (100000 + random.nextInt(900000)));
        t("orders").add(o);
        return Json.write(Json.obj("Message", OK, "OrderID", id, "T_Code", s(o, "T_Code"),
                "VerifyCode", n(o, "VerifyCode"), "OrderSumMoney", total, "OrderState", s(o, "OrderState")));
    }

    static String alipayPay(Map<String, String> p) {
        Map<String, String> o = ownOrder(p, "id");
        if (o == null) return msg("订单不存在");
        if (!s(o, "OrderState").equals("未支付") || s(o, "VerifyStatue").equals("已取消")) return msg("该订单无需支付");
        Map<String, String> pl = find("places", "Id", s(o, "EventID"));
        return Json.write(Json.obj("Message", OK, "FunPlaceName", s(pl, "Title"), "OrderMoney", money(sum(o)),
                "TCode", s(o, "T_Code")));
    }

    static String unifiedOrder(Map<String, String> p) {
        Map<String, String> o = ownOrder(p, "orderId", "id");
        if (o == null) return msg("订单不存在");
        if (!s(o, "OrderState").equals("未支付") || s(o, "VerifyStatue").equals("已取消")) return msg("该订单无需支付");
        // In this stub the prepay id is made up locally from "wx", the current time and the order
        // id, and WeChat Pay is never contacted. In WeChat Pay's unified-order flow, the prepay_id
        // is issued by WeChat's server. As a result, an app that hands this id to the WeChat SDK
        // gets no real payment, and only payNotify marks the order as paid.
        String prepay = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + s(o, "ID");
        prepays.put(prepay, s(o, "ID"));
        o.put("PayType", "wxpay");
        return Json.write(Json.obj("Message", "交易成功", "prepay_id", prepay, "total_fee", (int) Math.round(sum(o) * 100)));
    }

    static String queryOrder(Map<String, String> p) {
        String id = prepays.get(p(p, "prepay_id"));
        Map<String, String> o = find("orders", "ID", id);
        if (o == null) return msg("订单不存在");
        return Json.write(Json.obj("Message", s(o, "OrderState").equals("未支付") ? "未支付" : OK, "Order", orderJson(o)));
    }

    /**
     * The payment provider's notice that an order was paid (Alipay out_trade_no = T_Code, a WeChat
     * prepay_id, or orderId). The app never calls it; only tests that simulate a payment do.
     */
    static String payNotify(Map<String, String> p) {
        String id = p(p, "orderId", "id");
        if (id.isEmpty()) id = prepays.getOrDefault(p(p, "prepay_id"), "");
        if (id.isEmpty()) id = s(find("orders", "T_Code", p(p, "out_trade_no")), "ID");
        Map<String, String> o = find("orders", "ID", id);
        if (o == null) return msg("订单不存在");
        if (!s(o, "OrderState").equals("未支付")) return msg("订单已处理");
        o.put("OrderState", "已支付");
        if (!p(p, "pay_type").isEmpty()) o.put("PayType", p(p, "pay_type"));
        return Json.write(Json.obj("Message", OK, "OrderID", n(o, "ID")));
    }

    static String orderDetail(Map<String, String> p) {
        Map<String, String> o = ownOrder(p, "id");
        if (o == null) return msg("订单不存在");
        return Json.write(Json.obj("Message", OK, "RefundmentInfo", s(o, "RefundmentInfo"), "OrderEntity", orderJson(o)));
    }

    static String orderList(Map<String, String> p) {
        Map<String, String> u = user(p);
        if (u == null) return msg("请先登录");
        String state = p(p, "state");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> o : t("orders")) {
            if (s(o, "UserID").equals(s(u, "UserID")) && (state.isEmpty() || s(o, "VerifyStatue").equals(state))) found.add(o);
        }
        found.sort((a, b) -> n(b, "ID") - n(a, "ID"));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> o : page(found, n(p(p, "pageIndex")), n(p(p, "pageSize")))) list.add(orderJson(o));
        return Json.write(Json.obj("Message", OK, "Total", found.size(), "OrderList", list));
    }

    static String cancelOrder(Map<String, String> p) {
        Map<String, String> o = ownOrder(p, "id");
        String result;
        if (o == null) {
            result = "订单不存在";
        } else if (!s(o, "VerifyStatue").equals("未验证")
                || !(s(o, "OrderState").equals("未支付") || (s(o, "OrderState").equals("已支付") && sum(o) == 0))) {
            result = "该订单不能取消";
        } else {
            o.put("VerifyStatue", "已取消");
            o.put("OrderCancelReason", p(p, "reason").isEmpty() ? "用户取消" : p(p, "reason"));
            result = OK;
        }
        return Json.write(Json.obj("result", result, "Message", result));
    }

    static String refundable(Map<String, String> o) {
        if (o == null) return "订单不存在";
        if (!s(o, "OrderState").equals("已支付")) return "该订单不能退款";
        if (!s(o, "VerifyStatue").equals("未验证")) return "该订单已使用或已取消";
        if (sum(o) <= 0) return "免费订单无需退款";
        return null;
    }

    static String refundInfo(Map<String, String> p) {
        Map<String, String> o = ownOrder(p, "id");
        String error = refundable(o);
        if (error != null) return msg(error);
        return Json.write(Json.obj("Message", OK, "TTransaction", Json.obj("ID", n(o, "ID"), "OrderID", n(o, "ID"),
                "Amount", sum(o), "T_Code", s(o, "T_Code"))));
    }

    static String refundSubmit(Map<String, String> p) {
        Map<String, String> o = ownOrder(p, "param2", "id");
        String error = refundable(o);
        if (error != null) return msg(error);
        double amount = d(p(p, "param3"));
        String reason = p(p, "param4");
        if (amount <= 0 || amount > sum(o) + 1e-9) return msg("退款金额不正确");
        if (reason.isEmpty()) return msg("请填写退款原因");
        o.put("OrderState", "退款中");
        o.put("RefundAmount", money(amount));
        o.put("RefundmentInfo", "申请退款 ¥" + money(amount) + "：" + reason);
        return Json.write(Json.obj("Message", "退款成功", "Amount", amount));
    }

    // ---------------------------------------------------------------- web pages

    static String page(String path) {
        String title = "nby";
        String text = "";
        String id = path.replaceAll("^.*?(\\d+)(\\.html)?/?$", "$1");
        if (path.contains("/tiyan/")) {
            Map<String, String> e = find("experiences", "ID", id);
            if (e != null) {
                title = s(e, "intro");
                StringBuilder sb = new StringBuilder();
                for (Map<String, String> nd : nodesOf(id)) sb.append("<p>").append(s(nd, "NodeContent")).append("</p>");
                text = sb.toString();
            }
        } else {
            Map<String, String> pl = find("places", "Id", id);
            if (pl != null) {
                title = s(pl, "Title");
                text = "<p>" + s(pl, "ActivityAddress") + "</p>" + s(pl, "Introduce");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + text + "</body></html>";
    }
}
