// Stand-in for the offline-lock access SDK's backend (not here): device registration, accounts, connected
// accounts (enrolment), access rights and access payloads, answered as bare JSON from the store's data.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Raw;

public final class AccessRoutes {

    private AccessRoutes() {
    }

    /** An answer other than 200, with no body (the SDK maps the status code). */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code) {
            this.code = code;
        }
    }

    private interface Handler {
        Object handle(Call call) throws Exception;
    }

    public static void register(StubServer server) {
        route(server, "app/api/mobiledevices", AccessRoutes::registerDevice);
        route(server, "app/api/accounts", AccessRoutes::account);
        route(server, "app/api/accounts/{accountId}/connectedaccounts/{integrationId}", AccessRoutes::connect);
        route(server, "app/api/accounts/{accountId}/accessrights", AccessRoutes::rights);
        route(server, "app/api/accounts/{accountId}/accessrights/{accessRightId}/accessPayloads", AccessRoutes::payloads);
    }

    private static void route(StubServer server, String path, Handler handler) {
        server.register(path, call -> {
            try {
                return new Raw(200, handler.handle(call));
            } catch (Refused refused) {
                return new Raw(refused.code, "");
            }
        });
    }

    /** POST mobiledevices {publicKey}: registers the device under a new id. */
    private static Object registerDevice(Call call) throws Refused {
        checkSubscription(call);
        if (call.param("publicKey") == null) throw new Refused(400);
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", UUID.randomUUID().toString());
        device.addProperty("publicKey", call.param("publicKey"));
        call.store.list("accessDevices").add(device);
        return idOnly(device, "deviceId");
    }

    /** POST accounts: the signed-in user's account, created on the first call. */
    private static Object account(Call call) throws Refused {
        checkSubscription(call);
        String userId = user(call);
        JsonObject account = find(call.store.list("accessAccounts"), "userId", userId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("accountId", UUID.randomUUID().toString());
            account.addProperty("userId", userId);
            call.store.list("accessAccounts").add(account);
        }
        return idOnly(account, "accountId");
    }

    /** POST connectedaccounts/{integrationId} {token}: connects the account to an integration (enrolment). */
    private static Object connect(Call call) throws Refused {
        checkSubscription(call);
        String deviceId = device(call);
        JsonObject account = ownAccount(call, 404);
        String integrationId = call.pathParams.get("integrationId");
        if (find(call.store.list("accessIntegrations"), "integrationId", integrationId) == null) throw new Refused(404);
        JsonObject owner = find(call.store.list("accessTokens"), "token", call.param("token"));
        if (owner == null || !owner.get("userId").equals(account.get("userId"))) throw new Refused(401);
        JsonArray connections = call.store.list("accessConnections");
        JsonObject connection = find(connections, "accountId", account.get("accountId").getAsString());
        if (connection != null && integrationId.equals(connection.get("integrationId").getAsString())) connections.remove(connection);
        connection = new JsonObject();
        connection.addProperty("accountId", account.get("accountId").getAsString());
        connection.addProperty("integrationId", integrationId);
        connection.addProperty("deviceId", deviceId);
        connections.add(connection);
        JsonObject answer = new JsonObject();
        answer.addProperty("integrationId", integrationId);
        answer.addProperty("status", "connected");
        return answer;
    }

    /** GET accessrights: the rights of every integration the account is connected to. */
    private static Object rights(Call call) throws Refused {
        checkSubscription(call);
        return rightsOf(call.store, ownAccount(call, 403));
    }

    /** POST accessPayloads {deviceType}: a new payload of the right for the device type, for this device. */
    private static Object payloads(Call call) throws Exception {
        checkSubscription(call);
        String deviceId = device(call);
        JsonObject account = ownAccount(call, 403);
        String deviceType = call.param("deviceType");
        if (deviceType == null) throw new Refused(400);
        String rightId = call.pathParams.get("accessRightId");
        JsonObject right = find(rightsOf(call.store, account), "id", rightId);
        if (right == null || !right.getAsJsonArray("deviceTypes").toString().contains("\"" + deviceType + "\"")) {
            throw new Refused(404);
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                (rightId + ":" + deviceId + ":" + call.store.nextId()).getBytes(StandardCharsets.UTF_8));
        JsonObject payload = new JsonObject();
        payload.addProperty("payload", Base64.getEncoder().encodeToString(digest));
        payload.addProperty("deviceType", deviceType);
        JsonObject issued = payload.deepCopy();
        issued.addProperty("accessRightId", rightId);
        issued.addProperty("deviceId", deviceId);
        call.store.list("accessIssuedPayloads").add(issued);
        JsonArray payloads = new JsonArray();
        payloads.add(payload);
        JsonObject answer = new JsonObject();
        answer.addProperty("accessRightId", rightId);
        answer.add("payloads", payloads);
        return answer;
    }

    private static JsonArray rightsOf(Store store, JsonObject account) {
        JsonArray rights = new JsonArray();
        for (JsonElement connection : store.list("accessConnections")) {
            if (!connection.getAsJsonObject().get("accountId").equals(account.get("accountId"))) continue;
            JsonObject integration = find(store.list("accessIntegrations"), "integrationId",
                    connection.getAsJsonObject().get("integrationId").getAsString());
            for (JsonElement rightId : integration.getAsJsonArray("rightIds")) {
                JsonObject right = find(store.list("accessRights"), "id", rightId.getAsString());
                if (right != null && !rights.contains(right)) rights.add(right);
            }
        }
        return rights;
    }

    private static void checkSubscription(Call call) throws Refused {
        String key = call.headers.get("subscription-key");
        for (JsonElement known : call.store.list("accessSubscriptionKeys")) {
            if (known.getAsString().equalsIgnoreCase(String.valueOf(key))) return;
        }
        throw new Refused(401);
    }

    /** The user of the bearer token; 401 without a known one. */
    private static String user(Call call) throws Refused {
        String auth = call.headers.get("authorization");
        JsonObject token = auth == null ? null : find(call.store.list("accessTokens"), "token", auth.replaceFirst("^Bearer ", ""));
        if (token == null) throw new Refused(401);
        return token.get("userId").getAsString();
    }

    /** The registered device sending the request; 403 when it is not registered. */
    private static String device(Call call) throws Refused {
        String deviceId = call.headers.get("device-id");
        if (deviceId == null || find(call.store.list("accessDevices"), "deviceId", deviceId) == null) throw new Refused(403);
        return deviceId;
    }

    /** The path's account, which must be the signed-in user's; else the given status. */
    private static JsonObject ownAccount(Call call, int refusal) throws Refused {
        String userId = user(call);
        JsonObject account = find(call.store.list("accessAccounts"), "accountId", call.pathParams.get("accountId"));
        if (account == null || !userId.equals(account.get("userId").getAsString())) throw new Refused(refusal);
        return account;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement element : list) {
            JsonElement candidate = element.getAsJsonObject().get(field);
            if (candidate != null && value != null && value.equalsIgnoreCase(candidate.getAsString())) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject idOnly(JsonObject source, String field) {
        JsonObject answer = new JsonObject();
        answer.add(field, source.get(field));
        return answer;
    }
}
