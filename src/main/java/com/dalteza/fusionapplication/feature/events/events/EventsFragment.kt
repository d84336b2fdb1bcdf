/*
 * Shows a list of events for a category, or jumps straight to one event's details when an event id
 * comes in the arguments. On create it builds an interactor and a presenter, with the interactor
 * reporting results to the presenter. It also registers with a parent EventMainFragment so that
 * category picks reload the list. The presenter sends loading state and results back through the
 * EventsView callbacks, and it is detached in onPause and reattached in onResume. A shared
 * activity-scoped CancellationObservable resets matching sessions in the cached list and redraws
 * it.
 */
package com.dalteza.fusionapplication.feature.events.events

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.data.repository.EventsRepository
import com.dalteza.fusionapplication.databinding.FragmentEventsBinding
import com.dalteza.fusionapplication.feature.events.details.EventDetailsFragment
import com.dalteza.fusionapplication.feature.events.main.EventMainFragment
import com.dalteza.fusionapplication.feature.events.utils.CancellationObservable
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.text.RecyclerViewUtils
import viewmodel.EventViewModel

class EventsFragment : CbreFragment(R.layout.fragment_events), EventsPresenter.EventsView, EventMainFragment.EventCategoryListener {

    override fun clearDataInView() {
        binding.eventsRecyclerView.adapter = null
    }

    companion object {
        /**
         * Either argument may be null, in which case getString in onCreate returns null for it.
         */
        fun newInstance(eventId: String?, category: String?) = EventsFragment().apply {
            arguments = bundleOf("EventId" to eventId, AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key to category)
        }
    }

    private val binding: FragmentEventsBinding by viewBinding(FragmentEventsBinding::bind)

    private var bundle: Bundle? = null

    private var eventId: String? = null

    private var eventsPresenter: EventsPresenter? = null

    private var eventList: List<EventViewModel> = arrayListOf()


    private var category: String? = null

    private var isLoading = false

    /**
     * Set from isLoading at pause: while paused the presenter's view is null, so a result arriving
     * then is dropped, and the load must be repeated on resume.
     */
    private var reloadOnResume = false

    // The category of the latest load, the filter's once one is picked
    private var loadedCategory: String? = null

    private lateinit var cancellationObservable: CancellationObservable


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bundle = arguments
        bundle?.let {
            eventId = it.getString("EventId")
            category = it.getString(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key)
            // Removing the id from the retained arguments stops a recreated fragment from opening
            // the details screen a second time.
            it.remove("EventId")
        }


        val interactor = EventsInteractor(EventsRepository())
        eventsPresenter = EventsPresenter(interactor, cbreConfig.buildingData, resourceWrapper)
        // Without this the repository callback reaches no listener and loads complete silently.
        interactor.setListener(eventsPresenter)

        val parentFrag = parentFragment
        // Only an EventMainFragment parent gets the listener, so under any other parent category
        // changes never reach this fragment.
        if (parentFrag is EventMainFragment) {
            parentFrag.setEventCategorySelectedListener(this)
        }

        // observeOnCancellation below reads this lateinit property, so the activity must be
        // present at this point.
        activity?.let {
            cancellationObservable = ViewModelProviders.of(it).get(
                CancellationObservable::class.java
            )
        }

        observeOnCancellation()
    }

    /**
     * Recording the category lets a load interrupted by onPause be repeated with the same filter
     * in onResume.
     */
    override fun onEventCategorySelected(category: String?) {
        loadedCategory = category
        eventsPresenter?.reloadEvents(category)
    }

    override fun onPause() {
        super.onPause()
        eventsPresenter?.view = null
        reloadOnResume = isLoading
    }

    override fun onResume() {
        super.onResume()
        eventsPresenter?.view = this
        if (reloadOnResume) {
            reloadOnResume = false
            eventsPresenter?.loadEvents(loadedCategory, null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventsPresenter?.view = this
        binding.eventsRecyclerView.apply {
            addItemDecoration(SpaceItemDecoration())
        }

        // A requested event opens its details directly instead of loading the list
        if (eventId != null) {
            eventId?.let {
                eventId = null
                // Posted so the details screen is shown after the current view setup finishes;
                // eventId is already null by then, so the cancellation handler shows the whole
                // list.
                view.post {
                    EventDetailsFragment.newInstance(it).display(requireActivity())
                }
            }
        } else {
            ViewUtils.whenContextReady(context) {
                loadedCategory = category
                eventsPresenter?.loadEvents(category,null)
            }
        }

    }

    override fun presentEventDetails(eventID: String?) {
        eventID?.let {
            EventDetailsFragment.newInstance(it).display(requireActivity())
        }
    }

    override fun presentEventList(eventViewModels: List<EventViewModel>) {
        // Results can arrive after the view is gone, and the binding needs a live view.
        if (view == null) return
        this.eventList = eventViewModels
        RecyclerViewUtils.setItems(binding.eventsRecyclerView, eventViewModels)
    }

    override fun showLoading() {
        // Read in onPause to decide whether the load must be restarted on resume.
        isLoading = true
        binding.eventsProgressBar.appProgressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        isLoading = false
        binding.eventsProgressBar.appProgressBar.visibility = View.GONE
    }

    private fun observeOnCancellation() {
        // For a cancellation with eventID "A" and sessionId "s2", only session "s2" of event "A"
        // is marked not cancelled with status "0". The list is emptied first and then refilled
        // below with the same, now changed, models.
        cancellationObservable.cancellations.observe(this) {
            RecyclerViewUtils.setItems(binding.eventsRecyclerView, emptyList())
            // Reset the cancelled session of the affected event
            eventList.forEach { events ->
                if (events.eventId == it?.eventID) {
                    events.sessions?.forEach { session ->
                        if (session.sessionId == it?.sessionId) {
                            session.isCancelled = false
                            session.status = "0"
                        }
                    }
                }
            }

            // eventId is set to null in onViewCreated when the details open, so after that this
            // branch shows the whole cached list.
            if (!eventId.isNullOrEmpty()) {
                val filteredList = eventList.filter { it.eventId == eventId }
                RecyclerViewUtils.setItems(binding.eventsRecyclerView, filteredList)
            } else {
                RecyclerViewUtils.setItems(binding.eventsRecyclerView, eventList)
            }
        }
    }
}
