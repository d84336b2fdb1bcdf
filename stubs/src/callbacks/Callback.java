// Stand-in for the access SDKs' callback type (not served): a result or an error.
package callbacks;

public interface Callback<T> {
    void onSuccess(T value);

    void onError(Throwable error);
}
