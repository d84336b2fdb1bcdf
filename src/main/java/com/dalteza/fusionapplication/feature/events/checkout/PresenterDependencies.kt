/*
 * Holds the four repositories event checkout works through, plus a presenter reference that starts
 * empty and is attached after construction by bindPresenter.
 */
package com.dalteza.fusionapplication.feature.events.checkout

import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.data.repository.EventsRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.data.repository.PolicyRepository

/** The repositories the event checkout works through, and the presenter they answer to. */
class PresenterDependencies(
    val paymentRepository: PaymentRepository,
    val policyRepository: PolicyRepository,
    val eventsRepository: EventsRepository,
    val adHocOrderRepository: AdHocOrderRepository,
) {
    /**
     * Null until bindPresenter runs, so anything reading it must handle null.
     */
    var presenter: EventcheckoutPresenter? = null
        private set

    fun bindPresenter(presenter: EventcheckoutPresenter) {
        this.presenter = presenter
    }
}
