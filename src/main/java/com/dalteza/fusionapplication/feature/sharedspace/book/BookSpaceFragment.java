/*
 * Shows one shared space, collects a booking form, custom fields and policy acceptance, and
 * submits the booking through BookSpacePresenter. onCreate reads the launch arguments, builds a
 * BookSpaceInteractor and links it to the presenter. The presenter then calls back into this
 * fragment's BookSpaceView methods. showThisSpace binds the space and may prefill the form from a
 * saved FormInputModel or from filter selections, and showAvailabilityList turns those selections
 * into a matching time slot. Each of these prefills is used at most once, because the stored value
 * is set to null after use. Pressing book now leads through validateForms, possibly policy
 * acceptance, and book(). The presenter later answers with presentBookingSuccess or doPayNow.
 */
package com.dalteza.fusionapplication.feature.sharedspace.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dalteza.fusionapplication.common.ConfirmationFragment;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.TsAndCsView;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;
import com.dalteza.fusionapplication.customview.imageslider.ImageSlider;
import com.dalteza.fusionapplication.data.Timer;
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.data.repository.PolicyRepository;
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository;
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository;
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem;
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutFragment;
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutInfo;
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceAvailabilityItem;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarFragment;
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections;
import com.dalteza.fusionapplication.feature.sharedspace.model.FormInputModel;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.view.SharedSpaceBookingFormView;
import com.dalteza.fusionapplication.feature.sharedspace.view.SharedSpaceDescriptionView;
import com.dalteza.fusionapplication.utility.FragmentUtil;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.matter.uncommons.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import formatting.SpaceTextHelper;
import timber.log.Timber;

public class BookSpaceFragment extends CbreFragment implements BookSpacePresenter.BookSpaceView {
    private Policy terms;
    private Policy privacyPolicy;
    private String spaceId, screenTitle;
    private BookSpacePresenter presenter;
    private ScrollView cvSpaceContainer;
    private CustomFieldsContainer customFieldsContainer;
    private CustomMaterialButton bookNowBtn;
    private TsAndCsView privacyView, termsView;

    private ImageSlider imageSlider;
    private SharedSpaceDescriptionView spaceDescriptionView;
    private SharedSpaceBookingFormView sharedSpaceBookingFormView;
    private FormInputModel formInputModel;
    private int position;
    /**
     * Set from the space's pay flags in showThisSpace and read by book() to choose the payment
     * method, so it stays false until a space has been shown.
     */
    private boolean requiresPayment = false;
    private FilterSelections filterSelections;

