/*
 * Drives the concierge request screen: it lists subscription plans, records the chosen plan, and
 * on submit either goes straight to payment, asks the server for a cost, or submits the request.
 * Form data and service id are saved on submit because the cost callback later needs them to send
 * the real request. Interactor results come back through the listener methods, which mostly hide
 * the loading indicator and pass text or navigation on to the screen. Plan details are always read
 * from concierge.listConcierge at the conciergeIndex taken from the interactor at construction.
 */
package com.dalteza.fusionapplication.feature.concierge.request;

import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.common.base.BasePresenter.BaseView;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption;
import com.dalteza.fusionapplication.data.model.response.adhocorder.TaxRate;
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeSubscription;
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge;
import com.dalteza.fusionapplication.feature.concierge.complete.ConciergeCompleteViewModel;
import com.matter.uncommons.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ConciergeRequestPresenter extends BasePresenter implements ConciergeRequestInteractor.ConciergeRequestInteractorListener {
    private ConciergeRequestInteractor interactor;
    private ConciergeRequestScreen view;
    private ModelConcierge concierge;
    private int conciergeIndex;

    /**
     * Saved by submitRequest so the asynchronous cost result can still send the request.
     */
    private HashMap<String, FormFieldValue> formData;
    private String serviceId;

    private String frequency;
    private boolean planSelected = false;
    /**
     * -1 means no plan chosen; submitSubscriptionRequest sends it as it stands.
     */
    private int planId = -1;

    ConciergeRequestPresenter(ConciergeRequestScreen mView, ConciergeRequestInteractor mInteractor) {
        this.view = mView;
        this.interactor = mInteractor;
        this.concierge = interactor.getConcierge();
        this.conciergeIndex = interactor.getConciergeIndex();
    }

    private void sendSetServiceRequest(String serviceId, String headerText, HashMap<String, FormFieldValue> response) {
        view.showLoading();
        interactor.submitSetService(serviceId, headerText, response);
    }

    @Override
    public void onUnexpectedError() {
        view.showError(R.string.unexpected_error_msg);
    }

    @Override
    public void onRequestComplete(ConciergeCompleteViewModel viewModel) {
        view.hideLoading();
        view.navigateToRequestCompleteScreen(viewModel);
    }

    @Override
    public void onSubmitSuccess(String message) {
        view.hideLoading();
        view.onConciergeSubmitSuccess(this.serviceId,message);
    }

    @Override
    public void onServiceMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void onServiceError(String message) {
        view.hideLoading();
        view.showError(message);
    }

    void submitSubscriptionRequest() {
        interactor.submitPutServices(planId);
    }

    @Override
    public void onAdHocOrderCost(AdHocOrderCostItem item) {
        // Submits without payment when nothing is owed or no payment option is offered. A
        // totalCost of 0 goes straight through, as does 12.5 with payNow and payLater both false,
        // but 12.5 with payNow true opens the payment screen with the stored frequency and plan.
        if(item.totalCost <=0 || (item.totalCost > 0 && !item.payNow && !item.payLater)) {
            // Services whose mode is "loan" go through set-service, which ends on the completion
            // screen; other modes use the put-services submission.
            if (concierge.listConcierge.get(conciergeIndex).mode.equals("loan")) {
                sendSetServiceRequest(serviceId, concierge.headerText, formData);
            } else {
                interactor.submitConciergeRequest(formData, planId, serviceId);
            }
        } else {
            view.hideLoading();
            view.navigateToCommonPayment(item, frequency, planId);
        }
    }

    @Override
    public void onGenericError() {
        view.hideLoading();
        view.showError(R.string.generic_error_message);
    }

    @Override
    public void onSubmitError(String error) {
        view.hideLoading();
        view.showToast(error);
    }

    /**
     * Every subscription is scanned and the last one with a matching planId sets frequency; if
     * none matches, frequency keeps its earlier value. Once set, planSelected stays true for the
     * presenter's lifetime.
     */
    void selectPlan(int planId) {
        this.planId = planId;
        this.planSelected = true;

        for (ConciergeSubscription cs: concierge.listConcierge.get(conciergeIndex).subscriptions) {
            if (cs.planId == this.planId) {
                frequency = cs.frequency;
            }
        }
    }


    /**
     * A null list shows nothing. An empty list still passes an empty option list to the screen but
     * neither reveals the plan section nor disables submit. A non-empty list where no plan is
     * available disables submit. Cost is parsed from text, so a non-numeric cost throws.
     */
    void showSubscriptionOptions(ArrayList<ConciergeSubscription> subscriptions, String title) {
        boolean anySubsAvailable = false;

        if (subscriptions == null) {
            return;
        }
        if(subscriptions.size()>0){
            view.showSubscriptionPlans();
        }

        ArrayList<QuantityPriceOption> viewSubscription = new ArrayList<>();

        for (ConciergeSubscription sub : subscriptions) {
            viewSubscription.add(new QuantityPriceOption(sub.planId, sub.frequency, sub.planDescription, Float.valueOf(sub.cost), sub.isAvailable));
            if (sub.isAvailable) {
                anySubsAvailable = true;
            }
        }

        view.addSubscriptionOptions(viewSubscription, title);
        if (subscriptions.size() > 0 && !anySubsAvailable) {
            view.disableSubmitButton();
        }
    }

    void submitRequest(HashMap<String, FormFieldValue> response, String serviceId) {

        this.formData = response;
        this.serviceId = serviceId;

        // When plans are offered, one must be chosen first. A chosen plan skips the server cost
        // call: a payment item is built locally from that plan's cost and the screen goes straight
        // to payment. Without plans the cost is fetched, and onAdHocOrderCost continues the flow.
        ArrayList<ConciergeSubscription> subs = concierge.listConcierge.get(conciergeIndex).subscriptions;
        if (subs.size() > 0 && !planSelected) {
            view.showAlert(R.string.sub_select_plan);
        } else {
            view.showLoading();

            if (planSelected) {
                for (ConciergeSubscription sub : concierge.listConcierge.get(conciergeIndex).subscriptions) {
                    if (sub.planId == planId) {
                        AdHocOrderCostItem adHocItem = new AdHocOrderCostItem(Double.parseDouble(sub.cost),
                                Double.parseDouble(sub.cost),
                                new TaxRate(),
                                0.0d,
                                0.0d,
                                0.0d,
                                "",
                                new ArrayList<>(),
                                false,
                                false,
                                true,
                                null);

                        view.hideLoading();
                        view.navigateToCommonPayment(adHocItem, frequency, planId);
                    }
                }
            } else {
                interactor.submitAdHocOrderCost(response, serviceId);
            }
        }
    }

    interface ConciergeRequestScreen extends BaseView {
        void navigateToRequestCompleteScreen(ConciergeCompleteViewModel viewModel);
        void showToast(String message);
        void showSubscriptionPlans();
        void addSubscriptionOptions(ArrayList<QuantityPriceOption> viewSubscriptionOptions, String legalDisclaimer);
        void disableSubmitButton();
        void navigateToCommonPayment(AdHocOrderCostItem item, String frequency, int subscriptionPlanId);
        void showAlert(int resourceId);
        void onConciergeSubmitSuccess(String serviceId,String message);
    }
}
