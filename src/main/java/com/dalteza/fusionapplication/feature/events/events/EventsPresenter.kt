/*
 * Turns interactor results into view models for an EventsView and drives its loading indicator.
 * Each load shows loading, and a result or an error hides it. Results pass through EventItemMapper
 * with a click callback that asks the view to open that event's details. Every view call is
 * null-safe, so responses arriving while no view is attached are dropped.
 */
package com.dalteza.fusionapplication.feature.events.events

import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.events.Events
import mapper.EventItemMapper
import viewmodel.EventViewModel

class EventsPresenter(
    private val interactor: EventsInteractor,
    private val buildingData: BuildingDataModel,
    private val resourceProvider: ResourceProvider
) : BasePresenter(), EventsInteractor.EventsInteractorListener {

    interface EventsView : BasePresenter.BaseView {
        fun presentEventList(eventViewModels: List<EventViewModel>)
        fun presentEventDetails(eventId: String?)
        fun clearDataInView()
    }

    /**
     * Set and cleared by the fragment across pause and resume.
     */
    var view: EventsView? = null

    /**
     * An error only hides the loading indicator, and the current list stays as it was.
     */
    override fun onError(message: String?) {
        view?.hideLoading()
    }

    fun reloadEvents(category:String?){
        view?.clearDataInView()
        loadEvents(category,null)
    }

    fun loadEvents(category:String?,eventId:String?) {
        view?.showLoading()
        interactor.loadEvents(category,eventId)
    }

    override fun onEventsLoaded(result: Events?) {
        view?.hideLoading()
        // A null result or null eventDetails yields an empty list, which clears what is shown.
        view?.presentEventList(result?.eventDetails?.map { details ->
            return@map EventItemMapper.map(details, resourceProvider, buildingData) {
                // The view is looked up when the item is clicked, not when it is mapped.
                view?.presentEventDetails(it)
            }
        } ?: emptyList())
    }
}
