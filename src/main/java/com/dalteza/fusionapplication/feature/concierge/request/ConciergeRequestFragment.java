/*
 * Builds the request form for one service of a ModelConcierge taken from the arguments: a numeric
 * or single-line text field per question, plus the service's plans as radio buttons. Each view
 * creation makes a new interactor and presenter and links them both ways. The fragment is the
 * presenter's screen, so the presenter calls back here to show plans, toasts and alerts, or to
 * open the completion or payment screen. Submit validates every field, saves the answers in
 * formData and passes them to the presenter. The payment step builds its request from formData,
 * which only a valid submit fills.
 */
package com.dalteza.fusionapplication.feature.concierge.request;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.customview.formfields.NumericFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption;
import com.dalteza.fusionapplication.customview.formfields.SingleLineTextFormFieldView;
import com.dalteza.fusionapplication.data.model.request.concierge.PutServicesRequest;
import com.dalteza.fusionapplication.data.model.request.concierge.SetServiceRequest;
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository;
import com.dalteza.fusionapplication.data.repository.ConciergeRepository;
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge;
import com.dalteza.fusionapplication.feature.concierge.complete.ConciergeCompleteViewModel;
import com.dalteza.fusionapplication.feature.concierge.complete.RequestCompleteFragment;
import com.dalteza.fusionapplication.feature.payment.CommonPaymentFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import extensions.ViewExtensionsKt;
import formfield.FormField;
import mapper.FormFieldMapper;

/**
 * The request form of one concierge service: its questions, its plans when it has any, and Submit.
 * ConciergeRequestPresenter decides what Submit does (send at once, book a loan, or pay first).
 */
public class ConciergeRequestFragment extends CbreFragment implements ConciergeRequestPresenter.ConciergeRequestScreen {
    /**
     * Argument key for the service's index in listConcierge. The ModelConcierge itself is stored
     * under its class name.
     */
    private static final String POSITION = "position";

    private ModelConcierge concierge;
    private int position;
    private ConciergeRequestPresenter presenter;
    /**
     * The form's fields in display order. They are cleared in onViewCreated so a recreated view
     * holds no fields from the old one.
     */
    private final ArrayList<FormField> fields = new ArrayList<>();
    /**
     * The answers from the last valid submit. A submit that fails validation leaves the earlier
     * answers in place.
     */
    private HashMap<String, FormFieldValue> formData = new HashMap<>();
    /** The plan picked (-1 for none), kept with the fragment when its view is made again. */
    private int pickedPlan = -1;

    private View plansSection;
    private TextView plansDisclaimer;
    private RadioGroup plans;
    private View submit;

    public ConciergeRequestFragment() {
        super(R.layout.fragment_concierge_request);
    }

