/*
 * Drives a customer satisfaction poll through three steps, LANDING, RATING and FINISH, and exposes
 * the question's fields and several LiveData values for the view to observe. The view writes
 * rating and comment, then calls startRating, submit or close. submit sends the answer through the
 * repository and moves to FINISH whether the call succeeds or fails. Analytics event names are
 * pushed into events at each transition, and dismissed decides whether closing also reports a
 * close event.
 */
package com.dalteza.fusionapplication.feature.csat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.poll.CsatOption
import com.dalteza.fusionapplication.data.model.response.poll.CsatQuestionResponse
import com.dalteza.fusionapplication.data.repository.CsatRepository
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import csat.CsatPollAnswerResponse
import csat.DismissCsatResponse
import theme.ApiError

class CsatViewModel(
    private val response: CsatQuestionResponse,
    private val repository: CsatRepository
) : ViewModel() {

    /**
     * Set to true as soon as submit starts, before the server answers, and it can only be read
     * from outside.
     */
    var submitted = false
        private set

    val image = response.image
    val serviceName = response.serviceName
    val serviceRequestDate = response.serviceRequestDateHuman
    val question = response.question
    val options = response.options
    val questionId = response.id.toString()
    /**
     * Stays unset until the view writes a value; submit sends its string form, so 4f goes out as
     * "4.0".
     */
    val rating = MutableLiveData<Float>()
    val comment = MutableLiveData("")
    val resultMessage = MutableLiveData<String>()
    val step = MutableLiveData<CsatStep>()
    val loading = MutableLiveData<Boolean>()
    val events = MutableLiveData<EventName>()
    val dismissed = MutableLiveData<Boolean>()
    val submitting = MutableLiveData<Boolean>()

    init {
        setStep(CsatStep.LANDING)
        this.events.value = EventName.CSAT_DISPLAYED
    }

    enum class CsatStep { LANDING, RATING, FINISH }

    private fun setStep(step: CsatStep) {
        this.step.value = step
    }

    /**
     * Closing before FINISH tells the server the poll was dismissed, and that call's outcome is
     * not acted on; the close event is held back once dismiss has marked the poll as dismissed.
     */
    fun close() {
        val step = step.value
        if (step == CsatStep.LANDING || step == CsatStep.RATING) {
            sendDismissal()
        }
        if (dismissed.value != true) {
            events.value = EventName.CSAT_CLOSED
        }
    }

    fun dismiss() {
        dismissed.value = true
        events.value = EventName.CSAT_DISMISSED
    }

    fun startRating() {
        setStep(CsatStep.RATING)
        events.value = EventName.CSAT_ANSWER
    }

    fun submit() {
        submitting.value = true
        submitted = true
        loading.value = true
        repository.putCsatPollAnswer(
            response.id.toString(),
            rating.value.toString(),
            comment.value,
            object : ResponseCallback<CsatPollAnswerResponse> {
                override fun onSuccess(pollResponse: CsatPollAnswerResponse?) {
                    loading.value = false
                    resultMessage.value = pollResponse?.message ?: ""
                    setStep(CsatStep.FINISH)
                }

                override fun onError(errorResponse: ApiError) {
                    loading.value = false
                    setStep(CsatStep.FINISH)
                }
            })
        // Both events are set right after the request is queued, not in its callbacks; a non-empty
        // comment is followed by a second event.
        events.value = EventName.CSAT_SUBMITTED
        comment.value?.let { if (it.isNotEmpty()) events.value = EventName.CSAT_COMMENT }
    }

    private fun sendDismissal() {
        repository.dismissCsat(response.id.toString(), object : ResponseCallback<DismissCsatResponse> {
            override fun onSuccess(pollResponse: DismissCsatResponse?) {
            }

            override fun onError(errorResponse: ApiError) {
            }

        })
    }

}
