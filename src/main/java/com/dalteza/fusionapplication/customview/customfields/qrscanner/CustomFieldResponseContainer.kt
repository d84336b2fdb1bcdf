/*
 * Turns completed custom-field answers into a vertical list with one CompletedFieldView per
 * answer, in the order given. Date, time and date-time values are parsed with fixed input patterns
 * and reformatted using the app's date formats. Values of every other type are shown as stored.
 * Each row passes URL clicks on to the optional listener. Rows are only ever appended, so calling
 * populateResponses twice stacks both sets of rows.
 */
package com.dalteza.fusionapplication.customview.customfields.qrscanner

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.customfields.CompletedFieldView
import app.customfields.UrlClickListener
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.dalteza.fusionapplication.data.model.response.customfields.CustomFieldType
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.ViewUtils
import java.util.Locale

class CustomFieldResponseContainer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * The date formats are read only when the first date, time or date-time answer is handled.
     * Lists with no such answers never read them.
     */
    private val dateFormatsLazy = lazy { ViewUtils.getComponent(getContext()).getAppData().dateFormats }
    init {
        orientation = VERTICAL
    }
    private val dateFormats
        get() = dateFormatsLazy.value
    fun populateResponses(responses: List<CompletedCustomField>,urlClickListener: UrlClickListener?) {
        responses.forEach {
              val completedFieldView = CompletedFieldView(context)
              val value = when (it.customField.type) {
                  // The value is parsed as yyyy-MM-dd in Locale.US and rendered in the device's
                  // default locale. A null value is passed on as an empty string.
                  CustomFieldType.DATE -> {
                      val inputDateFormat = "yyyy-MM-dd"
                      DateTimeUtil.convertDate(
                          it.value?:"",
                          inputDateFormat,
                          Locale.US,
                          DateTimeUtil.getDatePattern(dateFormats),
                          Locale.getDefault()
                      )
                  }
                  CustomFieldType.TIME -> {

                     // Unlike dates, time conversion receives only the raw value and the formats,
                     // not explicit patterns or locales.
                     DateTimeUtil.convertTime(it.value?:"",dateFormats)
                  }
                  CustomFieldType.DATE_TIME -> {
                      val inputDateTimeFormat = "yyyy-MM-dd HH:mm"
                      DateTimeUtil.convertDate(
                          it.value?:"",
                          inputDateTimeFormat,
                          Locale.US,
                          DateTimeUtil.getDateTimePattern(dateFormats),
                          Locale.getDefault()
                      )
                  }
                  else -> {
                      // A null value becomes an empty subtitle.
                      it.value ?:""
                  }
              }

              // If the listener is null, URL clicks in the row do nothing.
              completedFieldView.showCompletedField(
                  title = it.customField.name,
                  subtitle = value,
                  options = it.options,
                  files = it.details,
              ) { url -> urlClickListener?.onUrlClicked(url) }
              addView(completedFieldView)
          }
    }
}
