// Stand-in for the app's backend (not here): the "integration" endpoint, which runs the handler its
// parameters name (taxis, the WinHMS ledger, ...). Areas add handlers with handler(name, route).
package stubserver.routes;

import java.util.HashMap;
import java.util.Map;
import stubserver.StubServer;

public final class IntegrationRoutes {

    private static final Map<String, StubServer.Route> HANDLERS = new HashMap<>();

    private IntegrationRoutes() {
    }

    public static void handler(String name, StubServer.Route route) {
        HANDLERS.put(name, route);
    }

    public static void register(StubServer server) {
        handler("fetchMotherAppv2", call -> call.store.list("taxis"));
        handler("getLedger", call -> {
            com.google.gson.JsonElement ledger = call.store.get("ledgers").getAsJsonObject().get(call.param("targetid"));
            if (ledger == null) throw new StubServer.Failure(404, "No ledger for " + call.param("targetid"));
            return ledger;
        });
        server.register("integration", call -> {
            StubServer.Route route = HANDLERS.get(call.param("handler"));
            if (route == null) throw new StubServer.Failure(404, "Unknown handler " + call.param("handler"));
            return route.handle(call);
        });
    }
}
