package com.dalteza.fusionapplication.feature.registration;

import com.dalteza.fusionapplication.data.ResponseCallback;

import theme.ApiError;

/**
 * Checks a building PIN with the server and tells the view the result. The error carries the
 * server's status code, so the view can tell a locked account (515) from a wrong PIN.
 */
public class BuildingPinPresenter {

    public interface BuildingPinView {
        void onSuccess();

        void onError(String message, int code);
    }

    private final BuildingPinView view;
    private final PresenterDependencies dependencies;

    public BuildingPinPresenter(BuildingPinView view, PresenterDependencies dependencies) {
        this.view = view;
        this.dependencies = dependencies;
    }

    public void validatePin(String pin, String buildingId) {
        dependencies.getBuildingRepository().validateBuildingPin(pin, buildingId, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.onSuccess();
            }

            @Override
            public void onError(ApiError error) {
                view.onError(error.message, error.code);
            }
        });
    }
}
