// Stand-in for the app's backend (not here): the loading bays (requests: BuildingServicesRoutes).
package stubserver.routes;

import stubserver.StubServer;

public final class LoadingBayRoutes {

    private LoadingBayRoutes() {
    }

    public static void register(StubServer server) {
        server.register("getLoadingBays", call -> call.store.list("loading_bays"));
    }
}
