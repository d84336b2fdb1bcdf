/*
 * Builds the item list for a door-access screen from the manager's door list, device readiness
 * flows (Bluetooth, location and permissions), per-door statuses and the currently expanded door.
 * One `combine` picks device error items first, then an empty state with a refresh button, and
 * otherwise a spacer, one item per in-range door and a support button; the result is debounced by
 * 125 ms and exposed as LiveData. Door items call back into this view model. Unlocking marks a
 * door as connecting, and a scheduled restore posts a handler callback that returns the door to
 * locked after 4 seconds unless a later unlock cancels it. Statuses are keyed by the (id, type)
 * pair, and a locked door has no entry at all.
 */
package com.dalteza.fusionapplication.feature.openpath

import adapter.BaseAdapterItem
import adapteritems.ActionItem
import adapteritems.ButtonItem
import adapteritems.ErrorBannerState
import adapteritems.SpacerItem
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.common.base.CbreApplication
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.feature.mobileaccess.BaseMobileAccessViewModel
import com.matter.uncommons.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import theme.ThemeModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

class OpenpathListDoorViewModel(private val manager: OpenpathManager, context: Context) : BaseMobileAccessViewModel(context.resources) {
    private val handler = Handler()
    /**
     * The application context must be a `CbreApplication`; any other type makes this cast throw
     * while the view model is being built.
     */
    private val theme: ThemeModel = context.applicationContext.let { (it as CbreApplication).cbreConfig }.theme

    private val emptyState = ErrorBannerState(
        ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        resources.getString(R.string.mobile_access_empty_list_title),
        resources.getString(R.string.mobile_access_empty_list_text))

    private val contactSupportButton = ActionItem(
        id = "ContactSupport",
        label = resources.getString(R.string.mobile_access_contact_support),
        style = ButtonStyle.TEXT,
        action = { supportRequests.postValue(Unit) })

    private val spacerItem = SpacerItem()

    /**
     * Keyed by `isExpanded`, with both Boolean keys present, so the `!!` lookups in
     * `createDoorItem` always find an entry.
     */
    private val expandedDrawables =
        mapOf(
            true to ContextCompat.getDrawable(context, R.drawable.ic_mobile_access_down),
            false to ContextCompat.getDrawable(context, R.drawable.ic_mobile_access_right))

    /**
     * Sentinel pair meaning no door is expanded; `updateExpandedDoor` switches back to it when the
     * expanded door is tapped again.
     */
    private val noSelectedDoor = -1 to ""

    private val selectedDoor = MutableStateFlow(noSelectedDoor)

    /**
     * A door with no entry is treated as locked, both when items are built and when `STATE_LOCKED`
     * is written.
     */
    private val doorStatuses = MutableStateFlow<Map<Pair<Int, String>, DoorStatus>>(mapOf())

    // One token object per door, used to find its queued fall-back callbacks on the handler
    private val restoreTokens = ConcurrentHashMap<Pair<Int, String>, Any>()

    // Ordered by door type, then by descending door id
    private val pendingRestores = ConcurrentSkipListSet<Pair<Int, String>> { p0, p1 ->
        val compTy = p0.second.compareTo(p1.second)
        if (compTy == 0) {
            // Same type, so the larger id sorts first: for (3, "A") against (5, "A") this gives 5
            // - 3 = 2, placing (3, "A") after (5, "A"). Equal pairs compare as 0, so each door is
            // held at most once.
            p1.first - p0.first
        } else {
            compTy
        }
    }

    /**
     * Only doors the manager flags as in range reach the list.
     */
    private val deviceItems: Flow<List<OpenpathManager.DoorInfo>> = manager.items.map { doorInfos -> doorInfos.filter { it.isInRange } }

    /**
     * Checks run in priority order: Bluetooth off, then location off, then missing permissions.
     * Missing permissions are matched by equality against the whole of each constant. Any other
     * non-empty set yields an empty list, so no device error is shown for it.
     */
    private val deviceErrorItems: Flow<List<BaseAdapterItem<*>>> = combine(bleState, locationEnabled, requiredPermissions) { bleOn, locationOn, permissions ->
        when {
            !bleOn -> listOf(bluetoothError, bluetoothItem)
            !locationOn -> listOf(locationError, locationItem)
            permissions.isNotEmpty() -> when (permissions) {
                AppConsts.BLUETOOTH_PERMISSIONS -> listOf(bluetoothError, locationSettingsItem)
                AppConsts.LOCATION_PERMISSIONS -> listOf(locationPermissionError, locationSettingsItem)
                else -> emptyList()
            }
            else -> emptyList()
        }
    }