    /**
     * position must be a valid index into concierge.listConcierge, because onViewCreated reads the
     * service with get(position) and throws otherwise.
     */
    public static ConciergeRequestFragment newInstance(ModelConcierge concierge, int position) {
        ConciergeRequestFragment fragment = new ConciergeRequestFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ModelConcierge.class.getName(), concierge);
        arguments.putInt(POSITION, position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        concierge = requireArguments().getParcelable(ModelConcierge.class.getName());
        position = requireArguments().getInt(POSITION);
        ModelConcierge.Item service = concierge.listConcierge.get(position);

        ConciergeRequestInteractor interactor = new ConciergeRequestInteractor(new ConciergeRepository(), new AdHocOrderRepository(), concierge, position);
        // The presenter takes the interactor in its constructor, and the interactor gets the
        // presenter afterwards through setView. A fresh pair replaces the old one whenever the
        // view is recreated.
        presenter = new ConciergeRequestPresenter(this, interactor);
        interactor.setView(presenter);

        if (cbreToolbar != null) {
            cbreToolbar.setTitle(service.title);
        }
        ViewExtensionsKt.loadImage(view.<ImageView>findViewById(R.id.requestServiceImage), service.imageURL, null);
        ((TextView) view.findViewById(R.id.requestServiceDescription)).setText(service.description);

        LinearLayout form = view.findViewById(R.id.requestFormContainer);
        fields.clear();
        for (ModelConcierge.Field question : service.fields) {
            // Only a question of type "number" gets a numeric field. Any other type, including
            // null, gets a single-line text field, and calling equals on the literal copes with a
            // null type.
            FormField field = "number".equals(question.type)
                    ? new NumericFormFieldView(requireContext())
                    : new SingleLineTextFormFieldView(requireContext());
            field.setFieldId(question.id);
            field.setLabel(question.label);
            field.setMandatory(question.required);
            // The cast relies on both field classes being Views as well as FormFields.
            form.addView((View) field);
            fields.add(field);
        }

        plansSection = view.findViewById(R.id.requestPlansSection);
        plansDisclaimer = view.findViewById(R.id.requestPlansDisclaimer);
        plans = view.findViewById(R.id.requestPlans);
        // The presenter receives the service's plans. The plans section only becomes visible
        // through showSubscriptionPlans and is filled through addSubscriptionOptions.
        presenter.showSubscriptionOptions(service.subscriptions, null);
        // A plan picked before the view was recreated is applied again so the new presenter knows
        // about it. -1 means no plan was picked.
        if (pickedPlan != -1) {
            presenter.selectPlan(pickedPlan);
        }

        submit = view.findViewById(R.id.requestSubmit);
        submit.setOnClickListener(v -> submit(service));
    }

    /** Every mandatory question must be answered; the answers go under their question ids. */
    private void submit(ModelConcierge.Item service) {
        boolean valid = true;
        HashMap<String, FormFieldValue> answers = new HashMap<>();
        for (FormField field : fields) {
            // Every field is checked even after one fails, so all errors show at once. Only the
            // answers of valid fields are collected.
            if (field.isInvalid()) {
                field.showError(null);
                valid = false;
            } else {
                field.clearError();
                answers.put(field.getFieldId(), field.getValue());
            }
        }
        // Nothing is sent unless every field passed.
        if (valid) {
            // Kept for navigateToCommonPayment, which turns these answers into capture fields.
            formData = answers;
            presenter.submitRequest(answers, service.serviceID);
        }
    }

    @Override
    public void navigateToRequestCompleteScreen(ConciergeCompleteViewModel viewModel) {
        RequestCompleteFragment.newInstance(viewModel).display(requireActivity());
    }

    @Override
    public void showToast(String message) {
        showShortToast(message);
    }

    @Override
    public void showSubscriptionPlans() {
        plansSection.setVisibility(View.VISIBLE);
    }

    @Override
    public void addSubscriptionOptions(ArrayList<QuantityPriceOption> viewSubscriptionOptions, String legalDisclaimer) {
        plansDisclaimer.setText(legalDisclaimer);
        plansDisclaimer.setVisibility(legalDisclaimer == null || legalDisclaimer.isEmpty() ? View.GONE : View.VISIBLE);
        // Old buttons are removed first, so a repeated call replaces the options instead of
        // appending to them.
        plans.removeAllViews();
        String currency = currencySymbol();
        for (QuantityPriceOption option : viewSubscriptionOptions) {
            RadioButton button = new RadioButton(requireContext());
            button.setId(View.generateViewId());
            // Format is subtitle, then currency and price to two decimals, then title. For
            // example, subtitle "Monthly", symbol "$", price 12.5 and title "Standard" give
            // "Monthly ($12.50, Standard)". A null price prints as 0.00, and the default locale
            // may use a comma as the decimal mark.
            button.setText(String.format(Locale.getDefault(), "%s (%s%.2f, %s)", option.getSubTitle(), currency,
                    option.getPrice() == null ? 0f : option.getPrice(), option.getTitle()));
            // Unavailable plans are still listed but can't be picked.
            button.setEnabled(option.isAvailable());
            // The checked state comes from pickedPlan, so an earlier pick stays checked after the
            // options are rebuilt.
            button.setChecked(option.getId() == pickedPlan);
            button.setOnClickListener(v -> {
                // Stored before the presenter is told, so the pick survives a recreation of the
                // view.
                pickedPlan = option.getId();
                presenter.selectPlan(pickedPlan);
            });
            plans.addView(button);
        }
    }

