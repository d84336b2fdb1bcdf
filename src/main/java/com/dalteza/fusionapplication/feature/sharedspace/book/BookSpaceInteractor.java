/*
 * Runs the network side of booking one shared space: loading the space, loading one day's
 * availability, recording policy acceptance, pricing an order and placing the booking. Each method
 * hands a request to a repository and passes the asynchronous ResponseCallback result to the
 * single BookSpaceCallbacks observer set through setView. A successful loadSpace caches the mapped
 * BookSpaceItem, and bookSpace reads its space id from that cache, so loadSpace must succeed
 * before bookSpace runs. The callbacks in loadSpace call the observer without a null check, so
 * setView has to be called first.
 */
package com.dalteza.fusionapplication.feature.sharedspace.book;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import theme.ApiError;

import com.dalteza.fusionapplication.common.base.BaseInteractor;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.model.request.PolicyRequestUnit;
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest;
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest;
import com.dalteza.fusionapplication.data.model.request.sharedspace.SingleSpaceRequest;
import com.dalteza.fusionapplication.data.model.request.sharedspace.SpaceAvailabilityRequest;
import com.dalteza.fusionapplication.data.model.response.DateFormats;
import com.dalteza.fusionapplication.data.model.response.adhocorder.AdHocOrderCostResponse;
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookedSpace;
import com.dalteza.fusionapplication.data.model.response.sharedspace.DailyAvailabilityModel;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpace;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceResponse;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SpaceAvailabilityResponse;
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository;
import com.dalteza.fusionapplication.data.repository.PolicyRepository;
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository;
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceAvailabilityItem;
import mapper.FormFieldMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
class BookSpaceInteractor extends BaseInteractor {
    @NonNull private final SharedSpaceRepository spaceRepository;
    @NonNull private final AdHocOrderRepository adHocOrderRepository;
    @NonNull private final DateFormats dateFormats;
    @NonNull private final String currencySymbol;
    /**
     * Identifies the space for loadSpace and loadAvailability; bookSpace takes its id from the
     * cached item instead.
     */
    @NonNull private final String spaceId;
    @NonNull
    private final PolicyRepository policyRepository;
    /**
     * Null until loadSpace succeeds, then replaced on every later successful load;
     * getBookSpaceItem exposes it to the presenter.
     */
    @Nullable private BookSpaceItem bookSpaceItem = null;
    /**
     * The one observer; while it is null, the callbacks that check it drop their results.
     */
    private BookSpaceCallbacks view;

    BookSpaceInteractor(@NonNull String spaceId,
                        @NonNull String currencySymbol,
                        @NonNull SharedSpaceRepository spaceRepository,
                        @NonNull AdHocOrderRepository adHocOrderRepository,
                        @NonNull DateFormats dateFormats,
                        @NonNull PolicyRepository policyRepository) {

        this.spaceRepository = spaceRepository;
        this.currencySymbol = currencySymbol;
        this.spaceId = spaceId;
        this.adHocOrderRepository = adHocOrderRepository;
        this.dateFormats = dateFormats;
        this.policyRepository = policyRepository;
    }

