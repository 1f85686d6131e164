/*
 * Stand-in for the shop's backend, which can't be had: read access to the catalogue sections of data.json
 * ("projects", "products", "packages", "beauticians", ...), shared by the areas.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Catalogue {

    private Catalogue() {
    }

    /** The entries of a catalogue section, in the data file's order (empty when there is none). */
    public static List<JsonObject> list(StubServer server, String section) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = server.data().getAsJsonArray(section);
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The entry of a section with this id, or null. */
    public static JsonObject find(StubServer server, String section, int id) {
        for (JsonObject entry : list(server, section)) {
            if (entry.get("id").getAsInt() == id) {
                return entry;
            }
        }
        return null;
    }
}
