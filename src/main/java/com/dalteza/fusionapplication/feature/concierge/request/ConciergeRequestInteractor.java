/*
 * Builds the network requests for a concierge service order from stored customer details and
 * captured form fields, sends them through the concierge and ad-hoc order repositories, and turns
 * each callback into a call on the registered listener. The customer name, company, mobile and
 * email always come from the ModelConcierge given at construction, while the caller supplies form
 * answers, service id and plan id. Each callback reads the listener when the response arrives and
 * skips delivery when none is set, so setView must be called before submitting for results to
 * reach anyone. The presenter reads the concierge and its index back through the two getters.
 */
package com.dalteza.fusionapplication.feature.concierge.request;

import theme.ApiError;

import com.dalteza.fusionapplication.common.base.AppContextHolder;
import com.dalteza.fusionapplication.common.base.BaseInteractor;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.data.MessageResponse;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest;
import com.dalteza.fusionapplication.data.model.request.concierge.PutServicesRequest;
import com.dalteza.fusionapplication.data.model.request.concierge.SetServiceRequest;
import com.dalteza.fusionapplication.data.model.response.adhocorder.AdHocOrderCostResponse;
import com.dalteza.fusionapplication.data.model.response.qrscan.PutServiceResponse;
import com.dalteza.fusionapplication.data.model.response.qrscan.SetServiceResponse;
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository;
import com.dalteza.fusionapplication.data.repository.ConciergeRepository;
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge;
import com.dalteza.fusionapplication.feature.concierge.complete.ConciergeCompleteViewModel;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;

import mapper.FormFieldMapper;

import java.util.HashMap;

class ConciergeRequestInteractor extends BaseInteractor {
    private ConciergeRepository conciergeRepository;
    private AdHocOrderRepository adHocOrderRepository;
    private ModelConcierge concierge;
    /**
     * Position in concierge.listConcierge of the service being requested; List.get throws if it is
     * out of range.
     */
    private int conciergeIndex;
    private ConciergeRequestInteractorListener view;

    ConciergeRequestInteractor(ConciergeRepository mRepository, AdHocOrderRepository mAdhocRepository, ModelConcierge concierge, int conciergeIndex) {
        this.conciergeRepository = mRepository;
        this.adHocOrderRepository = mAdhocRepository;
        this.concierge = concierge;
        this.conciergeIndex = conciergeIndex;
    }

    /**
     * Asks the ad-hoc order service what this request would cost. The form answers are mapped to
     * capture fields and sent with the customer contact details under the CONCIERGE_REQUEST order
     * type. A successful response is mapped to an AdHocOrderCostItem for onAdHocOrderCost, while
     * any API error becomes onGenericError and its message is dropped.
     */
    void submitAdHocOrderCost(HashMap<String, FormFieldValue> formResponse, String serviceId) {

        AdHocOrderCostRequest req = new AdHocOrderCostRequest();
        req.customerName = concierge.name;
        req.customerCompany = concierge.company;
        req.customerMobile = concierge.mobile;
        req.emailAddress = concierge.email;
        req.orderType = AdHocOrderCostRequest.CONCIERGE_REQUEST;
        req.captureFields = FormFieldMapper.toCaptureFields(formResponse);
        req.serviceId = serviceId;

        adHocOrderRepository.postAdHocOrderCost(req, new ResponseCallback<AdHocOrderCostResponse>() {
            @Override
            public void onError(ApiError apiError) {
                if (getView() != null) {
                    getView().onGenericError();
                }
            }

            @Override
            public void onSuccess(AdHocOrderCostResponse response) {
                if (getView() != null) {
                    getView().onAdHocOrderCost(response.mapDataToAdHocOrderCost());
                }
            }
        });
    }

    ModelConcierge getConcierge() {
        return concierge;
    }

    int getConciergeIndex() {
        return conciergeIndex;
    }

