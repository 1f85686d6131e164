/*
 * Stand-in for the shop's backend, which can't be had: the shopping cart endpoints. Each user's cart is the rows of
 * the store list "cart" with that user's clientId.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CartApi {

    private static final String CART = "/manager/client/goods/shoppingCartManager";

    /** One row of a cart (store list "cart"); the id comes from the store's sequence "cart". */
    public static class Item {
        public int id;
        public int clientId;
        public int productId;
        public int num;
    }

    private CartApi() {
    }

    public static void register(StubServer s) {
        s.on(CART + "/isAdd", CartApi::isAdd);
        s.on(CART + "/add", CartApi::add);
        s.on(CART + "/queryList", CartApi::queryList);
        s.on(CART + "/updateNum", CartApi::updateNum);
        s.on(CART + "/deleteList", CartApi::deleteList);
        s.on(CART + "/typeNum", CartApi::typeNum);
    }

    /** Whether the product is in the user's cart. */
    private static Reply isAdd(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        return Reply.ok(find(server, user.id, CatalogueApi.number(form.get("productId"))) != null);
    }

    /** Puts num of the product into the user's cart (onto its row when it is there already). */
    private static Reply add(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Integer productId = CatalogueApi.number(form.get("productId"));
        if (productId == null || Catalogue.find(server, "products", productId) == null) {
            return Reply.fail(Reply.FAILED, "产品不存在");
        }
        Integer num = CatalogueApi.number(form.get("num"));
        if (num == null || num < 1) {
            return Reply.fail(Reply.FAILED, "数量不正确");
        }
        Item item = find(server, user.id, productId);
        if (item == null) {
            item = new Item();
            item.id = server.store().nextId("cart");
            item.clientId = user.id;
            item.productId = productId;
            server.store().<Item>list("cart").add(item);
        }
        item.num += num;
        return Reply.ok(true);
    }

    /** The user's cart: {id, num, pv {id, name, imagePath, price (the price the product sells at)}}. */
    private static Reply queryList(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item item : server.store().<Item>list("cart")) {
            JsonObject product = Catalogue.find(server, "products", item.productId);
            if (item.clientId != user.id || product == null) {
                continue;
            }
            Map<String, Object> pv = new LinkedHashMap<>();
            pv.put("id", item.productId);
            pv.put("name", product.get("name").getAsString());
            pv.put("imagePath", product.get("imagePath").getAsString());
            pv.put("price", product.get("vipPrice").getAsDouble());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", item.id);
            row.put("num", item.num);
            row.put("pv", pv);
            rows.add(row);
        }
        return Reply.ok(rows);
    }

    private static Reply updateNum(Map<String, String> form, StubServer server) {
        Integer id = CatalogueApi.number(form.get("id"));
        Item item = null;
        for (Item row : server.store().<Item>list("cart")) {
            if (id != null && row.id == id) {
                item = row;
            }
        }
        if (item == null) {
            return Reply.fail(Reply.FAILED, "购物车中没有该产品");
        }
        Integer num = CatalogueApi.number(form.get("num"));
        if (num == null || num < 1) {
            return Reply.fail(Reply.FAILED, "数量不正确");
        }
        item.num = num;
        return Reply.ok(true);
    }

    /** Removes the rows whose ids are listed ("a,b,"); info tells whether any was removed. */
    private static Reply deleteList(Map<String, String> form, StubServer server) {
        return Reply.ok(remove(server, form.get("ids")));
    }

    /** Removes the cart rows whose ids are listed ("a,b,"), e.g. once they are ordered; true when any was. */
    static boolean remove(StubServer server, String idList) {
        List<Integer> ids = new ArrayList<>();
        for (String part : String.valueOf(idList).split(",")) {
            Integer id = CatalogueApi.number(part);
            if (id != null) {
                ids.add(id);
            }
        }
        boolean removed = false;
        for (Iterator<Item> it = server.store().<Item>list("cart").iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().id)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** How many different products are in the user's cart. */
    private static Reply typeNum(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        int kinds = 0;
        for (Item item : server.store().<Item>list("cart")) {
            if (item.clientId == user.id) {
                kinds++;
            }
        }
        return Reply.ok(kinds);
    }

    private static Item find(StubServer server, int clientId, Integer productId) {
        for (Item item : server.store().<Item>list("cart")) {
            if (item.clientId == clientId && productId != null && item.productId == productId) {
                return item;
            }
        }
        return null;
    }
}
