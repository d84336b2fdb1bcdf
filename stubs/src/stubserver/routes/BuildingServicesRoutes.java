// Stand-in for the app's backend (not here): the building-services endpoints (registration PINs, visitors,
// documents, loading bay requests, taxi stands, floor plans, URL redirects, uploads, policies) and the main
// shell's news, notice board, IT service, feedback and QR code endpoints, answered from the store.
package stubserver.routes;

import static stubserver.routes.ServicesJson.find;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Failure;
import stubserver.StubServer.Raw;
import stubserver.Store;

public final class BuildingServicesRoutes {

    /** Wrong PIN entries allowed before a building or tenancy PIN is locked (status code 515). */
    static final int PIN_ATTEMPTS = 5;

    private BuildingServicesRoutes() {
    }

    public static void register(StubServer server) {
        // Registration
        server.register("validateBuildingPin", call -> checkPin(call, "buildingPins", call.param("buildingid")));
        server.register("verifyTenancyPin", call -> checkPin(call, "tenancyPins", call.param("tenantid")));

        // Visitors
        server.register("acxGetVisitorSettings", call -> call.store.get("visitorSettings"));
        server.register("acxGetInvites", call -> {
            JsonObject invites = new JsonObject();
            invites.add("invites", call.store.list("invites"));
            return invites;
        });
        server.register("acxCreateVisitor", BuildingServicesRoutes::createInvite);
        server.register("acxCancelInvite", BuildingServicesRoutes::cancelInvite);

        // Documents
        server.register("getLibrary", call -> legacy(call.store.get("documentLibrary").getAsJsonObject()));
        server.register("downloadDocument", BuildingServicesRoutes::downloadDocument);

        // Loading bays: the bays are core's (LoadingBayRoutes); the requests carry what the request screens show
        server.register("getMyLoadingBayRequests", call -> {
            JsonObject requests = new JsonObject();
            requests.add("requests", call.store.list("bay_requests"));
            return requests;
        });
        server.register("bookLoadingBay", BuildingServicesRoutes::bookBay);
        server.register("cancelLoadingBayRequest", BuildingServicesRoutes::cancelBayRequest);

        // Taxi stands, told apart from the other integrations by their handler
        IntegrationRoutes.handler("fetchMotherAppv2", call -> call.store.list("taxiStands"));

        // Building info, URL redirects, uploads
        server.register("getTenantFloorPlans", call -> call.store.list("floorPlans"));
        server.register("getUrlRedirect", BuildingServicesRoutes::redirect);
        server.register("uploadFile", BuildingServicesRoutes::upload);

        // Policies
        server.register("updatePolicy", call -> {
            setPolicyStatus(call.store, call.param("id"), bool(call.param("accepted")));
            return "updated";
        });
        server.register("updatePolicies", call -> {
            for (JsonElement choice : array(call.params.get("policies"))) {
                JsonObject policy = choice.getAsJsonObject();
                setPolicyStatus(call.store, policy.get("id").getAsString(), policy.get("accepted").getAsBoolean());
            }
            return "updated";
        });

        // The main shell's screens (news, notice board, IT service, feedback, QR code)
        server.register("news", call -> {
            JsonObject news = new JsonObject();
            news.add("news", call.store.list("news"));
            // The one item asked for (a home row's), else them all.
            JsonObject item = find(call.store.list("news"), "id", call.param("itemId"));
            if (item != null) {
                JsonArray one = new JsonArray();
                one.add(item);
                news.add("news", one);
            }
            return legacy(news);
        });
        server.register("read_news", call -> {
            JsonObject item = find(call.store.list("news"), "id", call.param("news_id"));
            if (item == null) throw new Failure(404, "No news item " + call.param("news_id"));
            item.addProperty("isRead", true);
            return legacy(message("read"));
        });
        server.register("noticeboard", call -> {
            JsonObject notices = new JsonObject();
            notices.add("notices", call.store.list("notices"));
            notices.addProperty("unreadCount", unreadNotices(call.store));
            return legacy(notices);
        });
        server.register("notice_read", call -> {
            for (JsonElement notice : call.store.list("notices")) notice.getAsJsonObject().addProperty("isRead", true);
            JsonObject count = message("read");
            count.addProperty("unreadCount", unreadNotices(call.store));
            return legacy(count);
        });
        server.register("getITServiceCategory", call -> categories(call.store.list("itCategories")));
        server.register("feedbackCategory", call -> categories(call.store.list("feedbackCategories")));
        server.register("sendITServiceRequest", call -> addRequest(call, "itRequests", "IT service request"));
        server.register("sendFeedback", call -> addRequest(call, "feedbackItems", "Feedback"));
        server.register("getQrCode", call -> legacy(message(call.store.get("qrCode").getAsString())));
    }

