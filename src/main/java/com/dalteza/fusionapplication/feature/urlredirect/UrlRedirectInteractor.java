/*
 * Fetches the redirect for a stored url through the repository and relays the outcome through
 * InteractorCallback. The url and repository come from the constructor. The callback is attached
 * later with setPresenter, and this must happen before the repository answers, because both result
 * handlers dereference it without a null check.
 */
package com.dalteza.fusionapplication.feature.urlredirect;

import theme.ApiError;

import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.model.response.urlredirect.UrlRedirectResponse;
import com.dalteza.fusionapplication.data.repository.UrlRedirectRepository;

/**
 * Interactor that fetches the redirect for a url and reports the result to the presenter.
 */
public class UrlRedirectInteractor {

    public interface InteractorCallback {
        void onRedirectLoaded(UrlRedirectResponse response);
        void onRedirectError(ApiError error);
    }

    private String url;
    private final UrlRedirectRepository repository;
    private InteractorCallback presenter;

    public UrlRedirectInteractor(UrlRedirectRepository repository, String url) {
        this.repository = repository;
        this.url = url;
    }

    /**
     * Sends the stored url unchanged. onError is forwarded to onRedirectError, and onSuccess is
     * forwarded to onRedirectLoaded.
     */
    public void fetchRedirect(){
        repository.getRedirect(url, new ResponseCallback<UrlRedirectResponse>() {
            @Override
            public void onError(ApiError error) {
                presenter.onRedirectError(error);
            }

            @Override
            public void onSuccess(UrlRedirectResponse response) {
                presenter.onRedirectLoaded(response);
            }
        });
    }

    public void setPresenter(InteractorCallback presenter) {
        this.presenter = presenter;
    }
}
