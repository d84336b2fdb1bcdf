/*
 * Fetches a space's availability one month at a time from SharedSpaceRepository, keeps each
 * non-null response in an in-memory cache keyed by year and month, and pushes results to a
 * SpaceCalendarView. Callers first ask isCached and pass the answer to loadMonth or loadDay, which
 * either read the cache or make a request and cache its result. loadMonth delivers day decorators
 * for the whole month, and loadDay delivers the items for one day taken from the month's response.
 * Results and errors reach the view only while one is set through setView; otherwise they are
 * dropped.
 */
package com.dalteza.fusionapplication.feature.sharedspace.calendar;

import com.dalteza.fusionapplication.common.base.BaseInteractor;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.model.request.sharedspace.SpaceAvailabilityRequest;
import com.dalteza.fusionapplication.data.model.response.DateFormats;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SpaceAvailabilityResponse;
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository;
import decorator.DayDecorator;
import theme.ApiError;
import timber.log.Timber;

import java.util.HashMap;
import java.util.List;

/** Calls used to fetch, assemble and deliver space calendar view data. */
class SpaceCalendarPresenter extends BaseInteractor {
    /**
     * Month results go to showDailyDecorators or showMonthError, and day results to
     * showDayAvailability or showDayError.
     */
    interface SpaceCalendarView {
        void showDailyDecorators(HashMap<String, DayDecorator> events);
        void showMonthError(String message);

        void showDayAvailability(int dayOfMonth, List<SpaceAvailabilityItem> spaceAvailabilities);

        void showDayError(String message);
    }

    /**
     * May be null; each delivery checks it, so responses arriving after it is cleared are ignored.
     */
    private SpaceCalendarView view;

    private final SharedSpaceRepository repository;
    private final String spaceId;
    private final HashMap<String, SpaceAvailabilityResponse> responseCache;
    private final DateFormats dateFormats;

    SpaceCalendarPresenter(SharedSpaceRepository repository, String spaceId, DateFormats dateFormats) {
        this.repository = repository;
        this.spaceId = spaceId;
        this.responseCache = new HashMap<>();
        this.dateFormats = dateFormats;
    }

    /**
     * Year and month are joined as text: 2024 and 3 give "20243", 2024 and 11 give "202411".
     */
    private String buildCacheKey(int year, int month) {
        return String.valueOf(year) + month;
    }

    /**
     * Any exception while reading the day, such as a null response, is logged and reported as a
     * day error. Example: isCached passed as true for an absent month gets null from the cache,
     * and the resulting NullPointerException ends here.
     */
    private void deliverDay(SpaceAvailabilityResponse data, int dayOfMonth) {
        if (view != null) {
            try {
                List<SpaceAvailabilityItem> result = data.days.get(dayOfMonth).toAvailabilityItems(dateFormats);
                view.showDayAvailability(dayOfMonth, result);
            } catch (Exception err) {
                Timber.e(err);
                view.showDayError("Unexpected Calendar Error");
            }
        }
    }

    /**
     * A null response becomes a month error; otherwise the response is mapped to per-day
     * decorators.
     */
    private void deliverAvailability(SpaceAvailabilityResponse data) {
        if (view != null) {
            if (data != null) {
                view.showDailyDecorators(data.mapToDailyEventViewModels());
            } else {
                view.showMonthError("Unexpected Calendar Error");
            }
        }
    }

    /**
     * isCached should come from isCached(year, month). A miss fetches the whole month, so other
     * days of that month are then served from the cache.
     */
    void loadDay(boolean isCached, int year, int month, int dayOfMonth) {
        final String key = buildCacheKey(year, month);
        if (isCached) {
            deliverDay(responseCache.get(key), dayOfMonth);
        } else {
            // The request takes the space id, then month, then year.
            final SpaceAvailabilityRequest request = new SpaceAvailabilityRequest(spaceId, month, year);
            repository.getAvailability(request, new ResponseCallback<SpaceAvailabilityResponse>() {
                @Override
                public void onError(ApiError error) {
                    if (view != null) {
                        view.showDayError(error.message);
                    }
                }

                @Override
                public void onSuccess(SpaceAvailabilityResponse data) {
                    // Null responses are not cached, so the next call asks again, and deliverDay
                    // still reports them as a day error.
                    if (data != null) {
                        responseCache.put(key, data);
                    }
                    deliverDay(data, dayOfMonth);
                }
            });
        }
    }

    /**
     * Same flow as loadDay, but the whole month is delivered as decorators and errors go to
     * showMonthError.
     */
    void loadMonth(boolean isCached, int year, int month) {
        final String key = buildCacheKey(year, month);
        if (isCached) {
            deliverAvailability(responseCache.get(key));
        } else {
            final SpaceAvailabilityRequest request = new SpaceAvailabilityRequest(spaceId, month, year);
            repository.getAvailability(request, new ResponseCallback<SpaceAvailabilityResponse>() {
                @Override
                public void onError(ApiError error) {
                    if (view != null) {
                        view.showMonthError(error.message);
                    }
                }

                @Override
                public void onSuccess(SpaceAvailabilityResponse data) {
                    if (data != null) {
                        responseCache.put(key, data);
                    }
                    deliverAvailability(data);
                }
            });
        }
    }

    boolean isCached(int year, int month) {
        return responseCache.containsKey(buildCacheKey(year, month));
    }

    /**
     * Passing null detaches the view; requests still in flight then update only the cache.
     */
    void setView(SpaceCalendarView view) {
        this.view = view;
    }
}