    /**
     * The legacy calls (ApiRequestManager) read the reply itself: its fields sit beside status and
     * message at the top, and under data as well.
     */
    static Raw legacy(JsonObject fields) {
        JsonObject body = fields.deepCopy();
        body.addProperty("status", "success");
        body.addProperty("statusCode", 200);
        if (!body.has("message")) body.addProperty("message", "");
        body.add("data", fields);
        return new Raw(200, body);
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static Object checkPin(Call call, String pins, String key) throws Failure {
        JsonObject known = call.store.get(pins).getAsJsonObject();
        JsonObject attempts = call.store.get("pinAttempts").getAsJsonObject();
        String attemptKey = pins + ":" + key;
        int failed = attempts.has(attemptKey) ? attempts.get(attemptKey).getAsInt() : 0;
        if (failed >= PIN_ATTEMPTS) throw new Failure(515, "Too many attempts. Your account is locked.");
        String pin = call.param("pin");
        if (key == null || !known.has(key) || !known.get(key).getAsString().equals(pin)) {
            attempts.addProperty(attemptKey, failed + 1);
            throw new Failure(400, "Incorrect PIN");
        }
        attempts.remove(attemptKey);
        return message("PIN accepted");
    }

    private static Object createInvite(Call call) throws Failure {
        JsonArray visitors = array(call.params.get("visitors"));
        if (visitors.isEmpty()) throw new Failure(400, "Add at least one visitor");
        JsonObject settings = call.store.get("visitorSettings").getAsJsonObject();
        JsonArray floors = new JsonArray();
        for (JsonElement id : array(call.params.get("floors"))) {
            JsonObject floor = find(settings.getAsJsonArray("floors"), "id", id.getAsString());
            if (floor == null) throw new Failure(400, "Unknown floor " + id.getAsString());
            floors.add(floor.deepCopy());
        }
        JsonArray guests = new JsonArray();
        for (JsonElement element : visitors) {
            JsonObject visitor = element.getAsJsonObject();
            JsonObject guest = new JsonObject();
            guest.add("name", visitor.get("name"));
            guest.add("email", visitor.get("email"));
            guest.add("companyName", visitor.get("company_name"));
            guests.add(guest);
        }
        JsonObject invite = new JsonObject();
        int id = call.store.nextId();
        invite.addProperty("id", id);
        invite.addProperty("status", "active");
        invite.addProperty("startDate", call.param("arrival_date"));
        invite.addProperty("startTime", call.param("arrival_time"));
        invite.addProperty("endDate", call.param("entry_valid_until_date"));
        invite.addProperty("endTime", call.param("entry_valid_until_time"));
        invite.addProperty("visitType", call.param("visit_type"));
        invite.add("visitors", guests);
        invite.add("floors", floors);
        invite.addProperty("canCancel", true);
        call.store.list("invites").add(invite);
        JsonObject created = new JsonObject();
        created.addProperty("id", String.valueOf(id));
        return created;
    }

    private static Object cancelInvite(Call call) throws Failure {
        JsonObject invite = find(call.store.list("invites"), "id", call.param("id"));
        if (invite == null) throw new Failure(404, "No invitation " + call.param("id"));
        if (!invite.get("canCancel").getAsBoolean()) throw new Failure(400, "This invitation can no longer be cancelled");
        invite.addProperty("status", "cancelled");
        invite.addProperty("canCancel", false);
        JsonObject cancelled = new JsonObject();
        cancelled.addProperty("id", call.param("id"));
        return cancelled;
    }

    private static Object downloadDocument(Call call) throws Failure {
        JsonObject library = call.store.get("documentLibrary").getAsJsonObject();
        for (String section : new String[] {"building", "tenant"}) {
            for (JsonElement group : library.getAsJsonArray(section)) {
                for (JsonElement category : group.getAsJsonObject().getAsJsonArray("listDocumentCategory")) {
                    JsonObject document = find(category.getAsJsonObject().getAsJsonArray("listDocument"), "documentId", call.param("documentId"));
                    if (document != null) return legacy(message(document.get("docName").getAsString() + " downloaded"));
                }
            }
        }
        throw new Failure(404, "No document " + call.param("documentId"));
    }

    private static Object bookBay(Call call) throws Failure {
        JsonObject bay = find(call.store.list("loading_bays"), "id", call.param("loading_bay_id"));
        if (bay == null) throw new Failure(404, "No loading bay " + call.param("loading_bay_id"));
        if (!bay.get("is_open").getAsBoolean()) throw new Failure(400, bay.get("name").getAsString() + " is closed");
        JsonObject building = call.store.get("building").getAsJsonObject();
        JsonObject request = new JsonObject();
        int id = call.store.nextId();
        request.addProperty("id", id);
        request.add("loading_bay_id", bay.get("id"));
        request.add("loading_bay", bay.deepCopy());
        request.addProperty("status", "pending");
        JsonObject type = new JsonObject();
        type.addProperty("id", "delivery");
        type.addProperty("label", "Delivery");
        request.add("type", type);
        JsonObject user = HomeRoutes.user(call);
        request.addProperty("created_by", user == null ? "" : ServicesJson.text(user, "first_name") + " " + ServicesJson.text(user, "last_name"));
        request.addProperty("time_remaining_to_cancel", 120);
        request.addProperty("admin_note", "");
        request.add("building", building.get("buildingName"));
        request.addProperty("location", "Level " + call.param("floor") + ", suite " + call.param("suite"));
        request.addProperty("purpose", call.param("delivery_company_name"));
        request.addProperty("access_date", call.param("access_date"));
        request.addProperty("start_time", call.param("start_time"));
        request.addProperty("vehicle_info", call.param("vehicle_type") + ", " + call.param("registration_number"));
        request.addProperty("driver", call.param("delivery_company_name"));
        request.addProperty("comments", call.param("comments"));
        request.addProperty("can_cancel", true);
        call.store.list("bay_requests").add(request);
        JsonObject booking = message("Your request for " + bay.get("name").getAsString() + " was sent");
        booking.addProperty("request_id", id);
        return booking;
    }

    private static Object cancelBayRequest(Call call) throws Failure {
        JsonObject request = find(call.store.list("bay_requests"), "id", call.param("request_id"));
        if (request == null) throw new Failure(404, "No request " + call.param("request_id"));
        if (!request.get("can_cancel").getAsBoolean()) throw new Failure(400, "This request can no longer be cancelled");
        request.addProperty("status", "cancelled");
        request.addProperty("can_cancel", false);
        JsonObject cancelled = message("Request cancelled");
        cancelled.add("request_id", request.get("id"));
        return cancelled;
    }

    private static Object redirect(Call call) throws Failure {
        JsonObject redirects = call.store.get("urlRedirects").getAsJsonObject();
        String location = call.param("location");
        if (location == null || !redirects.has(location)) throw new Failure(404, "No page for " + location);
        JsonObject redirect = new JsonObject();
        redirect.add("webviewUrl", redirects.get(location));
        return redirect;
    }

    private static Object upload(Call call) throws Failure {
        int parts = call.params.has("parts") ? call.params.get("parts").getAsInt() : 0;
        if (parts == 0) throw new Failure(400, "No files");
        JsonArray files = new JsonArray();
        for (int i = 0; i < parts; i++) {
            JsonObject file = new JsonObject();
            file.addProperty("fileId", call.store.nextId());
            files.add(file);
        }
        JsonObject uploaded = new JsonObject();
        uploaded.add("files", files);
        return legacy(uploaded);
    }

    private static void setPolicyStatus(Store store, String id, boolean accepted) throws Failure {
        JsonObject policy = find(store.list("policies"), "id", id);
        if (policy == null) throw new Failure(404, "No policy " + id);
        policy.addProperty("status", accepted ? "accepted" : "declined");
    }

    private static int unreadNotices(Store store) {
        int unread = 0;
        for (JsonElement notice : store.list("notices")) {
            if (!notice.getAsJsonObject().get("isRead").getAsBoolean()) unread++;
        }
        return unread;
    }

    private static Raw categories(JsonArray list) {
        JsonObject categories = new JsonObject();
        categories.add("categories", list);
        return legacy(categories);
    }

    private static Object addRequest(Call call, String collection, String what) throws Failure {
        String description = call.param("description");
        if (call.param("category_id") == null || description == null || description.trim().isEmpty()) {
            throw new Failure(400, "Choose a category and describe the request");
        }
        JsonObject request = new JsonObject();
        int id = call.store.nextId();
        request.addProperty("id", id);
        request.addProperty("categoryId", call.param("category_id"));
        request.addProperty("description", description);
        call.store.list(collection).add(request);
        return legacy(message(what + " #" + id + " sent"));
    }

    /** A parameter that is a JSON array, or JSON text of one (form and payload fields), else empty. */
    static JsonArray array(JsonElement value) {
        if (value == null || value.isJsonNull()) return new JsonArray();
        if (value.isJsonArray()) return value.getAsJsonArray();
        String text = value.getAsString().trim();
        return text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
    }

    private static boolean bool(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
