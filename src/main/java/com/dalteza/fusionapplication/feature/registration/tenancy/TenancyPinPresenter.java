/*
 * verifyPin installs a listener on the model, then starts the check. The model's success or error,
 * with its code, reaches the view unchanged.
 */
package com.dalteza.fusionapplication.feature.registration.tenancy;

/**
 * Passes a tenancy PIN to the model and the model's result to the view.
 */
public class TenancyPinPresenter {

    public interface TenancyPinView {
        void onSuccess();

        void onError(String errorMessage, int code);
    }

    private final TenancyPinView view;
    private final TenancyPinModel model;

    public TenancyPinPresenter(TenancyPinView view, TenancyPinModel model) {
        this.view = view;
        this.model = model;
    }

    public void verifyPin(String pin, String buildingId, String tenantId) {
        // The listener is set before model.verifyPin runs, so a result the model reports at once
        // still reaches the view.
        model.setListener(new TenancyPinModel.ResultListener() {
            @Override
            public void onSuccess() {
                view.onSuccess();
            }

            @Override
            public void onError(String errorMessage, int code) {
                view.onError(errorMessage, code);
            }
        });
        model.verifyPin(pin, buildingId, tenantId);
    }
}