    @Override
    public void disableSubmitButton() {
        submit.setEnabled(false);
    }

    /**
     * The payment screen gets the request as JSON under both request forms' names (it sends
     * putServices, or setService for a loan), the cost and how it may be paid.
     */
    @Override
    public void navigateToCommonPayment(AdHocOrderCostItem item, String frequency, int subscriptionPlanId) {
        // The service is found again by position, the same way onViewCreated found it.
        ModelConcierge.Item service = concierge.listConcierge.get(position);
        // Both request shapes share one converted list of answers from the last valid submit.
        ArrayList<?> captureFields = FormFieldMapper.toCaptureFields(formData);

        PutServicesRequest put = new PutServicesRequest();
        put.name = concierge.name;
        put.company = concierge.company;
        put.mobileNumber = concierge.mobile;
        put.email = concierge.email;
        put.serviceId = service.serviceID;
        // -1 means no plan, in which case the field is left at its default.
        if (subscriptionPlanId != -1) {
            put.subscriptionPlanId = subscriptionPlanId;
        }
        put.captureFields = captureFields;

        SetServiceRequest set = new SetServiceRequest();
        set.serviceId = service.serviceID;
        set.customName = concierge.name;
        set.companyName = concierge.company;
        set.emailAddress = concierge.email;
        set.customerMobile = concierge.mobile;
        set.captureFields = captureFields;

        Gson gson = new Gson();
        JsonObject request = gson.toJsonTree(put).getAsJsonObject();
        // The setService fields are copied over the putServices JSON, so a key present in both
        // takes the setService value. By default Gson leaves null fields out of both trees.
        for (Map.Entry<String, com.google.gson.JsonElement> entry : gson.toJsonTree(set).getAsJsonObject().entrySet()) {
            request.add(entry.getKey(), entry.getValue());
        }

        Bundle bundle = new Bundle();
        bundle.putString("adhocConciergePayment", request.toString());
        // The payment flags travel as the strings "1" and "0", not as booleans.
        bundle.putString("pay_now", item.payNow ? "1" : "0");
        bundle.putString("pay_later", item.payLater ? "1" : "0");
        bundle.putString("subscribe", item.subscribe ? "1" : "0");
        bundle.putDouble("total_cost", item.totalCost);
        bundle.putString("frequency", frequency);
        // The tax name is added only when present, so the receiving screen must cope with the key
        // being absent.
        if (item.tax != null && item.tax.taxName != null) {
            bundle.putString("tax_name", item.tax.taxName);
        }
        // These reuse the same position and ModelConcierge keys that newInstance uses.
        bundle.putInt("position", position);
        bundle.putParcelable(ModelConcierge.class.getName(), concierge);

        // Only a "loan" service gets the concierge_loan source. Any other mode, including the
        // default empty string, gets concierge.
        String source = "loan".equals(service.mode) ? "concierge_loan" : "concierge";
        CommonPaymentFragment.newInstance(bundle, source, service.requireApproval, null).display(requireActivity());
    }

    @Override
    public void showAlert(int resourceId) {
        new AlertDialog.Builder(requireContext())
                .setMessage(resourceId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onConciergeSubmitSuccess(String serviceId, String message) {
        showShortToast(message);
        // After a toast with the server's message, the form closes by going back one screen.
        onBackPressed();
    }

    private String currencySymbol() {
        // A missing building or currency symbol gives an empty prefix, so prices show as bare
        // numbers.
        String symbol = cbreConfig.getBuilding() == null ? null : cbreConfig.getBuilding().currencySymbol;
        return symbol == null ? "" : symbol;
    }
}
