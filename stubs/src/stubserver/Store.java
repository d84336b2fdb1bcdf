// Stand-in for the app's backend (not here): the server's in-memory data, seeded from stubs/data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class Store {

    /** The seed files, one an area, each a JSON object of named collections and values. */
    private static final String[] SEEDS = {"access", "gallagher", "app", "loadingbay", "payment", "settings", "mobileaccess", "home", "start", "events", "spaces", "access-qr", "building-services", "ordering", "concierge", "tsr", "subscription"};

    private final JsonObject data = new JsonObject();
    private int lastId = 1000;

    static Store seeded() {
        Store store = new Store();
        for (String seed : SEEDS) {
            try (InputStream in = Store.class.getResourceAsStream("/stubdata/" + seed + ".json")) {
                for (Map.Entry<String, JsonElement> entry : StubServer.read(in).entrySet()) {
                    store.data.add(entry.getKey(), entry.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException("seed " + seed, e);
            }
        }
        return store;
    }

    public JsonElement get(String name) {
        return data.get(name);
    }

    public void put(String name, JsonElement value) {
        data.add(name, value);
    }

    /** The named collection, created empty when absent. */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public int nextId() {
        return ++lastId;
    }
}
