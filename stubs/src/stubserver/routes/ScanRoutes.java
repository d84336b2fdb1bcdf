// Stand-in for the app's backend (not here): the visitor pass scan (sign in and out) and the door opened by a
// scanned code, answered from the store.
package stubserver.routes;

import static stubserver.routes.ServicesJson.find;
import static stubserver.routes.EventsRoutes.str;

import com.google.gson.JsonObject;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Failure;

public final class ScanRoutes {
    private ScanRoutes() {
    }

    public static void register(StubServer server) {
        server.register("scanVisitorPass", ScanRoutes::scanVisitorPass);
        server.register("gallagherSpacesOpenDoor", ScanRoutes::openDoor);
    }

    /** Signs the pass's visitor in or out; signing in twice, or out without being in, is refused. */
    private static JsonObject scanVisitorPass(Call call) throws Failure {
        JsonObject pass = find(call.store.list("visitor_passes"), "qr_hash", call.param("qr_hash"));
        if (pass == null) throw new Failure(404, "This pass is not valid");
        boolean signIn = "signin".equals(call.param("scan_type"));
        boolean signedIn = pass.get("signed_in").getAsBoolean();
        if (signIn && signedIn) throw new Failure(400, str(pass, "name") + " is already signed in");
        if (!signIn && !signedIn) throw new Failure(400, str(pass, "name") + " is not signed in");
        pass.addProperty("signed_in", signIn);
        JsonObject data = new JsonObject();
        for (String key : new String[] {"name", "company_name", "person_visiting", "company_visiting"}) data.addProperty(key, str(pass, key));
        data.addProperty("scan_type", signIn ? "signin" : "signout");
        return data;
    }

    private static Object openDoor(Call call) throws Failure {
        JsonObject door = find(call.store.list("qr_doors"), "code", call.param("jwt"));
        if (door == null) throw new Failure(404, "This code doesn't open a door");
        if (!door.get("allowed").getAsBoolean()) throw new Failure(403, "You can't open " + str(door, "name"));
        JsonObject data = new JsonObject();
        data.addProperty("door", str(door, "name"));
        data.addProperty("opened", true);
        return data;
    }
}
