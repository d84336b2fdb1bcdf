package app.access;

import callback.AccessCallback;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.IOException;

import model.OrderReceiptPresenter;
import model.EnrollmentResult;

import schedulers.AppSchedulers;

import validation.Preconditions;

/**
 * Entry point for enrollment requests
 */
public class RequestSubscriber implements Disposable {

  /**
   * Holds every subscription started by request(), so one dispose() cancels all of them, including
   * requests still in flight.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Defaults drop results, so a request made before any callback is registered completes silently.
   */
  private Consumer<EnrollmentResult> onSuccessConsumer = Functions.emptyConsumer();
  private Consumer<Throwable> onErrorConsumer = Functions.ERROR_CONSUMER;

  /**
   * Execute an enrollment request and deliver results to the callback registered at the time of the call
   *
   * @param request the request to perform
   */
  public void request(OrderReceiptPresenter request) {
    // Rejected on the calling thread before anything is scheduled.
    Preconditions.checkNotNull(request, "Request must not be null");

    // The consumers are read now, so a later setCallback never redirects this request's result.
    Disposable disposable = Single.defer(() -> performRequest(request))
        .subscribeOn(AppSchedulers.background())
        .observeOn(AppSchedulers.foreground())
        .subscribe(onSuccessConsumer, onErrorConsumer);

    disposables.add(disposable);
  }

  /**
   * Register a callback to handle results from {@link #request(OrderReceiptPresenter)} that specifically deliver
   * enrollment results.
   *
   * @param callback handler for results
   */
  public void setCallback(AccessCallback<EnrollmentResult> callback) {
    // Passing null resets both handlers to the defaults instead of keeping the previous callback.
    onSuccessConsumer = callback == null
        ? Functions.emptyConsumer()
        : value -> callback.onSuccess(value);

    onErrorConsumer = callback == null
        ? Functions.ERROR_CONSUMER
        : throwable -> callback.onError(throwable);
  }

  @Override
  public void dispose() {
    disposables.dispose();
  }

  @Override
  public boolean isDisposed() {
    return disposables.isDisposed();
  }

  /**
   * Perform the individual enrollment action
   *
   * @param request to perform action for
   * @return source of the action's result
   */
  private static SingleSource performRequest(OrderReceiptPresenter request) throws IOException {
    final EnrollmentRequest enrollRequest = new EnrollmentRequest(request);
    //noinspection unchecked
    final SingleAction<EnrollmentRequest, EnrollmentResult> action = (SingleAction<EnrollmentRequest, EnrollmentResult>) AccessSdk.getFactories().getRequestFactory()
        .create(enrollRequest);
    // The request factory is registered in AccessSdk.registerFactories and yields an
    // EnrollmentInteractor; the cast above relies on that.
    return action.execute(enrollRequest);
  }
}
