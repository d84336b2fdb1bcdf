/*
 * Shows a month calendar for one space and, under it, the bookable blocks for the selected day,
 * starting from today in the building's time zone. onCreate reads the arguments written by
 * newInstance, sets up SpaceCalendarViewModel and observes its loading, availability, day
 * decorator and error streams. onViewCreated wires the calendar so that month changes call
 * loadMonth and day selections call loadDay. Availability results arrive in
 * handleAvailabilityData, which either fills the list after a short delay or shows an empty or
 * out-of-window message. Tapping a block builds a FormInputModel and either opens
 * BookSpaceFragment or hands the input back to one already present.
 */
package com.dalteza.fusionapplication.feature.sharedspace.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.SpaceItemDecoration;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.response.DateFormats;
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository;
import com.dalteza.fusionapplication.feature.sharedspace.book.BookSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.model.FormInputModel;
import com.dalteza.fusionapplication.utility.DateTimeUtil;
import com.dalteza.fusionapplication.utility.FragmentUtil;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import decorator.DayDecorator;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import java.util.List;
import java.util.Map;

import app.common.LabelColorPair;
import timber.log.Timber;

/** Displays a calendar view for a collaboration space and it's availability by day. */
public class SpaceCalendarFragment extends Hilt_SpaceCalendarFragment {
    private RecyclerView spaceAvailabilityList;
    private CustomTextView availabilityHeader;
    private CustomTextView noAvailabilityText;
    private InfoLabelView unavailableWarning;
    private MaterialCalendarView calendarView;
    private SpaceCalendarViewModel viewModel;
    private SpaceAvailabilityAdapter adapter;
    private Map<String, DayDecorator> dayDecorators;
    private CalendarDay selectedDay;
    private String spaceId;
    private String screenTitle;
    private int daysInAdvance;

    /**
     * Today's date in the building's time zone, set in onViewCreated; it is the calendar's minimum
     * date and the start of the advance booking window.
     */
    LocalDate timeZonedToday;

    /**
     * In milliseconds: list updates wait this long, and hiding the loading indicator waits twice
     * as long (250 ms).
     */
    private static final int ANIM_DELAY = 125;

    private static final String SPACE_ID_KEY = "space_id_key";
    private static final String SPACE_POSITION_KEY = "SPACE_POSITION_KEY";
    private static final String SCREEN_TITLE_KEY = "screen_title";
    private static final String SPACE_DAYS_IN_ADVANCE_KEY = "SPACE_DAYS_IN_ADVANCE_KEY";