    /**
     * Device errors take precedence over everything, then an empty door list. The trailing 125 ms
     * debounce collapses bursts, such as a status change and a selection change together, into one
     * emitted list.
     */
    private val items: LiveData<List<BaseAdapterItem<*>>> = combine(doorStatuses, selectedDoor, deviceErrorItems, deviceItems) { doorStates, selected, errorItems, doorInfos ->
        when {
            errorItems.isNotEmpty() -> errorItems
            doorInfos.isEmpty() ->
                listOf(
                    emptyState,
                    ButtonItem(resources.getString(R.string.mobile_access_empty_list_refresh),
                        null,
                        theme.buttonTextColor ?: ResourcesCompat.getColor(resources, co.proxy.sdk.R.color.white, null),
                        theme.buttonColor ?: Color.WHITE,
                        ResourcesCompat.getColor(resources, R.color.mobile_access_empty_list_button_refreshing, null),
                        { viewModelScope.launch { refreshDoors() } },
                        { supportRequests.postValue(Unit) }))
            else -> {
                val overTheAllDoorList = mutableListOf<BaseAdapterItem<*>>()
                overTheAllDoorList.add(spacerItem)
                overTheAllDoorList.addAll(doorInfos.map {
                    // A door missing from the status map renders as locked. It is expanded only
                    // when both its id and its type match the selected pair.
                    createDoorItem(it,
                        doorStates[it.id to it.type] ?: DoorStatus.STATE_LOCKED,
                        selected.first == it.id && selected.second == it.type
                    )
                })
                overTheAllDoorList.add(contactSupportButton)
                overTheAllDoorList.toList()
            }
        }
    }.debounce(125).asLiveData()

    /**
     * Mirrors the manager's `unlockState` flow for observers.
     */
    val refreshState = manager.unlockState.asLiveData()

    /**
     * Posting `Unit` here is the support-request signal. The lambdas above that post to it run
     * only when clicked, after this field exists.
     */
    private val supportRequests = MutableLiveData<Unit>()

    override val accessItems: LiveData<List<BaseAdapterItem<*>>>
        get() = items

    fun reset() {
        manager.resetUnlockState()
        // Clearing the map returns every door to locked on the next emission.
        doorStatuses.value = emptyMap()
    }

    fun getSupportRequests(): LiveData<Unit> = supportRequests

    /**
     * Reached only from the empty-state refresh button, which launches it in `viewModelScope`.
     */
    private suspend fun refreshDoors() {
        coroutineScope {
            manager.refresh()
        }
    }

    private fun updateExpandedDoor(doorId: Int, doorType: String) {
        // Toggles the selection. Tapping (4, "A") while it is selected collapses it to
        // `noSelectedDoor`; tapping any other door replaces the selection, so at most one door is
        // expanded.
        selectedDoor.value = if (doorId to doorType == selectedDoor.value) noSelectedDoor else doorId to doorType
    }

    // Falls back to the locked state 4 seconds after the door was unlocked
    private fun scheduleRestoreLockedDoor(doorId: Int, doorType: String) {
        // Adding marks the restore as pending. The posted callback acts only if the pair is still
        // in the set when it fires.
        pendingRestores.add(doorId to doorType)
        // The callback is posted with the door's token and runs on the looper of the
        // thread that built this view model.
        handler.postAtTime({ restoreLockedDoor(doorId, doorType) },
            restoreTokens.getOrPut(doorId to doorType) { Any() },
            SystemClock.uptimeMillis() + 4000L)
    }

    private fun restoreLockedDoor(doorId: Int, doorType: String) {
        // `remove` returns false if an unlock already cleared the pair, so a stale callback leaves
        // the current status untouched.
        if (pendingRestores.remove(doorId to doorType)) {
            updateDoorStatus(doorId, doorType, DoorStatus.STATE_LOCKED)
        }
    }

    private fun unlockDoor(doorId: Int, doorType: String) {
        // The door is marked connecting right after the unlock request, which also cancels any
        // restore still queued for it.
        manager.unlock(doorId, doorType)
        updateDoorStatus(doorId, doorType, DoorStatus.STATE_CONNECTING)
    }