    /**
     * Submits the concierge order itself. A planId of -1 means no plan was chosen, so
     * subscriptionPlanId is left unset here; any other value, for example 7, is sent as the plan.
     */
    void submitConciergeRequest(HashMap<String, FormFieldValue> response, int planId,String serviceId) {

        PutServicesRequest requestData = new PutServicesRequest();
        requestData.name = concierge.name;
        requestData.company = concierge.company;
        requestData.mobileNumber = concierge.mobile;
        requestData.email = concierge.email;

        // Replaced by the serviceId argument below.
        requestData.serviceId = concierge.listConcierge.get(conciergeIndex).serviceID;

        if (planId != -1) {
            requestData.subscriptionPlanId = planId;
        }

        requestData.serviceId = serviceId;
        requestData.captureFields = FormFieldMapper.toCaptureFields(response);

        conciergeRepository.putServices(requestData, new ResponseCallback<PutServiceResponse>() {
            @Override
            public void onSuccess(PutServiceResponse response) {
                if (getView() != null) {
                    getView().onSubmitSuccess(response.message);

                    // The analytics event is logged only when a listener is attached, after it has
                    // been told of success.
                    AnalyticsTracker.logEvent(AppContextHolder.getInstance().getAppContext(), EventName.SEND_CONCIERGE_REQUEST.getKey(), null);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                if (getView() != null) {
                    // The server's message is passed on, unlike the cost request, which reports
                    // only a generic error.
                    getView().onSubmitError(apiError.message);
                }
            }
        });
    }

    void setView(ConciergeRequestInteractorListener view) {
        this.view = view;
    }

    /**
     * Submits a set-service request, which the presenter uses for loan-mode services. headerText
     * is not sent to the server; it is only fed into the mapping of the response to the completion
     * screen's view model.
     */
    void submitSetService(String serviceId, String headerText, HashMap<String, FormFieldValue> response) {
        SetServiceRequest requestData = new SetServiceRequest();
        requestData.serviceId = serviceId;
        requestData.customName = concierge.name;
        requestData.companyName = concierge.company;
        requestData.emailAddress = concierge.email;
        requestData.customerMobile = concierge.mobile;
        requestData.captureFields = FormFieldMapper.toCaptureFields(response);

        conciergeRepository.setService(requestData, new ResponseCallback<SetServiceResponse>() {
            @Override
            public void onError(ApiError apiError) {
                if (getView() != null) {
                    getView().onServiceError(apiError.message);
                }
            }

            @Override
            public void onSuccess(SetServiceResponse response) {
                // A null response is reported as a generic error so the caller's loading state
                // is still cleared on this path.
                if (getView() != null && response != null) {
                    getView().onRequestComplete(response.mapToConciergeCompleteViewModel(headerText));
                } else if (getView() != null) {
                    getView().onGenericError();
                }
            }
        });
    }

    /**
     * Sends only the plan id, through the plan-specific repository call. On success a null
     * response or a missing listener delivers nothing, and errors become onUnexpectedError with no
     * message.
     */
    void submitPutServices(int planId) {
        PutServicesRequest requestData = new PutServicesRequest(planId);

        conciergeRepository.putServicesForPlan(requestData, new ResponseCallback<MessageResponse>() {
            @Override
            public void onSuccess(MessageResponse response) {
                if (getView() != null && response != null) {
                    getView().onServiceMessage(response.message);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                if (getView() != null) {
                    getView().onUnexpectedError();
                }
            }
        });
    }

    private ConciergeRequestInteractorListener getView() {
        return view;
    }

    /**
     * Outcomes the interactor reports back, one method per kind of result; the presenter
     * implements it.
     */
    interface ConciergeRequestInteractorListener {
        void onGenericError();
        void onUnexpectedError();
        void onSubmitError(String error);
        void onSubmitSuccess(String message);
        void onServiceError(String message);
        void onRequestComplete(ConciergeCompleteViewModel viewModel);
        void onAdHocOrderCost(AdHocOrderCostItem item);
        void onServiceMessage(String message);
    }
}