    /**
     * View callback that goes straight on to book(). It is the other way into book() when
     * validateAndSubmitData hands policy acceptance to the presenter.
     */
    @Override
    public void onTnCsAccepted() {
        book();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 533 and non-null data replaces formInputModel. The
        // form picks up the new value only when showThisSpace runs again, because that is where
        // formInputModel is applied and cleared.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533 && data != null) {
                formInputModel = (FormInputModel) data.getSerializableExtra("FORM_INPUT_DATA_KEY");
            }
        }
    }

    public static BookSpaceFragment newInstance(String spaceId, String screenTitle, FormInputModel formInputModel, FilterSelections filterSelections) {
        Bundle arguments = new Bundle();
        arguments.putString("space_id_key", spaceId);
        arguments.putString("screen_title", screenTitle);
        // Null form input and null filter selections are not stored, so onCreate reads them back
        // as null.
        if (formInputModel != null) {
            arguments.putSerializable("FORM_INPUT_MODEL_KEY", formInputModel);
        }
        if (filterSelections != null) {
            arguments.putParcelable("filter_selections", filterSelections);
        }

        BookSpaceFragment fragment = new BookSpaceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Pops the stack back to SharedSpaceFragment when possible and otherwise falls back to the
        // default back handling.
        return FragmentUtil.popBackTo(SharedSpaceFragment.class, this) || super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt gives 0 when the key is absent, and newInstance does not put this key, so
            // position is 0 unless a caller adds it.
            position = arguments.getInt("SPACE_POSITION_KEY");
            spaceId = arguments.getString("space_id_key");
            screenTitle = arguments.getString("screen_title");
            formInputModel = (FormInputModel) arguments
                    .getSerializable("FORM_INPUT_MODEL_KEY");
            filterSelections = arguments.getParcelable("filter_selections");
        }

        // Built after the arguments are read so that spaceId is set. The presenter gets this
        // fragment as its view, and interactor.setView(presenter) sends the interactor's results
        // back to the presenter.
        BookSpaceInteractor interactor = new BookSpaceInteractor(spaceId, cbreConfig.getAppConfig().currencySymbol,
                new SharedSpaceRepository(), new AdHocOrderRepository(), cbreConfig.getAppConfig().dateFormats, new PolicyRepository());
        presenter = new BookSpacePresenter(this, interactor);
        interactor.setView(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_space, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (cbreToolbar != null)
            cbreToolbar.setTitle(screenTitle);

        // showThisSpace and hideThisSpace use the views looked up below, so the loaded space must
        // be delivered after these lookups finish.
        ViewUtils.runWithContext(getContext(), () -> presenter.loadSelectedSpace());

        cvSpaceContainer = view.findViewById(R.id.cv_space);
        customFieldsContainer = view.findViewById(R.id.customFieldsContainer);
        bookNowBtn = view.findViewById(R.id.book_now_btn);

        imageSlider = view.findViewById(R.id.image_slider);
        spaceDescriptionView = view.findViewById(R.id.space_description_view);
        sharedSpaceBookingFormView = view.findViewById(R.id.space_booking_form);
        privacyView = view.findViewById(R.id.privacyPolicyView);
        termsView = view.findViewById(R.id.termsPolicyView);

        AnalyticsTracker.trackScreen(getHostActivity(), ScreenName.SPACES_BOOKING.getKey());
    }

    @Override
    public void showThisSpace(BookSpaceItem item) {
        // A null item changes nothing on screen. The toolbar keeps the title passed at launch
        // unless the item has a non-empty title.
        if (item != null) {
            if (cbreToolbar != null && StringUtils.isNotEmpty(item.title)) {
                cbreToolbar.setTitle(item.title);
            }

            // A booking counts as needing payment when either pay flag is set. For example,
            // payLater alone still makes book() send PaymentMethod.NOW.
            requiresPayment = item.payLater || item.payNow;
            cvSpaceContainer.setVisibility(View.VISIBLE);
            bookNowBtn.setOnClickListener(v -> validateAndSubmitData());
            imageSlider.bindWithSubtitle(item.imageSlider, item.title,
                    item.location);

            spaceDescriptionView.bind
                    (getStringFromResourceWrapper(R.string.spaces_seats_upto, item.seats),
                            item.feeAndPeriod, item.description,
                            item.features, SpaceTextHelper.formatBookingDuration(item.minimumBookingMinutes,
                                    item.maximumBookingMinutes, getContext()),
                            SpaceTextHelper.formatBookingCutoff(item.bookingCutoffMinutes, getContext()),
                            item.doesRequireApproval);

            sharedSpaceBookingFormView.setup(item.seatsCapacity, item.blockInMinute, item.minBookingDuration,
                    item.maxBookingDuration, getParentFragmentManager());
            sharedSpaceBookingFormView.setCallBackListener(() ->
                    SpaceCalendarFragment.newInstance(item.spaceId, position,
                            screenTitle, item.bookingDaysAdvanced).display(getHostActivity()));

            // Saved form input is applied once and then cleared, so a later call to showThisSpace
            // does not overwrite what the user has since entered.
            if (sharedSpaceBookingFormView != null && formInputModel != null) {
                sharedSpaceBookingFormView.applyFormInput(formInputModel);
                formInputModel = null;
            }

            customFieldsContainer.setFields(getParentFragmentManager(),
                    item.customFields);

            // The filter date is parsed as a year-month-day string in Locale.US and passed to the
            // presenter as a Calendar. A parse failure is logged and skipped, which leaves the
            // form without a date.
            if (filterSelections != null) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.US);
                    Date date = sdf.parse(filterSelections.date);

                    if (date != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        presenter.onDateSelected(calendar);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
            }

            privacyPolicy = item.privacyPolicy;
            terms = item.terms;

            if (privacyPolicy != null) {
                privacyView.bind(privacyPolicy, true, false, () -> null);
            }

            if (terms != null) {
                // Terms get true in the second argument only when there is no privacy policy. Both
                // views are bound with false in the third argument here, and validateForms binds
                // them again with true when they fail.
                termsView.bind(terms, !(privacyPolicy != null), false, () -> null);
            }
        }
    }

    @Override
    public void showAvailabilityList(List<SpaceAvailabilityItem> availability) {
        // Runs only while filter selections are pending. A single slot is taken without a time
        // check. Otherwise the first slot whose start and end, both inclusive, contain the
        // requested start is used. For example, with slots at 540–660 and 660–780 minutes and a
        // request at 660, the first slot wins. With an empty list or no match, the form is left
        // unfilled.
        if (filterSelections != null) {
            SpaceAvailabilityItem spaceAvailabilityItem = null;
            if (availability.size() == 1)
                spaceAvailabilityItem = availability.get(0);
            else {
                // Pick the slot that contains the requested start time
                for (SpaceAvailabilityItem item : availability) {
                    Timer fromTime = new Timer(item.startTime);
                    Timer toTime = new Timer(item.endTime);
                    Timer requestedTime = new Timer(filterSelections.startTime);
                    if (requestedTime.toMinutes() >= fromTime.toMinutes() &&
                            requestedTime.toMinutes() <=
                                    toTime.toMinutes()) {
                        spaceAvailabilityItem = item;
                        break;
                    }
                }
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;

            try {
                date = sdf.parse(filterSelections.date);
            } catch (Exception e) {
                Timber.e(e);
            }

            // The model takes the parsed date and the slot start, the slot length as a Timer from
            // toTime.minutesSince(fromTime), and the filter capacity or -1 when it is null. It
            // also takes the requested start and duration from the filters.
            if (date != null && spaceAvailabilityItem != null) {
                Timer fromTime = new Timer(spaceAvailabilityItem.startTime);
                Timer toTime = new Timer(spaceAvailabilityItem.endTime);
                FormInputModel model = new FormInputModel(date, fromTime, new Timer(toTime.
                        minutesSince(fromTime)), filterSelections.capacity != null ?
                        filterSelections.capacity : -1, new Timer
                        (filterSelections.startTime), new Timer(filterSelections.durationMinutes));
                sharedSpaceBookingFormView.applyFormInput(model);
            }
        }

        // Cleared on every path, including when nothing matched, so later availability lists never
        // prefill the form again.
        filterSelections = null;
    }


    @Override
    public void presentBookingSuccess(boolean requiresApproval) {
        // The confirmation text depends on whether the space needs approval.
        ConfirmationFragment.newInstance(SpaceTextHelper
                .buildConfirmation(resourceWrapper, requiresApproval,
                        getStringFromResourceWrapper(R.string.spaces_checkout_title), true)).display(requireActivity());
    }

    @Override
    public void doPayNow(BookSpaceRequest request, double amountToPay, String paymentMethodDialogMessage, BookSpaceItem item, AdHocOrderCostItem orderCostItem) {
        // CARD is added before LATER, each only when its flag is set. With neither flag set, the
        // checkout gets an empty list.
        ArrayList<PaymentType> paymentTypes = new ArrayList<>();

        if (item.payNow) {
            paymentTypes.add(PaymentType.CARD);
        }

        if (item.payLater) {
            paymentTypes.add(PaymentType.LATER);
        }


        // Combines the values from the submitted request (date, start, duration, attendees,
        // captured fields) with the space's own details and the configured currency symbol.
        CheckoutInfo.SpacesCheckoutInfo spacesCheckoutInfo = new CheckoutInfo.SpacesCheckoutInfo(
                getStringFromResourceWrapper(R.string.spaces_checkout_title),
                item.title,
                request.selectedDate, request.startTime,
                request.durationInMinutes,
                item.location,
                item.feeAndPeriod, item.doesRequireApproval,
                cbreConfig.getAppConfig().currencySymbol,
                paymentTypes,
                item.spaceId,
                request.numberOfAttendees,
                request.captureFields, item.discountExpiryInfo);

        CheckoutFragment.newInstance(spacesCheckoutInfo, orderCostItem).display(requireActivity());
    }
    @Override
    public void hideThisSpace() {
        cvSpaceContainer.setVisibility(View.GONE);
    }

    private void validateAndSubmitData() {
        if(validateForms()) {
            // When either policy exists, acceptance is handed to the presenter and book() is not
            // called here. Without policies, the booking goes ahead at once.
            if (privacyPolicy != null || terms != null) {
                ViewUtils.runWithContext(requireContext(), () ->
                        presenter.acceptPolicies(privacyPolicy, terms));
            } else {
                book();
            }
        }
    }

    private void book() {
        // book() waits for customFieldsContainer.confirmFields to run its callback and only then
        // reads the form and field data for submission.
        ViewUtils.runWithContext(getContext(), () ->
                customFieldsContainer.confirmFields(
                        getParentFragmentManager(), () -> {
                            if(requiresPayment) {
                                presenter.submitBooking(sharedSpaceBookingFormView.getFormData(),
                                        customFieldsContainer.getData(), BookSpaceRequest.PaymentMethod.NOW);
                            } else {
                                presenter.submitBooking(sharedSpaceBookingFormView.getFormData(),
                                        customFieldsContainer.getData(), BookSpaceRequest.PaymentMethod.BOOK_NOW);
                            }
                        }));
    }

    private boolean validateForms() {
        // All four checks run before any branching, so every failing policy view is marked even
        // when the form itself is invalid.
        boolean isFormInputValid = sharedSpaceBookingFormView.validateForm().first;
        boolean areFieldsValid = (Boolean) customFieldsContainer.validateFields().getFirst();
        // A policy blocks submission only when it exists, is mandatory and has not been accepted.
        // An optional policy that is not accepted still passes.
        boolean isPrivacyValid = !(privacyPolicy != null && privacyPolicy.isMandatory && !privacyView.isAccepted());
        boolean isTnCValid = !(terms != null && terms.isMandatory && !termsView.isAccepted());

        if (!isFormInputValid) {
            // The scroll goes to the first problem only: form errors take priority over custom
            // field errors. validateForm and validateFields are called a second time here to get
            // the offending view.
            cvSpaceContainer.scrollTo(0, sharedSpaceBookingFormView.validateForm().second.getTop());
        } else if (!areFieldsValid) {
            View firstInvalidView = (View) customFieldsContainer.validateFields().getSecond();
            // The invalid field's top is relative to its container, so the container's own top is
            // added to get the offset inside the scroll view.
            cvSpaceContainer.scrollTo(0, customFieldsContainer.getTop() + firstInvalidView.getTop());
        }

        if (!isPrivacyValid){
            privacyView.bind(privacyPolicy, true, true, () -> null);
        }

        if (!isTnCValid){
            termsView.bind(terms, privacyPolicy == null, true, () -> null);
        }

        // The booking proceeds only if all four checks pass.
        return isFormInputValid && areFieldsValid && isPrivacyValid && isTnCValid;
    }

}