    /**
     * A fresh map is assigned because `StateFlow` only emits when the new value differs. Writing
     * `STATE_LOCKED` deletes the entry instead of storing it.
     */
    fun updateDoorStatus(doorId: Int, doorType: String, newStatus: DoorStatus) {
        val oldStatuses = doorStatuses.value
        doorStatuses.value = with(LinkedHashMap<Pair<Int, String>, DoorStatus>()) {
            putAll(oldStatuses)
            when (newStatus) {
                DoorStatus.STATE_LOCKED -> remove(doorId to doorType)
                else -> put(doorId to doorType, newStatus)
            }
            toMap()
        }
        if (newStatus == DoorStatus.STATE_CONNECTING) {
            // Drops both the queued callback and the pending flag, so a 4-second restore left from
            // an earlier unlock cannot relock the door while a new attempt is connecting.
            restoreTokens[doorId to doorType]?.let { handler.removeCallbacksAndMessages(it) }
            pendingRestores.remove(doorId to doorType)
        }
    }

    /**
     * `itemId` joins type and id, e.g. type "A" and id 12 give "A12". Across statuses, the
     * callbacks passed in the last two positions differ: locked can unlock, unlocked can only
     * schedule the restore, failed can do both, and connecting does neither.
     */
    private fun createDoorItem(doorInfo: OpenpathManager.DoorInfo, status: DoorStatus, isExpanded: Boolean) = DoorInfoItem(
        itemId = "${doorInfo.type}${doorInfo.id}",
        type = doorInfo.type,
        id = doorInfo.id,
        isExpanded = isExpanded,
        status = status,
        viewData = when (status) {
            DoorStatus.STATE_LOCKED -> DoorInfoItem.ViewData(
                doorInfo.name,
                expandedDrawables[isExpanded]!!,
                ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_locked, null),
                resources.getString(R.string.mobile_access_status_label_locked),
                ResourcesCompat.getColor(resources, R.color.mobile_access_locked_status_text, null),
                null,
                resources.getString(R.string.mobile_access_status_button_locked),
                theme.buttonTextColor ?: ResourcesCompat.getColor(resources, co.proxy.sdk.R.color.white, null),
                theme.buttonColor ?: Color.WHITE,
                ::updateExpandedDoor,
                null,
                ::unlockDoor)
            // An unlocked door's button schedules the 4-second fallback to locked.
            DoorStatus.STATE_UNLOCKED -> DoorInfoItem.ViewData(
                doorInfo.name,
                expandedDrawables[isExpanded]!!,
                ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_unlocked, null),
                resources.getString(R.string.mobile_access_status_label_unlocked),
                ResourcesCompat.getColor(resources, R.color.mobile_access_unlocked_status_text, null),
                ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_unlocked_button, null),
                resources.getString(R.string.mobile_access_status_button_unlocked),
                ResourcesCompat.getColor(resources, R.color.mobile_access_unlocked_button_text, null),
                ResourcesCompat.getColor(resources, R.color.mobile_access_unlocked_button_background, null),
                ::updateExpandedDoor,
                ::scheduleRestoreLockedDoor,
                null)
            // A failed door offers both a retry through `unlockDoor` and the timed restore.
            DoorStatus.STATE_FAILED -> DoorInfoItem.ViewData(
                doorInfo.name,
                expandedDrawables[isExpanded]!!,
                ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_failed, null),
                resources.getString(R.string.mobile_access_status_label_failed),
                ResourcesCompat.getColor(resources, R.color.mobile_access_failed_status_text, null),
                ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_failed_button, null),
                resources.getString(R.string.mobile_access_status_button_failed),
                ResourcesCompat.getColor(resources, R.color.mobile_access_failed_button_text, null),
                ResourcesCompat.getColor(resources, R.color.mobile_access_failed_button_background, null),
                ::updateExpandedDoor,
                ::scheduleRestoreLockedDoor,
                ::unlockDoor)
            // While connecting, only expansion can be toggled, and no status icon is shown.
            DoorStatus.STATE_CONNECTING -> DoorInfoItem.ViewData(
                doorInfo.name,
                expandedDrawables[isExpanded]!!,
                null,
                resources.getString(R.string.mobile_access_status_label_connecting),
                ResourcesCompat.getColor(resources, R.color.mobile_access_connecting_status_text, null),
                null,
                resources.getString(R.string.mobile_access_status_button_connecting),
                ResourcesCompat.getColor(resources, R.color.mobile_access_connecting_button_text, null),
                ResourcesCompat.getColor(resources, R.color.mobile_access_connecting_button_background, null),
                ::updateExpandedDoor,
                null,
                null)
        }
    )
}
