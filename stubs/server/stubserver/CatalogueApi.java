/*
 * Stand-in for the shop's backend, which can't be had: the catalogue endpoints (banners, the project, product and
 * package lists with their sorts and details, recommendations, labels, search, comments and the home page's recent
 * bookings), answered from the catalogue sections of data.json and the store.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CatalogueApi {

    private static final String BASE = "/manager/client/base";
    private static final String GOODS = "/manager/client/goods";
    private static final String BILL = "/manager/client/bill";
    /** commType of each section, as search results and comments name them. */
    private static final int PROJECT = 1;
    private static final int PACKAGE = 2;
    private static final int PRODUCT = 3;
    /** How many entries a home page recommendation row and the empty cart's suggestions show. */
    private static final int SHORT_LIST = 4;
    /** How many recent bookings the home page's ticker gets. */
    private static final int DYNAMICS = 10;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CatalogueApi() {
    }

    public static void register(StubServer s) {
        s.on(BASE + "/bannerManager/queryList", CatalogueApi::banners);
        s.on(GOODS + "/projectManager/queryList", (form, server) -> list(server, "projects", PROJECT, form));
        s.on(GOODS + "/packageManager/queryList", (form, server) -> list(server, "packages", PACKAGE, form));
        s.on(GOODS + "/productManager/queryList", (form, server) -> list(server, "products", PRODUCT, form));
        s.on(GOODS + "/projectManager/queryListSort",
                (form, server) -> sort(server, "projects", PROJECT, form, "2", "1", "vipPrice"));
        s.on(GOODS + "/packageManager/queryListSort",
                (form, server) -> sort(server, "packages", PACKAGE, form, "8", "3", "price"));
        s.on(GOODS + "/productManager/queryListSort",
                (form, server) -> sort(server, "products", PRODUCT, form, "5", "4", "vipPrice"));
        s.on(GOODS + "/projectManager/queryDetail", (form, server) -> detail(server, "projects", form));
        s.on(GOODS + "/packageManager/queryDetail", (form, server) -> detail(server, "packages", form));
        s.on(GOODS + "/productManager/queryDetail", (form, server) -> detail(server, "products", form));
        s.on(GOODS + "/recommendManager/queryRecommendProject", CatalogueApi::recommendProjects);
        s.on(GOODS + "/recommendManager/querySpecialProduct", CatalogueApi::specialProducts);
        s.on(GOODS + "/aboutManager/aboutProject", CatalogueApi::aboutProject);
        s.on(GOODS + "/aboutManager/aboutProduct", CatalogueApi::aboutProduct);
        s.on(GOODS + "/labelManager/queryList", CatalogueApi::labels);
        s.on(GOODS + "/searchManager/queryLike", CatalogueApi::search);
        s.on(GOODS + "/commentManager/queryListByCommId", CatalogueApi::comments);
        s.on(BILL + "/projectBillManager/dynamic", CatalogueApi::dynamic);
    }

    private static Reply banners(Map<String, String> form, StubServer server) {
        return Reply.ok(Catalogue.list(server, "banners"));
    }

    /** A section's list; a label's interfacePath is one of these, posted with the label's type. */
    private static Reply list(StubServer server, String section, int commType, Map<String, String> form) {
        return Reply.ok(summaries(ofType(server, section, commType, form.get("type"))));
    }

    /**
     * A section's list sorted by sales or by the price its grid shows; lift "1" puts the largest first, "0" the
     * smallest. Equal values keep the data file's order.
     */
    private static Reply sort(StubServer server, String section, int commType, Map<String, String> form,
                              String salesField, String priceField, String priceKey) {
        String field = form.get("field");
        final String key;
        if (salesField.equals(field)) {
            key = "buySecond";
        } else if (priceField.equals(field)) {
            key = priceKey;
        } else {
            return Reply.fail(Reply.FAILED, "排序字段错误");
        }
        String lift = form.get("lift");
        if (!"1".equals(lift) && !"0".equals(lift)) {
            return Reply.fail(Reply.FAILED, "排序方向错误");
        }
        List<JsonObject> list = new ArrayList<>(ofType(server, section, commType, form.get("type")));
        Comparator<JsonObject> byKey = Comparator.comparingDouble(entry -> entry.get(key).getAsDouble());
        list.sort("1".equals(lift) ? byKey.reversed() : byKey);
        return Reply.ok(summaries(list));
    }

    private static Reply detail(StubServer server, String section, Map<String, String> form) {
        Integer id = number(form.get("id"));
        JsonObject entry = id == null ? null : Catalogue.find(server, section, id);
        if (entry == null) {
            return Reply.fail(Reply.FAILED, "商品不存在");
        }
        return Reply.ok(entry.deepCopy());
    }

    /** type 1: the day's picks (the projects taken in turn, starting anew each day); type 2: the best discounts. */
    private static Reply recommendProjects(Map<String, String> form, StubServer server) {
        List<JsonObject> projects = Catalogue.list(server, "projects");
        List<JsonObject> picks = new ArrayList<>();
        if ("1".equals(form.get("type"))) {
            int start = projects.isEmpty() ? 0 : server.today().getDayOfYear() % projects.size();
            for (int i = 0; i < Math.min(SHORT_LIST, projects.size()); i++) {
                picks.add(projects.get((start + i) % projects.size()));
            }
        } else if ("2".equals(form.get("type"))) {
            projects.sort(Comparator.comparingDouble(CatalogueApi::priceRatio));
            picks = first(projects, SHORT_LIST);
        } else {
            return Reply.fail(Reply.FAILED, "推荐类型错误");
        }
        return Reply.ok(summaries(picks));
    }

    /** Products sold below their market price, the largest discount first. */
    private static Reply specialProducts(Map<String, String> form, StubServer server) {
        List<JsonObject> specials = new ArrayList<>();
        for (JsonObject product : Catalogue.list(server, "products")) {
            if (priceRatio(product) < 1) {
                specials.add(product);
            }
        }
        specials.sort(Comparator.comparingDouble(CatalogueApi::priceRatio));
        return Reply.ok(summaries(specials));
    }

    /** Projects the user may like: the best sellers first. */
    private static Reply aboutProject(Map<String, String> form, StubServer server) {
        return Reply.ok(summaries(bySales(Catalogue.list(server, "projects"))));
    }

    /** What the empty cart suggests: the best-selling products. */
    private static Reply aboutProduct(Map<String, String> form, StubServer server) {
        return Reply.ok(summaries(first(bySales(Catalogue.list(server, "products")), SHORT_LIST)));
    }

    private static Reply labels(Map<String, String> form, StubServer server) {
        return Reply.ok(Catalogue.list(server, "labels"));
    }

    /** Projects, packages and products whose name contains the keyword. */
    private static Reply search(Map<String, String> form, StubServer server) {
        String keyword = form.get("name") == null ? "" : form.get("name").trim().toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            addMatches(found, server, "projects", PROJECT, keyword);
            addMatches(found, server, "packages", PACKAGE, keyword);
            addMatches(found, server, "products", PRODUCT, keyword);
        }
        return Reply.ok(found);
    }

    /** The comments on a project (type 1) or product (type 3): the data file's and the users' reviews, newest first. */
    private static Reply comments(Map<String, String> form, StubServer server) {
        Integer id = number(form.get("id"));
        Integer type = number(form.get("type"));
        if (id == null || type == null) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        List<JsonObject> rows = new ArrayList<>(Catalogue.list(server, "comments"));
        for (Object review : server.store().list("reviews")) {
            rows.add(StubServer.GSON.toJsonTree(review).getAsJsonObject());
        }
        List<Map<String, Object>> comments = new ArrayList<>();
        for (JsonObject row : rows) {
            if (intOf(row, "commType") != type || intOf(row, "commId") != id) {
                continue;
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("account", text(row, "account", ""));
            comment.put("headPath", text(row, "headPath", setting(server, "defaultHeadPath")));
            comment.put("score", row.has("score") ? row.get("score").getAsDouble() : 0);
            comment.put("content", text(row, "content", ""));
            comment.put("createDate", millis(row.get("createDate")));
            comment.put("imagesPath", text(row, "imagesPath", ""));
            comment.put("beauticianName", text(row, "beauticianName", ""));
            comments.add(comment);
        }
        comments.sort((a, b) -> Long.compare((Long) b.get("createDate"), (Long) a.get("createDate")));
        return Reply.ok(comments);
    }

    /**
     * The latest project bookings, newest first: the data file's rows (minutesAgo before the server's now) and the
     * project bills in the store list "bills" (name, createDate in ms, account or clientId).
     */
    private static Reply dynamic(Map<String, String> form, StubServer server) {
        long now = now(server);
        List<Map<String, Object>> bookings = new ArrayList<>();
        for (JsonObject row : Catalogue.list(server, "dynamics")) {
            bookings.add(booking(row.get("account").getAsString(), now - row.get("minutesAgo").getAsLong() * 60000L,
                    row.get("name").getAsString()));
        }
        for (Object bill : server.store().list("bills")) {
            JsonObject row = StubServer.GSON.toJsonTree(bill).getAsJsonObject();
            if ((row.has("commType") && intOf(row, "commType") != PROJECT) || !row.has("name") || !row.has("createDate")) {
                continue;
            }
            String account = text(row, "account", null);
            if (account == null) {
                User user = server.store().user(text(row, "clientId", null));
                account = user == null ? "" : user.account;
            }
            bookings.add(booking(account, millis(row.get("createDate")), row.get("name").getAsString()));
        }
        bookings.sort((a, b) -> Long.compare((Long) b.get("createDate"), (Long) a.get("createDate")));
        return Reply.ok(first(bookings, DYNAMICS));
    }

    // ------------------------------------------------ helpers ------------------------------------------------

    /**
     * The section's entries of a type: a category type (an entry's "type", as the labels and the package list send
     * it) picks those of that category; no type, or the section's own commType (the project sort sends 1), is the
     * whole section.
     */
    private static List<JsonObject> ofType(StubServer server, String section, int commType, String type) {
        List<JsonObject> all = Catalogue.list(server, section);
        if (type == null || type.trim().isEmpty() || type.trim().equals(String.valueOf(commType))) {
            return all;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : all) {
            if (entry.has("type") && type.trim().equals(entry.get("type").getAsString())) {
                list.add(entry);
            }
        }
        return list;
    }

    /** The list rows of the grids: {id, name, imagePath, price, vipPrice, buySecond}. */
    private static List<Map<String, Object>> summaries(List<JsonObject> entries) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject entry : entries) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", entry.get("id").getAsInt());
            row.put("name", entry.get("name").getAsString());
            row.put("imagePath", entry.get("imagePath").getAsString());
            row.put("price", entry.get("price").getAsDouble());
            row.put("vipPrice", OrderApi.vipPrice(entry));
            row.put("buySecond", entry.get("buySecond").getAsInt());
            list.add(row);
        }
        return list;
    }

    private static void addMatches(List<Map<String, Object>> found, StubServer server, String section, int commType,
                                   String keyword) {
        for (JsonObject entry : Catalogue.list(server, section)) {
            String name = entry.get("name").getAsString();
            if (name.toLowerCase().contains(keyword)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", entry.get("id").getAsInt());
                row.put("name", name);
                row.put("commType", commType);
                found.add(row);
            }
        }
    }

    private static Map<String, Object> booking(String account, long createDate, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("account", account);
        row.put("createDate", createDate);
        row.put("name", name);
        return row;
    }

    private static List<JsonObject> bySales(List<JsonObject> entries) {
        entries.sort(Comparator.comparingInt((JsonObject entry) -> entry.get("buySecond").getAsInt()).reversed());
        return entries;
    }

    private static <T> List<T> first(List<T> list, int count) {
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    /** The member price as a share of the market price (1 = no discount). */
    private static double priceRatio(JsonObject entry) {
        return entry.get("vipPrice").getAsDouble() / entry.get("price").getAsDouble();
    }

    private static int intOf(JsonObject row, String name) {
        JsonElement value = row.get(name);
        return value == null || value.isJsonNull() ? -1 : value.getAsInt();
    }

    private static String text(JsonObject row, String name, String otherwise) {
        JsonElement value = row.get(name);
        return value == null || value.isJsonNull() ? otherwise : value.getAsString();
    }

    /** A date as milliseconds: a number is taken as it is, text is read as "yyyy-MM-dd HH:mm:ss". */
    private static long millis(JsonElement date) {
        if (date == null || date.isJsonNull()) {
            return 0;
        }
        if (date.getAsJsonPrimitive().isNumber()) {
            return date.getAsLong();
        }
        return LocalDateTime.parse(date.getAsString(), DATE_TIME).atZone(ZoneId.systemDefault()).toInstant()
                .toEpochMilli();
    }

    private static String setting(StubServer server, String name) {
        return server.data().getAsJsonObject("settings").get(name).getAsString();
    }

    /** The whole number in a form field, or null. */
    static Integer number(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The server's now in ms: its date (which may be set) at the real time of day. */
    static long now(StubServer server) {
        return nowTime(server).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDateTime nowTime(StubServer server) {
        return server.today().atTime(LocalTime.now());
    }
}
