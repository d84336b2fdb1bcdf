package mapper

import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel

/** The custom fields' answers, keyed by field id, as orders and bookings send them. */
object FormFieldMapper {
    /** One entry an answer; a multiple choice gives one entry a chosen option with its quantity; empty answers are left out. */
    @JvmStatic
    fun toCaptureFields(values: Map<String, FormFieldValue>?): ArrayList<CaptureFieldsModel> {
        val fields = ArrayList<CaptureFieldsModel>()
        values.orEmpty().forEach { (id, value) ->
            when (value) {
                is FormFieldValue.StringValue -> fields.add(CaptureFieldsModel(id, value.data, null))
                is FormFieldValue.NumberValue -> fields.add(CaptureFieldsModel(id, value.data.toString(), null))
                is FormFieldValue.SelectionValue -> fields.add(CaptureFieldsModel(id, value.data.first, value.data.second))
                is FormFieldValue.ListValue -> value.data.forEach { fields.add(CaptureFieldsModel(id, it.first, it.second)) }
                is FormFieldValue.ImagesValue -> fields.add(CaptureFieldsModel(id, value.remoteIds.joinToString(","), null))
                FormFieldValue.EmptyValue -> Unit
            }
        }
        return fields
    }
}
