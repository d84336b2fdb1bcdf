/*
 * Sends a tenancy PIN check through BuildingRepository and relays the outcome to a single
 * ResultListener. On failure it forwards the error's message and code, and on success it discards
 * the payload.
 */
package com.dalteza.fusionapplication.feature.registration.tenancy;

import com.dalteza.fusionapplication.common.base.BaseInteractor;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.repository.BuildingRepository;
import theme.ApiError;

class TenancyPinModel extends BaseInteractor
{
    private final BuildingRepository repository;
    interface ResultListener
    {
        void onSuccess();
        void onError(String errorMessage, int code);
    }

    /**
     * Must be set through setListener before the repository answers. The listener is read when the
     * callback fires, and a result that arrives while it is null is dropped.
     */
    private ResultListener listener;

    TenancyPinModel(final BuildingRepository repository)
    {
        this.repository = repository;
    }

    void verifyPin(String pin, String buildingId, String tenantId)
    {
        repository.verifyTenancyPin(pin, buildingId, tenantId, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (getListener() != null)
                    getListener().onSuccess();
            }

            @Override
            public void onError(ApiError errorResponse) {
                if(getListener() != null)
                    getListener().onError(errorResponse.message, errorResponse.code);
            }
        });
    }

    void setListener(final ResultListener listener)
    {
        this.listener = listener;
    }

    ResultListener getListener()
    {
        return this.listener;
    }
}
