/*
 * Top-level shortcuts that forward analytics events to AnalyticsTracker; the Context extension
 * passes its receiver as the context.
 */
package com.dalteza.fusionapplication.utility.analytics

import android.content.Context
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName

fun trackEvent(context: Context?, event: EventName, category: EventCategory) =
    AnalyticsTracker.trackEvent(context, event, category)

/**
 * The ids and flags go to trackTsrEvent unchanged and in the same order.
 */
fun Context.trackTsrRequest(categoryId: String?, subcategoryId: String?, hasPhoto: Boolean, isRequest: Boolean, isTenantRecharge: Boolean) =
    AnalyticsTracker.trackTsrEvent(this, categoryId, subcategoryId, hasPhoto, isRequest, isTenantRecharge)
