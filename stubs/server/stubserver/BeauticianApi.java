/*
 * Stand-in for the shop's backend, which can't be had: the beautician endpoints (lists, sorts, who is free on a day,
 * locations, the half-hours that can't be booked) and the users' collections of beauticians. A beautician works from
 * workFrom to workTo except on restDays (1 Monday .. 7 Sunday) and the weekly busy spans of the data file, and not at
 * the times of the bills in the store list "bills" that name her (beauticianId, pactServiceTime in ms, serviceTime
 * in minutes).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BeauticianApi {

    private static final String BEAUTICIAN = "/manager/client/base/beauticianManager";
    private static final String COLLECT = "/manager/client/base/clientCollectManager";
    /** Half-hour slots of a day: slot i starts at i * 30 minutes. */
    private static final int SLOTS = 48;
    /** The days from today on that can be booked. */
    private static final int BOOKING_DAYS = 30;
    /** The shortest service, which a beautician must have room for to count as free on a day. */
    private static final int SHORTEST_SERVICE = 30;

    private BeauticianApi() {
    }

    public static void register(StubServer s) {
        s.on(BEAUTICIAN + "/recommend", BeauticianApi::recommend);
        s.on(BEAUTICIAN + "/queryList", BeauticianApi::queryList);
        s.on(BEAUTICIAN + "/queryListSort", BeauticianApi::queryListSort);
        s.on(BEAUTICIAN + "/queryScreen", BeauticianApi::queryScreen);
        s.on(BEAUTICIAN + "/queryListLocation", BeauticianApi::queryListLocation);
        s.on(BEAUTICIAN + "/queryLocation", BeauticianApi::queryLocation);
        s.on("/manager/client/base/beauticianTimeManager/queryList", BeauticianApi::queryTime);
        s.on(COLLECT + "/addCollect", BeauticianApi::addCollect);
        s.on(COLLECT + "/collectList", BeauticianApi::collectList);
        s.on(COLLECT + "/deleteCollect", BeauticianApi::deleteCollect);
    }

    /** The best-rated beautician (the more collected one on a tie). */
    private static Reply recommend(Map<String, String> form, StubServer server) {
        JsonObject best = null;
        for (JsonObject beautician : Catalogue.list(server, "beauticians")) {
            if (best == null || score(beautician) > score(best)
                    || (score(beautician) == score(best) && collects(server, beautician) > collects(server, best))) {
                best = beautician;
            }
        }
        if (best == null) {
            return Reply.fail(Reply.FAILED, "暂无美容师");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", best.get("id").getAsInt());
        info.put("name", best.get("name").getAsString());
        info.put("headPath", best.get("headPath").getAsString());
        info.put("score", score(best));
        return Reply.ok(info);
    }

    /** All beauticians; isCollect tells whether the user (if any) collected each. */
    private static Reply queryList(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        return Reply.ok(rows(server, user, Catalogue.list(server, "beauticians")));
    }

    /** field 7: the best rated first; field 6: the most collected first. */
    private static Reply queryListSort(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<JsonObject> beauticians = Catalogue.list(server, "beauticians");
        if ("7".equals(form.get("field"))) {
            beauticians.sort(Comparator.comparingDouble(BeauticianApi::score).reversed());
        } else if ("6".equals(form.get("field"))) {
            beauticians.sort(Comparator.comparingInt((JsonObject beautician) -> collects(server, beautician))
                    .reversed());
        } else {
            return Reply.fail(Reply.FAILED, "排序字段错误");
        }
        return Reply.ok(rows(server, user, beauticians));
    }

    /** The beauticians who can still take a service on the day ("yyyy-M-d"). */
    private static Reply queryScreen(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        LocalDate day;
        try {
            day = LocalDate.parse(String.valueOf(form.get("day")).trim(), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (DateTimeParseException e) {
            return Reply.fail(Reply.FAILED, "日期格式不正确");
        }
        LocalDateTime now = CatalogueApi.nowTime(server);
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject beautician : Catalogue.list(server, "beauticians")) {
            if (blocked(server, beautician, day, SHORTEST_SERVICE, now).size() < SLOTS) {
                free.add(beautician);
            }
        }
        return Reply.ok(rows(server, user, free));
    }

    /** Every beautician with her place: {id, name, headPath, phone, score, introduce, lat, lng}. */
    private static Reply queryListLocation(Map<String, String> form, StubServer server) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject beautician : Catalogue.list(server, "beauticians")) {
            Map<String, Object> row = location(beautician);
            row.put("score", score(beautician));
            row.put("introduce", beautician.get("introduce").getAsString());
            list.add(row);
        }
        return Reply.ok(list);
    }

    /** One beautician's place (form field id): {id, name, headPath, phone, lat, lng}. */
    private static Reply queryLocation(Map<String, String> form, StubServer server) {
        Integer id = CatalogueApi.number(form.get("id"));
        JsonObject beautician = id == null ? null : Catalogue.find(server, "beauticians", id);
        if (beautician == null) {
            return Reply.fail(Reply.FAILED, "美容师不存在");
        }
        return Reply.ok(location(beautician));
    }

    /**
     * For each bookable day from today, the half-hour slots at which a service of timeLength minutes can't start
     * with the beautician; startTime is the server's now.
     */
    private static Reply queryTime(Map<String, String> form, StubServer server) {
        Integer id = CatalogueApi.number(form.get("beauticianId"));
        JsonObject beautician = id == null ? null : Catalogue.find(server, "beauticians", id);
        if (beautician == null) {
            return Reply.fail(Reply.FAILED, "美容师不存在");
        }
        Integer length = CatalogueApi.number(form.get("timeLength"));
        if (length == null || length < 1) {
            return Reply.fail(Reply.FAILED, "服务时长不正确");
        }
        LocalDateTime now = CatalogueApi.nowTime(server);
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < BOOKING_DAYS; i++) {
            LocalDate day = server.today().plusDays(i);
            List<String> tags = new ArrayList<>();
            for (int slot : blocked(server, beautician, day, length, now)) {
                tags.add(String.valueOf(slot));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("day", day.toString());
            row.put("tags", tags);
            days.add(row);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("startTime", CatalogueApi.now(server));
        info.put("list", days);
        return Reply.ok(info);
    }

    private static Reply addCollect(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Integer id = CatalogueApi.number(form.get("beauticianId"));
        if (id == null || Catalogue.find(server, "beauticians", id) == null) {
            return Reply.fail(Reply.FAILED, "美容师不存在");
        }
        List<Integer> collected = collected(server, user);
        if (collected.contains(id)) {
            return Reply.fail(Reply.FAILED, "已收藏过该美容师");
        }
        collected.add(0, id);
        return Reply.ok(true);
    }

    /** The user's collected beauticians, the latest first. */
    private static Reply collectList(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<JsonObject> beauticians = new ArrayList<>();
        for (int id : collected(server, user)) {
            JsonObject beautician = Catalogue.find(server, "beauticians", id);
            if (beautician != null) {
                beauticians.add(beautician);
            }
        }
        return Reply.ok(rows(server, user, beauticians));
    }

    private static Reply deleteCollect(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Integer id = CatalogueApi.number(form.get("beauticianId"));
        if (id == null || !collected(server, user).remove(id)) {
            return Reply.fail(Reply.FAILED, "未收藏该美容师");
        }
        return Reply.ok(true);
    }

    // ------------------------------------------------ helpers ------------------------------------------------

    /** The list rows: {id, name, headPath, score, introduce, collects, isCollect}. */
    private static List<Map<String, Object>> rows(StubServer server, User user, List<JsonObject> beauticians) {
        List<Integer> collected = user == null ? new ArrayList<Integer>() : collected(server, user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject beautician : beauticians) {
            int id = beautician.get("id").getAsInt();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("name", beautician.get("name").getAsString());
            row.put("headPath", beautician.get("headPath").getAsString());
            row.put("score", score(beautician));
            row.put("introduce", beautician.get("introduce").getAsString());
            row.put("collects", collects(server, beautician));
            row.put("isCollect", collected.contains(id) ? 1 : 0);
            list.add(row);
        }
        return list;
    }

    private static Map<String, Object> location(JsonObject beautician) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", beautician.get("id").getAsInt());
        row.put("name", beautician.get("name").getAsString());
        row.put("headPath", beautician.get("headPath").getAsString());
        row.put("phone", beautician.get("phone").getAsString());
        row.put("lat", beautician.get("lat").getAsDouble());
        row.put("lng", beautician.get("lng").getAsDouble());
        return row;
    }

    /** The ids of the beauticians the user collected (store map "collects", by user id), the latest first. */
    private static List<Integer> collected(StubServer server, User user) {
        Map<Integer, List<Integer>> collects = server.store().map("collects");
        List<Integer> ids = collects.get(user.id);
        if (ids == null) {
            ids = new ArrayList<>();
            collects.put(user.id, ids);
        }
        return ids;
    }

    /** The data file's count plus the users here who collected her. */
    private static int collects(StubServer server, JsonObject beautician) {
        int id = beautician.get("id").getAsInt();
        int count = beautician.has("collects") ? beautician.get("collects").getAsInt() : 0;
        Map<Integer, List<Integer>> collects = server.store().map("collects");
        for (List<Integer> ids : collects.values()) {
            if (ids.contains(id)) {
                count++;
            }
        }
        return count;
    }

    private static double score(JsonObject beautician) {
        return beautician.get("score").getAsDouble();
    }

    /**
     * The slots (ascending) of the day at which a service of length minutes can't start with the beautician:
     * it must fit into her working hours, miss her busy spans and booked bills, and start after now.
     */
    private static List<Integer> blocked(StubServer server, JsonObject beautician, LocalDate day, int length,
                                         LocalDateTime now) {
        boolean[] open = new boolean[SLOTS];
        boolean rests = false;
        for (JsonElement restDay : beautician.getAsJsonArray("restDays")) {
            rests |= restDay.getAsInt() == day.getDayOfWeek().getValue();
        }
        if (!rests) {
            mark(open, minutes(beautician.get("workFrom")), minutes(beautician.get("workTo")), true);
            for (JsonElement element : beautician.getAsJsonArray("busy")) {
                JsonObject busy = element.getAsJsonObject();
                if (busy.get("weekday").getAsInt() == day.getDayOfWeek().getValue()) {
                    mark(open, minutes(busy.get("from")), minutes(busy.get("to")), false);
                }
            }
            int id = beautician.get("id").getAsInt();
            for (Object bill : server.store().list("bills")) {
                JsonObject row = StubServer.GSON.toJsonTree(bill).getAsJsonObject();
                if (!row.has("beauticianId") || !row.has("pactServiceTime") || !row.has("serviceTime")
                        || row.get("beauticianId").getAsInt() != id) {
                    continue;
                }
                LocalDateTime start = LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(row.get("pactServiceTime").getAsLong()), ZoneId.systemDefault());
                if (start.toLocalDate().equals(day)) {
                    int from = start.getHour() * 60 + start.getMinute();
                    mark(open, from, from + row.get("serviceTime").getAsInt(), false);
                }
            }
        }
        int needed = (length + 29) / 30;
        List<Integer> tags = new ArrayList<>();
        for (int slot = 0; slot < SLOTS; slot++) {
            boolean fits = slot + needed <= SLOTS && day.atStartOfDay().plusMinutes(slot * 30L).isAfter(now);
            for (int i = slot; fits && i < slot + needed; i++) {
                fits = open[i];
            }
            if (!fits) {
                tags.add(slot);
            }
        }
        return tags;
    }

    /** Sets the slots that overlap the minutes [from, to) of the day. */
    private static void mark(boolean[] open, int from, int to, boolean value) {
        for (int slot = Math.max(0, from / 30); slot < SLOTS && slot * 30 < to; slot++) {
            open[slot] = value;
        }
    }

    /** "H:mm" as minutes after midnight. */
    private static int minutes(JsonElement time) {
        String[] parts = time.getAsString().split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
