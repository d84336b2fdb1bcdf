// Stand-in for the Proxy SDK (not served): the answer to an API call.
package co.proxy.sdk.api.http;

public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable error);
}