    /**
     * A successful response only signals acceptance through onTnCsAccepted. The returned string
     * is ignored.
     */
    public void submitPolicies(ArrayList<PolicyRequestUnit> policyRequests) {
        policyRepository.acceptPolicies(policyRequests, new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull ApiError error) {
                if (view != null) {
                    view.onPolicyError(error.message);
                }
            }

            @Override
            public void onSuccess(@Nullable String data) {
                if (view != null)
                    view.onTnCsAccepted();
            }
        });
    }

    /**
     * Prices a spaces order from the chosen date, start time and duration before payment. The same
     * BookSpaceRequest comes back through onOrderCostLoaded, so the caller gets it back with its
     * capture fields filled in.
     */
    void fetchOrderCost(@NonNull final BookSpaceRequest request, HashMap<String, FormFieldValue> captureFields) {
        AdHocOrderCostRequest bookSpaceRequest = new AdHocOrderCostRequest();
        bookSpaceRequest.orderType = AdHocOrderCostRequest.SPACES_REQUEST;
        bookSpaceRequest.spaceId = request.spaceId;
        bookSpaceRequest.captureFields = FormFieldMapper.toCaptureFields(captureFields);
        bookSpaceRequest.spacesDate = request.selectedDate;
        bookSpaceRequest.spacesStartTime = request.startTime;
        bookSpaceRequest.spacesDuration = request.durationInMinutes;
        // The mapper runs a second time so that the request handed back on success also carries
        // the capture fields.
        request.captureFields = FormFieldMapper.toCaptureFields(captureFields);

        adHocOrderRepository.postAdHocOrderCost(bookSpaceRequest, new ResponseCallback<AdHocOrderCostResponse>() {
            @Override
            public void onError(@NonNull final ApiError error) {
                if (view != null) view.onOrderCostError(error.message);
            }

            @Override
            public void onSuccess(@Nullable final AdHocOrderCostResponse response) {
                // A null response ends the call without firing either callback.
                if (view != null && response != null) {
                    view.onOrderCostLoaded(request, response.mapDataToAdHocOrderCost());
                }
            }
        });
    }

    /**
     * The request carries only the month and year, so the whole month comes back and the day
     * argument selects one entry from data.days. The month is used as the caller sends it; the
     * presenter sends Calendar.MONTH + 1, so index 0 goes out as 1.
     */
    void loadAvailability(int year, int month, int day) {
        final SpaceAvailabilityRequest request = new SpaceAvailabilityRequest(spaceId, month, year);

        spaceRepository.getAvailability(request, new ResponseCallback<SpaceAvailabilityResponse>() {
            @Override
            public void onError(@NonNull final ApiError error) {
                if (view != null) view.onAvailabilityError(error.message);
            }

            @Override
            public void onSuccess(@Nullable SpaceAvailabilityResponse data) {
                if (view != null && data != null) {
                    final DailyAvailabilityModel availability = data.days.get(day);
                    // A day with no entry ends the call quietly, with no loaded or error callback.
                    if (availability == null) return;
                    view.onAvailabilityLoaded(availability.toAvailabilityItems(dateFormats));
                }
            }
        });
    }

    @Nullable BookSpaceItem getBookSpaceItem() {
        return bookSpaceItem;
    }

    /**
     * A null response and a response with no matching space both report the same fixed message
     * through onSpaceError.
     */
    void loadSpace() {
        SingleSpaceRequest singleSpaceRequest = new SingleSpaceRequest(spaceId);
        spaceRepository.getSpace(singleSpaceRequest, new ResponseCallback<SharedSpaceResponse>() {
            @Override
            public void onError(@NonNull final ApiError error) {
                view.onSpaceError(error.message);
            }

            @Override
            public void onSuccess(@Nullable SharedSpaceResponse response) {
                if (response == null) {
                    view.onSpaceError("Invalid server response data");
                    return;
                }
                final SharedSpace space = response.getSharedSpaceWithId();
                if (space == null) {
                    view.onSpaceError("Invalid server response data");
                    return;
                }
                // The item is cached before onSpaceLoaded fires, so an observer that calls
                // getBookSpaceItem from that callback already sees the new item.
                bookSpaceItem = space.toBookSpaceItem(space.timeSpanInMinutes, currencySymbol);
                view.onSpaceLoaded(bookSpaceItem);
            }
        });
    }

    /**
     * Writes the space id, capture fields and payment method into the caller's request before
     * sending it. bookSpaceItem must already be set by a successful loadSpace; before that, the
     * dereference throws a NullPointerException.
     */
    void bookSpace(@NonNull final BookSpaceRequest.PaymentMethod paymentMethod, @NonNull final BookSpaceRequest request, HashMap<String, FormFieldValue> captureFields) {

        request.spaceId = bookSpaceItem.spaceId;
        request.captureFields = FormFieldMapper.toCaptureFields(captureFields);
        request.setPaymentMethod(paymentMethod);

        spaceRepository.bookSpace(request, new ResponseCallback<BookedSpace>() {
            @Override
            public void onError(@NonNull final ApiError error) {
                if (view != null) view.onBookingError(error.message);
            }

            @Override
            public void onSuccess(@Nullable BookedSpace data) {
                // The returned BookedSpace is not read; only success is reported.
                if (view != null) {
                    view.onBookingSuccess();
                }
            }
        });
    }

    /**
     * Replaces any earlier observer, because the interactor holds only one.
     */
    void setView(BookSpaceCallbacks observer) {
        this.view = observer;
    }

    /**
     * Each operation reports through either a loaded or success method or an error method that
     * carries the server message. Policy acceptance uses onTnCsAccepted and onPolicyError.
     */
    interface BookSpaceCallbacks {
        void onSpaceLoaded(@NonNull BookSpaceItem item);

        void onSpaceError(@NonNull String message);

        void onAvailabilityLoaded(@NonNull List<SpaceAvailabilityItem> items);

        void onAvailabilityError(@NonNull String message);

        void onBookingSuccess();

        void onBookingError(@NonNull String message);

        void onOrderCostLoaded(@NonNull BookSpaceRequest request, @NonNull AdHocOrderCostItem item);

        void onOrderCostError(@NonNull String message);

        void onPolicyError(@NonNull String message);

        void onTnCsAccepted();
    }
}
