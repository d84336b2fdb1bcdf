/*
 * Sends a Volley string request built from public fields that the caller sets before execute. The
 * reply goes by reflection to named public methods on the callback object. A body that isn't a
 * JSON object goes to the error method instead.
 */
package com.dalteza.fusionapplication.managers;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalteza.fusionapplication.data.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * A legacy request: ApiRequestManager fills in the fields, and the answer goes to the callback's
 * public method named successMethodName (with the body as a JSONObject) or errorMethodName (with
 * the VolleyError). The user's auth token goes in the "authtoken" header.
 */
public class ApiRequest {

    public Map<String, String> params;
    public String errorMethodName;
    public String successMethodName;
    public Object callback;
    public int method;
    public String url;
    public boolean refreshRequired;

    private final Context context;
    private final String authToken;

    public ApiRequest(Context context, String authToken) {
        this.context = context;
        this.authToken = authToken;
    }

    public void execute(String tag) {
        StringRequest request = new StringRequest(method, url, this::deliverSuccess, this::deliverError) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Copies the base headers into a new mutable map before adding authtoken; a null
                // token is sent as an empty value.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                headers.put("authtoken", authToken == null ? "" : authToken);
                return headers;
            }
        };
        // When refreshRequired is set, Volley's response cache is off for this request.
        request.setShouldCache(!refreshRequired);
        RequestManager.getInstance().add(request, tag);
    }

    private void deliverSuccess(String body) {
        Object response;
        try {
            response = new JSONObject(body);
        } catch (JSONException e) {
            // Invalid JSON reaches the error handler as a VolleyError, so the success handler only
            // ever gets a JSONObject.
            deliverError(new VolleyError("Invalid server response", e));
            return;
        }
        call(successMethodName, Object.class, response);
    }

    private void deliverError(VolleyError error) {
        call(errorMethodName, VolleyError.class, error);
    }

    private void call(String name, Class<?> parameterType, Object argument) {
        try {
            // getMethod finds only public methods whose parameter type is exactly the given class,
            // so a success handler must take Object and an error handler VolleyError. A missing
            // handler is only logged. An exception thrown inside the handler is rethrown as the
            // cause of an IllegalStateException named after that handler.
            Method handler = callback.getClass().getMethod(name, parameterType);
            handler.invoke(callback, argument);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            Timber.e(e, "no handler %s", name);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(name, e.getCause());
        }
    }
}
