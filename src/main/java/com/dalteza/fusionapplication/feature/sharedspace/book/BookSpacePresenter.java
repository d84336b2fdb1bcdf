/*
 * Drives the space-booking screen: each user action shows the loading indicator and starts an
 * interactor call, and each BookSpaceCallbacks result hides the indicator and updates the
 * BookSpaceView. The interactor's cached BookSpaceItem supplies the space id used for pricing, the
 * approval flag after a booking and the item passed on for payment.
 */
package com.dalteza.fusionapplication.feature.sharedspace.book;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.data.model.request.PolicyRequestUnit;
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceAvailabilityItem;
import com.matter.uncommons.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

class BookSpacePresenter extends BasePresenter implements BookSpaceInteractor.BookSpaceCallbacks {

    private final BookSpaceView view;
    private final BookSpaceInteractor interactor;

    BookSpacePresenter(BookSpaceView view, BookSpaceInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void onSpaceLoaded(@NonNull BookSpaceItem item) {
        view.hideLoading();
        view.showThisSpace(item);
    }

    @Override
    public void onAvailabilityLoaded(@NonNull List<SpaceAvailabilityItem> items) {
        view.hideLoading();
        view.showAvailabilityList(items);
    }

    @Override
    public void onPolicyError(@NonNull String message) {
        view.hideLoading();
        view.showError(message);
    }

    /**
     * Only non-null policies are sent, terms first; when both are null, no request is made.
     */
    public void acceptPolicies(final Policy tAndcPolicy, final Policy ponPolicy) {
        view.showLoading();
        ArrayList<PolicyRequestUnit> list = new ArrayList<>();
        if (tAndcPolicy != null) {
            list.add(new PolicyRequestUnit(tAndcPolicy));
        }
        if (ponPolicy != null) {
            list.add(new PolicyRequestUnit(ponPolicy));
        }

        if (!list.isEmpty()) {
            interactor.submitPolicies(list);
        }

    }

    void onDateSelected(Calendar calendar) {
        view.showLoading();
        // Calendar.MONTH counts from 0, so adding 1 sends months 1 to 12. Calendar.DATE is the day
        // of the month, so the 15th is passed as 15.
        interactor.loadAvailability(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    @Override
    public void onTnCsAccepted() {
        view.hideLoading();
        view.onTnCsAccepted();
    }

    void loadSelectedSpace() {
        view.showLoading();
        interactor.loadSpace();
    }

    /**
     * A null request counts as a failed form check and shows the validation message. BOOK_NOW
     * books at once; any other payment method first fetches the order cost, and that result goes
     * on to doPayNow.
     */
    void submitBooking(@Nullable final BookSpaceRequest request, HashMap<String, FormFieldValue> captureFields,
                       @NonNull BookSpaceRequest.PaymentMethod invoice) {
        if (request != null) {
            view.showLoading();

            if (invoice == BookSpaceRequest.PaymentMethod.BOOK_NOW) {
                interactor.bookSpace(invoice, request, captureFields);
            } else {
                // Unlike bookSpace, fetchOrderCost sets neither the payment method nor the space
                // id, so both are set here. requireNonNull throws if the space has not loaded yet.
                request.setPaymentMethod(invoice);
                request.spaceId = Objects.requireNonNull(interactor.getBookSpaceItem()).spaceId;
                interactor.fetchOrderCost(request, captureFields);
            }
        } else {
            view.showError(R.string.space_form_validation_failed);
        }
    }

    @Override
    public void onAvailabilityError(@NonNull String message) {
        // The message is dropped here; only the loading indicator is cleared.
        view.hideLoading();
    }

    @Override
    public void onBookingSuccess() {
        view.hideLoading();
        final BookSpaceItem item = interactor.getBookSpaceItem();
        // With no cached item, the booking is shown as not pending approval.
        view.presentBookingSuccess(item != null && item.doesRequireApproval);
    }

    @Override
    public void onSpaceError(@NonNull String message) {
        view.hideLoading();
        view.showError(message);
        view.hideThisSpace();
    }

    @Override
    public void onOrderCostLoaded(@NonNull BookSpaceRequest request, @NonNull AdHocOrderCostItem item) {
        view.hideLoading();
        // The total cost and tax name are taken out of the cost item, which is also passed whole,
        // together with the cached space.
        view.doPayNow(request, item.totalCost, item.tax.taxName, interactor.getBookSpaceItem(), item);
    }

    @Override
    public void onBookingError(@NonNull String message) {
        view.hideLoading();
        view.showError(message);
    }

    @Override
    public void onOrderCostError(@NonNull String message) {
        view.hideLoading();
        view.showError(message);
    }

    interface BookSpaceView extends BaseView {
        void showThisSpace(@NonNull BookSpaceItem item);

        void showAvailabilityList(@NonNull List<SpaceAvailabilityItem> items);

        void hideThisSpace();

        void presentBookingSuccess(boolean pendingApproval);

        void doPayNow(@NonNull BookSpaceRequest request,
                      double totalCost,
                      String tax,
                      BookSpaceItem bookSpaceItem, AdHocOrderCostItem item);

        void onTnCsAccepted();
    }

}
