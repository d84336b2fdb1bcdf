package labels

import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.vms.InvitationStatus
import com.dalteza.fusionapplication.data.model.response.vms.VisitType
import com.matter.uncommons.R

/** The shown name of an invitation state; null for a state the app does not know. */
fun InvitationStatus?.label(resources: ResourceWrapper): String? = when (this) {
    InvitationStatus.ACTIVE -> resources.getString(R.string.vms_status_active)
    InvitationStatus.CANCELLED -> resources.getString(R.string.vms_status_cancelled)
    InvitationStatus.EXPIRED -> resources.getString(R.string.vms_status_expired)
    null -> null
}

/** The shown name of a visit type. */
fun VisitType.label(resources: ResourceWrapper): String = resources.getString(
    when (this) {
        VisitType.MEETING -> R.string.vms_type_meeting
        VisitType.INTERVIEW -> R.string.vms_type_interview
        VisitType.CONTRACTOR -> R.string.vms_type_contractor
        VisitType.DELIVERY -> R.string.vms_type_delivery
        VisitType.OTHER -> R.string.vms_type_other
    }
)
