/*
 * Turns a loaded event and its sessions into adapter rows for an event details screen, and drives
 * the footer, checkout, cancellation and calendar actions. Public calls show loading and ask the
 * interactor for work. The interactor answers through the EventDetailsCallback overrides, which
 * hide loading and rebuild the rows. buildItems is where all rows are assembled: it reads
 * eventDetails and the selected session id and index, and writes locationText, dateLabel,
 * eventDate and the cached ids that later footer, cancel and calendar calls pass on. Every view
 * call goes through a nullable reference, so nothing is shown until setView supplies a view.
 */
package com.dalteza.fusionapplication.feature.events.details

import androidx.core.content.ContextCompat
import app.events.items.AddToCalendarItem
import app.events.items.EventBookingInfoItem
import items.EventBookingOpenItem
import app.events.items.EventBookingSupportInfoLabel
import app.events.items.EventDescriptionItem
import items.EventSessionListItem
import app.events.items.EventSessionViewModel
import app.events.items.ExternalLinkItemViewModel
import app.events.items.HeaderWithIconViewModel
import app.events.items.ImageHeaderViewModel
import app.text.colorSpan
import app.text.colorSpannable
import app.text.colorText
import app.text.concatSpannable
import app.text.copySpannable
import app.text.string
import app.text.formatShortWeekdayDate
import app.text.formatWeekdayDate
import app.text.isNotBlankText
import app.text.isSameTimeZone
import app.text.parseDate
import app.text.strikethrough
import app.text.underlineString
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.data.model.response.events.Events
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.events.ModelEventList
import com.dalteza.fusionapplication.utility.AppSettingsLauncher
import com.dalteza.fusionapplication.utility.StringUtils
import com.matter.uncommons.R
import app.format.BookingFormatter
import mapper.EventItemMapper
import adapter.BaseAdapterItem
import theme.ThemeModel

/**
 * Keeps per-screen state between interactor callbacks; the constructor collaborators supply
 * strings, colors, the theme accent, the app context for colors, and building data for formatting
 * booking opening times.
 */
