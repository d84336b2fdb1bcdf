package com.dalteza.fusionapplication.data.model.response.poll

import java.io.Serializable

/** A satisfaction poll about a service the user had: the question and the ratings offered. */
data class CsatQuestionResponse(
    val id: Int = 0,
    val image: String? = null,
    val serviceName: String? = null,
    val serviceRequestDateHuman: String? = null,
    val question: String? = null,
    val options: List<CsatOption> = emptyList(),
) : Serializable

/** A rating the poll offers. */
data class CsatOption(
    val id: Int = 0,
    val label: String? = null,
) : Serializable
