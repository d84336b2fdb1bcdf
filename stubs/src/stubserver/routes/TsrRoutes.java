// Stand-in for the app's backend (not here): the tenant service request handlers of the "integration" action
// (TsrRepositoryImpl's getFormVariables/sendTsr/fetchTsrs, the old wizard's get_form_variables/send_tsr), added to
// IntegrationRoutes and answered from the forms and requests in stubs/data/tsr.json.
package stubserver.routes;

import static stubserver.routes.ServicesJson.find;
import static stubserver.routes.ServicesJson.required;
import static stubserver.routes.ServicesJson.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import stubserver.StubServer;

public final class TsrRoutes {

    private TsrRoutes() {
    }

    public static void register(StubServer server) {
        IntegrationRoutes.handler("getFormVariables", TsrRoutes::form);
        IntegrationRoutes.handler("get_form_variables", TsrRoutes::form);
        IntegrationRoutes.handler("sendTsr", TsrRoutes::submit);
        IntegrationRoutes.handler("send_tsr", TsrRoutes::submit);
        IntegrationRoutes.handler("fetchTsrs", TsrRoutes::groups);
    }

    /** The building's form: a building without one has no service. */
    private static JsonObject form(StubServer.Call call) throws StubServer.Failure {
        JsonObject form = call.store.get("tsrForms").getAsJsonObject().getAsJsonObject(required(call, "targetid"));
        if (form == null) throw new StubServer.Failure(404, "No service requests for this building");
        return form;
    }

    private static JsonObject submit(StubServer.Call call) throws StubServer.Failure {
        JsonObject form = form(call);
        JsonObject category = find(form.getAsJsonObject("category_list").getAsJsonArray(
                "request".equalsIgnoreCase(call.param("job_type")) ? "requests" : "issues"), "id", required(call, "categoryid"));
        if (category == null) throw new StubServer.Failure(400, "Please choose a category");
        JsonObject subCategory = find(category.getAsJsonArray("subCategories"), "id", required(call, "subcategoryid"));
        if (subCategory == null) throw new StubServer.Failure(400, "Please choose a sub-category");
        JsonObject tenant = find(form.getAsJsonArray("tenant_list"), "id", required(call, "remote_tenancyid"));
        if (tenant == null) throw new StubServer.Failure(400, "Unknown tenant");
        String id = "TSR-" + call.store.nextId();
        JsonObject tsr = new JsonObject();
        tsr.addProperty("tsr_id", id);
        tsr.addProperty("tsr_group", "Open");
        tsr.addProperty("tsr_status", "Submitted");
        tsr.addProperty("tsr_status_last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        tsr.addProperty("customer_reference", call.param("targetid"));
        tsr.addProperty("tenant", text(tenant, "name"));
        tsr.addProperty("suite", text(form, "location"));
        tsr.addProperty("requested_by", call.store.get("tsrUser").getAsString());
        tsr.addProperty("phone", "");
        tsr.addProperty("email", "");
        tsr.addProperty("fault", text(subCategory, "name"));
        tsr.addProperty("category", text(category, "name"));
        tsr.addProperty("more_info", "");
        tsr.addProperty("job_detail", required(call, "description"));
        tsr.addProperty("photo", call.param("photo") == null || call.param("photo").isEmpty() ? "" : "photo-" + id + ".jpg");
        tsr.addProperty("type", call.param("job_type"));
        tsr.addProperty("tenant_charge", "1".equals(call.param("istenantrecharge")) ? "Tenant charge" : "");
        tsr.addProperty("tenantcharge", "1".equals(call.param("istenantrecharge")) ? 1 : 0);
        tsr.addProperty("requires_nps", "0");
        JsonObject job = new JsonObject();
        job.add("tsr", tsr);
        job.addProperty("targetid", call.param("targetid"));
        call.store.list("tsrJobs").add(job);
        JsonObject answer = new JsonObject();
        answer.addProperty("tsr_id", id);
        return answer;
    }

    /** The building's requests grouped by their group, in first-seen order. */
    private static JsonObject groups(StubServer.Call call) throws StubServer.Failure {
        String target = required(call, "targetid");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement element : call.store.list("tsrJobs")) {
            JsonObject job = element.getAsJsonObject();
            if (!target.equals(text(job, "targetid"))) continue;
            groups.computeIfAbsent(text(job.getAsJsonObject("tsr"), "tsr_group"), g -> new JsonArray()).add(job);
        }
        JsonArray list = new JsonArray();
        groups.forEach((group, jobs) -> {
            JsonObject item = new JsonObject();
            item.addProperty("group", group);
            item.add("tsrs", jobs);
            list.add(item);
        });
        JsonObject answer = new JsonObject();
        answer.add("tsr_groups", list);
        return answer;
    }
}