    /**
     * The fragment must be created here so that onCreate finds its arguments; getArguments() would
     * otherwise return null and the reads below would throw.
     */
    public static SpaceCalendarFragment newInstance(String spaceId, int position, String screenTitle, int daysInAdvance) {
        Bundle bundle = new Bundle();
        bundle.putString(SPACE_ID_KEY, spaceId);
        bundle.putInt(SPACE_POSITION_KEY, position);
        bundle.putString(SCREEN_TITLE_KEY, screenTitle);
        bundle.putInt(SPACE_DAYS_IN_ADVANCE_KEY, daysInAdvance);

        SpaceCalendarFragment fragment = new SpaceCalendarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        spaceId = arguments.getString(SPACE_ID_KEY);
        screenTitle = arguments.getString(SCREEN_TITLE_KEY);
        daysInAdvance = arguments.getInt(SPACE_DAYS_IN_ADVANCE_KEY);
        // The building's date formats are handed to the view model, which uses them to turn
        // responses into list items.
        DateFormats dateFormats = cbreConfig.getBuildingDataModel().dateFormats;

        viewModel = new ViewModelProvider(this).get(SpaceCalendarViewModel.class);
        viewModel.initialize(new SharedSpaceRepository(), spaceId, dateFormats);
        // Loading is shown at once but hidden 250 ms later, and only when a view exists to post
        // the delay on.
        viewModel.loading.observe(this, show -> {
            if (show) showLoading();
            else {
                View view = getView();
                if (view != null) view.postDelayed(this::hideLoading, ANIM_DELAY * 2L);
            }
        });
        viewModel.availability.observe(this, this::handleAvailabilityData);
        viewModel.dayDecorators.observe(this, this::showCalendarCapacity);
        viewModel.error.observe(this, this::showError);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_space_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (cbreToolbar != null) {
            cbreToolbar.setTitle(screenTitle);
            cbreToolbar.hideLogo();
        }

        calendarView = view.findViewById(R.id.calendar_view);
        // CalendarDay months start at 0, so one is added before loadMonth: March arrives as 2 and
        // is requested as 3.
        calendarView.setOnMonthChangedListener((widget, date) -> ViewUtils.runOnUiThread(getContext(), () -> viewModel.loadMonth(date.getYear(), date.getMonth() + 1)));
        // Only selection events act; selectedDay is set before loadDay, so the day check in
        // showAvailabilityList matches the new day, and decorators are rebuilt so the new
        // selection loses its capacity decorator.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (selected) {
                ViewUtils.runOnUiThread(getContext(), () -> {
                    selectedDay = date;
                    viewModel.loadDay(date);
                    updateDecorators();
                });
            }
        });

        BuildingDataModel buildingInfo = cbreConfig.getBuildingDataModel();
        // If the building time zone cannot be resolved, the error is logged and LocalDate.now() is used
        // instead, so the screen still opens.
        try {
            timeZonedToday = LocalDate.now(ZoneId.of(buildingInfo.buildingTimeZone));
        } catch (Exception err) {
            Timber.e(err);
            timeZonedToday = LocalDate.now();
        }
        // The same converted date becomes both the selection and the shown month, and as the
        // minimum date it blocks earlier days from being picked.
        final CalendarDay currentDay = toCalendarDay(timeZonedToday);

        selectedDay = currentDay;
        calendarView.setSelectedDate(currentDay);
        calendarView.setCurrentDate(currentDay);
        calendarView.state().edit().setMinimumDate(currentDay).commit();
        calendarView.setSelectionColor(cbreConfig.getColors().accentColor);
        calendarView.setWeekDayTextAppearance(R.style.CalendarDayTextAppearance_WeekDay);
        calendarView.setHeaderTextAppearance(R.style.CalendarDayTextAppearance);

        spaceAvailabilityList = view.findViewById(R.id.space_availability_list);
        // getDimension returns pixels as a float, so it is cast to int for the item spacing.
        int listSpacing = (int) requireContext().getResources().getDimension(R.dimen.list_space_condensed);
        spaceAvailabilityList.addItemDecoration(new SpaceItemDecoration(listSpacing));
        availabilityHeader = view.findViewById(R.id.availabilityHeader);
        noAvailabilityText = view.findViewById(R.id.no_availability_text);
        unavailableWarning = view.findViewById(R.id.unavailableWarning);

        // The first load asks for the current month's decorators and today's blocks together,
        // matching the initial selection.
        ViewUtils.runOnUiThread(getContext(), () -> {
            viewModel.loadMonth(currentDay.getYear(), currentDay.getMonth() + 1);
            viewModel.loadDay(currentDay);
        });
    }

    /**
     * When a BookSpaceFragment is already present, the input is put in an Intent under
     * FORM_INPUT_DATA_KEY and passed straight to its onActivityResult with code 533 and RESULT_OK,
     * then this screen goes back; otherwise a new BookSpaceFragment is opened with it.
     */
    private void navigateToBookSpaceScreen(FormInputModel formInput) {
        final BookSpaceFragment previousFragment = FragmentUtil.findFragment(BookSpaceFragment.class, this);
        if (previousFragment == null) {
            final BookSpaceFragment bookSpaceFragment = BookSpaceFragment.newInstance(spaceId, screenTitle, formInput, null);
            bookSpaceFragment.display(requireActivity());
        } else {
            final Intent returnDataSet = new Intent();
            returnDataSet.putExtra("FORM_INPUT_DATA_KEY", formInput);
            previousFragment.onActivityResult(533, Activity.RESULT_OK, returnDataSet);
            onBackPressed();
        }
    }

    /**
     * The pair holds the day of month first and that day's items second; when StringUtils.hasItems
     * finds items in the list they are shown, otherwise the empty or restricted message is shown.
     */
    private void handleAvailabilityData(LabelColorPair<Integer, List<SpaceAvailabilityItem>> availability) {
        if (StringUtils.hasItems(availability.getSecond())) {
            showAvailabilityList(availability.getFirst(), availability.getSecond());
        } else {
            showNoAvailabilityText();
        }
    }

    // Days past the advance booking window show a restriction warning instead of the empty text
    private void showNoAvailabilityText() {
        if (spaceAvailabilityList != null && noAvailabilityText != null && selectedDay != null) {
            // Example: today is 10 March and daysInAdvance is 14, so maxBookingDate is 24 March;
            // selecting 25 March is after it and shows the warning, while 24 March shows the plain
            // empty text.
            final LocalDate maxBookingDate = timeZonedToday.plusDays(daysInAdvance);
            boolean isSelectedDateRestricted = selectedDay.isAfter(toCalendarDay(maxBookingDate));
            if (isSelectedDateRestricted) {
                String text = getStringFromResourceWrapper(R.string.space_unavailable_message,
                        daysInAdvance,
                        DateTimeUtil.format(timeZonedToday),
                        DateTimeUtil.format(maxBookingDate));
                unavailableWarning.setLabel(text);
                noAvailabilityText.setVisibility(View.GONE);
                unavailableWarning.setVisibility(View.VISIBLE);
            } else {
                noAvailabilityText.setVisibility(View.VISIBLE);
                unavailableWarning.setVisibility(View.GONE);
            }
            // In both cases the header and list are hidden, so only one message is visible.
            availabilityHeader.setVisibility(View.GONE);
            spaceAvailabilityList.setVisibility(View.GONE);
        }
    }

    /**
     * The update runs ANIM_DELAY (125 ms) later. It applies only if selectedDay.getDay() still equals
     * the day the data came with, so data for a day the user has left is dropped.
     */
    private void showAvailabilityList(final int day, final List<SpaceAvailabilityItem> availabilities) {
        calendarView.postDelayed(() -> {
            if (spaceAvailabilityList != null && noAvailabilityText != null) {
                if (selectedDay != null && selectedDay.getDay() == day) {
                    spaceAvailabilityList.setVisibility(View.VISIBLE);
                    noAvailabilityText.setVisibility(View.GONE);
                    unavailableWarning.setVisibility(View.GONE);
                    availabilityHeader.setVisibility(View.VISIBLE);

                    // The adapter is made once, on the first non-empty day, and its click listener
                    // builds the form from the calendar's current selection; a null form input
                    // ends the tap without navigating.
                    if (adapter == null) {
                        adapter = new SpaceAvailabilityAdapter(availabilities);
                        spaceAvailabilityList.setAdapter(adapter);
                        adapter.setClickListener(item -> {
                            final FormInputModel formInput = viewModel.buildFormInput(calendarView.getSelectedDate(), item);
                            if (formInput != null) {
                                navigateToBookSpaceScreen(formInput);
                            }
                        });
                    } else {
                        // Later days reuse the adapter by swapping its items; it is set on the
                        // list again if the list holds a different one, then redrawn in full.
                        adapter.updateItems(availabilities);
                        if (spaceAvailabilityList.getAdapter() != adapter) spaceAvailabilityList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, ANIM_DELAY);
    }

    /**
     * All decorators are removed and re-added on each call, except the one whose key equals
     * selectedDay.toString(), so the selected day shows the selection colour alone.
     */
    private void updateDecorators() {
        calendarView.removeDecorators();
        if (dayDecorators != null) {
            for (Map.Entry<String, DayDecorator> entry : dayDecorators.entrySet()) {
                if (selectedDay != null && entry.getKey().equals(selectedDay.toString())) {
                    // skip the decorator for the selected day
                    continue;
                }

                calendarView.addDecorator(entry.getValue());
            }
        }
    }

    /** material-calendarview counts months from 0, LocalDate from 1. */
    private static CalendarDay toCalendarDay(LocalDate date) {
        // Example: 2024-03-15 becomes CalendarDay(2024, 2, 15).
        return CalendarDay.from(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    /**
     * The map is kept so that updateDecorators can reapply it after each day selection without
     * another load.
     */
    private void showCalendarCapacity(Map<String, DayDecorator> dayDecorators) {
        this.dayDecorators = dayDecorators;
        updateDecorators();
    }
}