class EventDetailsPresenter constructor(
    private val interactor: EventDetailsInteractor,
    private val resourceWrapper: ResourceWrapper,
    private val contextWrapper: AppContextHolder,
    private val themeModel: ThemeModel,
    private val buildingData: BuildingDataModel
) : BasePresenter(), EventDetailsInteractor.EventDetailsCallback {

    // region EventDetailsView
    interface EventDetailsView : BasePresenter.BaseView {
        /**
         * Receives the whole rebuilt row list, plus the location text and date label computed
         * during the same build.
         */
        fun presentEventList(
            items: List<BaseAdapterItem<*>>,
            eventDetails: EventDetails?,
            locationText: String?,
            dateLabel: String?
        )

        fun presentMeetingLinkTapped(url: String?)

        /**
         * Called at the end of every build, with the status derived from the same selected session
         * as the rows.
         */
        fun updateFooterButton(
            costLabel: String,
            isBookable: Boolean,
            status: EventSessionStatus,
            selectedSession: EventSession?
        )

        fun showErrorMsg()

        fun displayEventCancelDetailScreen(eventId: String?, eventDate: String?)

        /**
         * Receives cached values from the most recent build; before any build they are 0 or null.
         */
        fun handleFooterButtonClicking(
            selectedSessionIndex: Int,
            eventList: ArrayList<ModelEventList>?,
            eventDate: String?,
            eventId: String?
        )

        /**
         * payloadData is the exact map given to submitAdHocOrder, handed back unchanged once the
         * cost arrives.
         */
        fun presentCheckoutScreen(
            adHocOrder: AdHocOrderCostItem,
            payloadData: Map<String, Any?>
        )

        /**
         * Start and end are epoch milliseconds already converted with the session's time zone.
         */
        fun addBookingToCalendar(
            sessionId: String?,
            eventTitle: String?,
            description: String?,
            startTime: Long,
            endTime: Long
        )
    }
    // endregion

    private var view: EventDetailsView? = null

    // Current payload data
    private var eventId: String? = null
    private var eventKey: String? = null
    /**
     * Set by bookSession, by the first-open-session search in buildItems and by selectSession.
     * createDateItem then overwrites it with the id of the session actually shown, or null when
     * none is shown.
     */
    private var selectedSessionId: String? = null
    /**
     * Index into eventDetails.sessions(); starts at 0 and changes only outside bookNow mode, so
     * without a matching id the first session is shown.
     */
    private var selectedSessionIndex = 0

    /**
     * First element of the last loaded Events; buildItems does nothing while it is null.
     */
    private var eventDetails: EventDetails? = null
    /**
     * Every loaded event detail mapped for the footer handler, not just the one shown.
     */
    private var eventList: ArrayList<ModelEventList>? = null
    /**
     * Reused for every build and handed to the view by reference; it is only appended to, so each
     * rebuild must clear it first.
     */
    private val detailItems = mutableListOf<BaseAdapterItem<*>>()

    /**
     * These four start as placeholders and are replaced by buildItems and createDateItem on each
     * build.
     */
    private var locationText: String? = ""
    private var eventDate: String? = null
    private var dateLabel: String? = ""
    private var description: String? = ""

    /**
     * Holds the payload from submitAdHocOrder until showAdHocOrderCost forwards it to checkout.
     */
    private var checkoutPartialPayload: Map<String, Any?> = LinkedHashMap()


    fun getView(): EventDetailsView? = view

    fun setView(view: EventDetailsView?) {
        this.view = view
    }

    // region Data Loading

    fun loadEvent() {
        // Asks the interactor to cancel the booking of the session whose id is selected, passing
        // that session's sessionTime; a missing session sends a null time. The answer arrives in
        // onCancelled or showError.
        view?.showLoading()
        interactor.cancelBooking(eventDetails?.id, selectedSessionId, eventDetails?.sessions()?.firstOrNull { it.sessionId() == selectedSessionId }?.sessionTime)
    }

    fun bookSession(
        eventId: String, eventKey: String?,
        selectedSessionId: String?, hasDrawerOpen: Boolean?, bookNow: Boolean
    ) {
        view?.showLoading()
        // Stored before loading so the next build shows this session instead of searching for the
        // first open one.
        this.selectedSessionId = selectedSessionId

        interactor.loadEventDetails(eventId, eventKey, hasDrawerOpen, bookNow)
    }

    /**
     * Forwards only cached state, so what the view receives reflects the last build.
     */
    fun onFooterButtonClicked() {
        view?.handleFooterButtonClicking(
            selectedSessionIndex,
            eventList,
            eventDate,
            eventId
        )
    }

    /**
     * Builds an event cost request from the payload keys capture_fields, eventid, sessionid and
     * session_time. The casts to a non-null list and a non-null String throw when capture_fields
     * or session_time is missing or of another type.
     */
    fun submitAdHocOrder(payLoadData: Map<String, Any?>) {
        // Saved before the request so the cost callback can pair it with the result.
        checkoutPartialPayload = payLoadData

        view?.showLoading()

        val costRequest = AdHocOrderCostRequest()
        costRequest.orderType = AdHocOrderCostRequest.EVENT_REQUEST
        costRequest.captureFields = payLoadData["capture_fields"] as ArrayList<CaptureFieldsModel>
        costRequest.eventId = payLoadData["eventid"] as String?
        costRequest.sessionId = payLoadData["sessionid"] as String?
        costRequest.sessionTime = payLoadData["session_time"] as String

        interactor.requestAdHocOrderCost(costRequest)
    }
    // endregion

    // region Events
    override fun showEvent(
        events: Events,
        eventKey: String?,
        hasDrawerOpen: Boolean?,
        bookNow: Boolean
    ) {
        view?.hideLoading()

        detailItems.clear()

        // All event details are mapped for the footer, but only the first drives the rows; a
        // non-null empty list makes get(0) throw.
        val eventList = events.eventDetails?.mapTo(ArrayList(), EventItemMapper::toModelEventList)
        this.eventList = eventList
        eventDetails = events.eventDetails?.get(0)

        buildItems(hasDrawerOpen, bookNow)
    }

    /**
     * Appends every row for the current event and selection, then pushes the rows and the footer
     * state to the view.
     */
    private fun buildItems(
        hasDrawerOpen: Boolean?,
        bookNow: Boolean
    ) {
        // With no event loaded, the method returns early and the view is not updated.
        val eventDetails = this.eventDetails ?: return

        // These are cached for the footer, cancel and calendar calls; eventId is taken from
        // title().
        this.eventId = eventDetails.title()
        this.eventKey = eventDetails.category()
        this.description = eventDetails.description ?: ""

        // With nothing requested, it picks the first session with booking type "0", not full and
        // booking open. If none qualifies, the id stays null and the index keeps its previous
        // value.
        if (selectedSessionId == null) {
            selectedSessionId = eventDetails.sessions()?.firstOrNull { session ->
                session.bookingType() == "0" && !session.isFull && session.isBookingOpen == true
            }?.sessionId()
        }
        // Outside bookNow, the index follows the id: for sessions A, B, C and selected id B the
        // index becomes 1. An id not in the list leaves the old index.
        if (!bookNow && selectedSessionId != null && !eventDetails.sessions().isNullOrEmpty()) {
            if (eventDetails.sessions()?.any { it.sessionId() == selectedSessionId } == true) {
                selectedSessionIndex = eventDetails.sessions()!!.indexOfFirst { session ->
                    session.sessionId() == selectedSessionId
                }
            }
        }

        // bookNow looks the session up by id, so an unknown or null id shows no session; otherwise
        // the index decides.
        val selectedSession = if (bookNow) {
            eventDetails.sessions()?.firstOrNull { it.sessionId() == selectedSessionId }
        } else {
            // A null list or an index past the end gives a null session.
            eventDetails.sessions()?.getOrNull(selectedSessionIndex)
        }

        val status = getSessionStatus(selectedSession)

        // Virtual events show the venue name plus ", address" when an address exists; other events
        // show only the address, or an empty string.
        locationText = if (eventDetails.isVirtual()) {
            val addr = eventDetails.venueAddress()
            eventDetails.venueName() + if (addr.isNullOrEmpty()) "" else ", $addr"
        } else {
            eventDetails.venueAddress() ?: ""
        }

        val detailItems = this.detailItems

        detailItems.add(
            ImageHeaderViewModel(
                eventDetails.title(),
                locationText,
                eventDetails.imageUrl()
            )
        )

        // The session picker appears only outside bookNow and with more than one session; each
        // row's click rebuilds the list around its own index.
        if (!bookNow && eventDetails.sessions() != null && eventDetails.sessions()!!.size > 1) {

            val sessionItems = arrayListOf<EventSessionViewModel>()
            eventDetails.sessions()?.forEachIndexed { index, session ->
                val sessionStatus = getSessionStatus(session)

                sessionItems.add(
                    EventSessionViewModel(
                        session,
                        formatShortWeekdayDate(session.startDateTime()),
                        isSelected = index == selectedSessionIndex,
                        numberOfSessions = eventDetails.sessions()!!.size,
                        eventStatus = sessionStatus,
                        onSessionClicked = { selectSession(index) }
                    )
                )
            }
            detailItems.add(EventSessionListItem(sessionItems, selectedSessionIndex))
        }


        // Booking details are shown only for a booked session or one whose booking is being
        // cancelled.
        if (status == EventSessionStatus.BOOKED || status == EventSessionStatus.CANCELLING) {
            detailItems.add(
                EventBookingInfoItem(selectedSession, status, selectedSession?.bookingId())
            )
        }

        // createDateItem also sets dateLabel, eventDate and selectedSessionId, so it must run
        // before presentEventList and before any later read of those fields.
        detailItems.add(createDateItem(selectedSession))

        // The header title is the venue name for virtual events and a generic location label
        // otherwise; the row is skipped only when both the title and the address are empty.
        val location = if (eventDetails.isVirtual())
            eventDetails.venueName() ?: ""
        else
            resourceWrapper.getString(R.string.event_location)

        if (location.isNotEmpty() || !eventDetails.venueAddress().isNullOrEmpty()) {
            detailItems.add(
                HeaderWithIconViewModel(
                    string { copySpannable(location) },
                    eventDetails.venueAddress(),
                    R.drawable.ic_location,
                    hasSoldOut = false,
                    hasCancelled = selectedSession?.isCancelled == true,
                    typeId = "location",
                    paymentStatus = null,
                    paymentStatusText = null,
                    allowsBooking = null
                )
            )
        }

        if (selectedSession != null) {
            addMeetingLinkItem(selectedSession, status)
        }
        detailItems.add(
            createCostItem(
                selectedSession,
                eventDetails,
                selectedSession?.paymentStatus(),
                selectedSession?.paymentStatusText()
            )
        )


        // A calendar row needs the status to be BOOKED in addition to a booking id or booking type
        // "1".
        if (selectedSession?.bookingId().isNotBlankText() ||
            selectedSession?.bookingType() == "1"
        ) {
            if (status == EventSessionStatus.BOOKED) {
                detailItems.add(AddToCalendarItem(onClick = {
                    addSessionToCalendar(selectedSession)
                }))
            }
        }

        val openDate = selectedSession?.bookingOpenTime()
        // The opening-time row needs an opening time and booking explicitly closed; a null
        // isBookingOpen shows nothing.
        if (!openDate.isNullOrBlank() && selectedSession?.isBookingOpen == false) {
            val openTime = EventItemMapper.formatOpeningTime(openDate, buildingData) ?: ""
            detailItems.add(
                EventBookingOpenItem(
                    resourceWrapper.getString(R.string.event_bookings_open, openTime)
                )
            )
        }

        detailItems.add(EventDescriptionItem(eventDetails.description))
        detailItems.add(ExternalLinkItemViewModel(eventDetails))
        detailItems.add(
            EventBookingSupportInfoLabel(
                selectedSession,
                "eventBookingInfo",
                StringUtils.isNotEmpty(eventDetails.bookingUrl())
            )
        )

        // The view gets the live list, which the next rebuild clears and refills.
        view?.presentEventList(this.detailItems, eventDetails, locationText, dateLabel)
        updateFooterButton(selectedSession, eventDetails, hasDrawerOpen, selectedSession?.isBookingOpen)
    }

    /**
     * Checks run in order and the first match wins. A full session with payment status
     * "pending_refund" is CANCELLING, not SOLD_OUT. Booking type "1", a non-blank booking id and
     * not cancelled gives BOOKED. A null session, or one with a null isBookingOpen that is not
     * full, gives NORMAL. Payment statuses are compared without regard to case.
     */
    fun getSessionStatus(selected: EventSession?): EventSessionStatus {
        val payStatus = selected?.paymentStatus()
        if (payStatus.equals("pending_approval", true) || payStatus.equals("pending_refund", true)) {
            return EventSessionStatus.CANCELLING                            // Cancelling status must be the first
        } else if (selected?.isCancelled == true && (payStatus.equals("refunded", true) || payStatus.equals("rejected", true))) {
            return EventSessionStatus.CANCELLED
        } else if (selected?.bookingType() == "1" && selected?.bookingId().isNotBlankText() && selected?.isCancelled == false) {
            return EventSessionStatus.BOOKED
        } else if (selected?.isFull == true) {
            return EventSessionStatus.SOLD_OUT
        } else if (selected != null && !selected.isFull && selected.isBookingOpen == false) {
            return EventSessionStatus.CLOSED
        } else {
            return EventSessionStatus.NORMAL
        }
    }

    /**
     * Reached only from a picker row, so the index comes from the same sessions list; an index out
     * of range would make get throw.
     */
    private fun selectSession(index: Int) {
        selectedSessionIndex = index

        val selectedSession = eventDetails?.sessions()?.get(selectedSessionIndex)
        this.selectedSessionId = selectedSession?.sessionId()

        detailItems.clear()
        // bookNow false makes the new index, not the id, choose the session.
        buildItems(false, false)

        // first throws when there is no picker row; one exists here because this method is called
        // only from picker rows, which are built only for more than one session.
        val adapterItem = detailItems.first { it is EventSessionListItem } as EventSessionListItem
        adapterItem.selectIndex(index)
    }

    override fun onCancelled(response: EventCancellationResponse?) {
        view?.hideLoading()
        
        detailItems.clear()

        // Locally resets each session matching the cancelled id to booking type "0", booking
        // closed and an empty booking id. With payment status unchanged, the rebuilt status is
        // CANCELLING or CANCELLED when the payment says so, and otherwise SOLD_OUT or CLOSED.
        eventDetails?.sessions()?.filter { it.sessionId()==response?.sessionId }?.forEach {
            it.setBookingType("0")
            it.setBookingOpen(false)
            it.setBookingId("")
        }

        buildItems(false, false)

        // The cancel detail screen is skipped only when the amount is exactly 0f; a null event
        // gives null, which is not 0f, so the screen still opens.
        if (eventDetails?.amount() != 0f) {
            view?.displayEventCancelDetailScreen(eventId, eventDate)
        }
    }

    override fun showError(message: String?) {
        view?.hideLoading()
        // The message text is not shown; the view shows its own error.
        view?.showErrorMsg()
    }
    // endregion

    // region AdHoc Orders
    override fun showAdHocOrderCost(adHocOrderCostItem: AdHocOrderCostItem) {
        view?.hideLoading()
        view?.presentCheckoutScreen(adHocOrderCostItem, checkoutPartialPayload)
    }

    override fun showCostError() {
        view?.hideLoading()
        // Cost failures use a generic error string rather than showErrorMsg.
        view?.showError(R.string.generic_error_message)
    }
    // endregion

    // region View Models
    private fun addSessionToCalendar(selectedSession: EventSession?) {
        // Both dates must parse; otherwise nothing reaches the view. Each parsed time is converted
        // with the session's time zone before being sent, together with the cached eventId,
        // locationText and description.
        if (selectedSession != null) {
            val start = selectedSession.startDateTime()?.parseDate()
            val end = selectedSession.endDateTime()?.parseDate()
            if (start != null && end != null) {

                val startLong = AppSettingsLauncher.convertTime(start.time, selectedSession.timeZone())
                val endLong = AppSettingsLauncher.convertTime(end.time, selectedSession.timeZone())

                view?.addBookingToCalendar(eventId, locationText, description, startLong, endLong)
            }
        }
    }

    /**
     * Adds a tappable link row only for a booked session with a non-blank link. The title is
     * underlined and colored with the theme accent, or the text color when the accent is null. The
     * click reads meetingLink() again at tap time.
     */
    private fun addMeetingLinkItem(session: EventSession, status: EventSessionStatus) {
        val meetingLink = session.meetingLink()
        if (!meetingLink.isNullOrBlank() && status == EventSessionStatus.BOOKED) {
            val title = resourceWrapper.getString(R.string.event_join_via_link)
                .underlineString()
                .colorSpan(themeModel.accentColor ?: resourceWrapper.getColor(R.color.text_color))

            detailItems.add(
                HeaderWithIconViewModel(
                    title,
                    iconSrc = R.drawable.ic_camera_studio,
                    typeId = "meetingLink",
                    onClick = { view?.presentMeetingLinkTapped(session.meetingLink()) }
                )
            )
        }
    }

    /**
     * The room name is added to the label only when the session's time zone fails the
     * isSameTimeZone check.
     */
    private fun createDateItem(selectedSession: EventSession?): HeaderWithIconViewModel {
        var roomName: String? = null
        if (!isSameTimeZone(selectedSession?.timeZone())) {
            roomName = selectedSession?.roomName()
        }
        // This sets the fields used by presentEventList and by the footer and cancel calls, not
        // only the returned row.
        dateLabel = BookingFormatter.format(
            selectedSession?.sessionTitle() ?: "",
            selectedSession?.sessionCode(), roomName
        )
        eventDate = formatWeekdayDate(selectedSession?.startDateTime())

        // A null session clears the id, so the next build runs the first-open-session search
        // again.
        selectedSessionId = selectedSession?.sessionId()

        return HeaderWithIconViewModel(
            string { copySpannable(selectedSession?.sessionName() ?: "") },
            dateLabel, R.drawable.ic_calendar, hasSoldOut = false, hasCancelled = selectedSession?.isCancelled == true, typeId = "date",
            paymentStatus = null, paymentStatusText = null, allowsBooking = null
        )
    }

    private fun createCostItem(
        selectedSession: EventSession?,
        eventDetails: EventDetails,
        status: String?,
        subtitle: String?
    ): HeaderWithIconViewModel {
        // A blank discounted price shows only the price label. Otherwise the row shows the label,
        // the original price in grey with strikethrough, and the discounted price in green, each
        // separated by two spaces.
        val cost = if (eventDetails.discountedPrice().isBlank()) {
            string { copySpannable(eventDetails.priceLabel()) }
        } else {
            string {
                copySpannable(eventDetails.priceLabel() + "  ").concatSpannable(
                        colorSpannable(
                            ContextCompat.getColor(
                                contextWrapper.appContext,
                                R.color.disabled_grey
                            ),
                            strikethrough(eventDetails.originalPrice())
                        )
                    ).concatSpannable(
                    colorText(
                        ContextCompat.getColor(contextWrapper.appContext, R.color.success_green),
                        "  " + eventDetails.discountedPrice()
                    )
                )
            }
        }

        // Sold out is flagged only for a full session with booking type "0", so a booked full
        // session is not marked sold out.
        return HeaderWithIconViewModel(
            cost, "",
            R.drawable.ic_credit_card,
            hasSoldOut = selectedSession?.isFull == true && selectedSession?.bookingType() == "0",
            hasCancelled = selectedSession?.isCancelled == true,
            typeId = "cost",
            paymentStatus = status,
            paymentStatusText = subtitle,
            allowsBooking = selectedSession?.isBookingOpen
        )
    }
    // endregion

    private fun updateFooterButton(
        selectedSession: EventSession?,
        eventDetails: EventDetails,
        hasDrawerOpen: Boolean?,
        isBookingOpen: Boolean?
    ) {
        // Recomputed from the same session the rows used, so the footer and the rows always agree
        // on status.
        val status = getSessionStatus(selectedSession)

        view?.updateFooterButton(
            costLabel = eventDetails.priceLabel() ?: "",
            isBookable = eventDetails.bookingUrl() == "1",
            status = status,
            selectedSession = selectedSession
        )
    }

}
