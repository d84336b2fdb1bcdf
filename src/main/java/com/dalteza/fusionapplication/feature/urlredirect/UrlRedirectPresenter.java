package com.dalteza.fusionapplication.feature.urlredirect;

import theme.ApiError;

import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.data.model.response.urlredirect.UrlRedirectResponse;

/**
 * Presenter that starts the redirect request through the interactor and forwards its result to the view.
 */
public class UrlRedirectPresenter extends BasePresenter implements UrlRedirectInteractor.InteractorCallback {

    /**
     * Contract the fragment fulfils. Each result path reports to the view and then calls
     * hideLoading.
     */
    public interface UrlRedirectView extends BaseView {
        void handleError(ApiError error);
        void showWebPage(UrlRedirectResponse response);
    }

    private final UrlRedirectView view;
    private final UrlRedirectInteractor interactor;

    public UrlRedirectPresenter(UrlRedirectView view, UrlRedirectInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void onRedirectLoaded(UrlRedirectResponse response) {
        // The page is handed to the view before the loading state is cleared.
        view.showWebPage(response);
        view.hideLoading();
    }

    /**
     * This is called by the view to make a web request
     */
    public void startRedirect(){
        interactor.fetchRedirect();
        view.showLoading();
    }

    @Override
    public void onRedirectError(ApiError error) {
       // Errors follow the same order as success: the view is notified first, then loading is
       // hidden.
       view.handleError(error);
        view.hideLoading();
    }

}
