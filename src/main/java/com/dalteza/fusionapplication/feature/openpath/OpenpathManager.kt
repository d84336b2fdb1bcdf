/*
 * Wraps the Openpath mobile-access core singleton: it forwards commands to the core and turns the
 * core's callbacks into StateFlows that other code collects. Provisioning chains through
 * callbacks: provision, then onProvisionResponse switches to the new user, then
 * onSwitchUserResponse syncs, and the result lands in syncState. Item callbacks replace the door
 * list, sorted by name, and unlock results land in unlockState. core.init, which receives this
 * object as its listener, is called only from initialize. reset puts all four flows back to their
 * starting values.
 */
package com.dalteza.fusionapplication.feature.openpath

import android.os.SystemClock
import com.dalteza.fusionapplication.common.base.CbreApplication
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.hid.origo.R
import com.openpath.mobileaccesscore.OpenpathItem
import com.openpath.mobileaccesscore.OpenpathMobileAccessCore
import com.openpath.mobileaccesscore.OpenpathOrderingItem
import com.openpath.mobileaccesscore.OpenpathProvisionResponse
import com.openpath.mobileaccesscore.OpenpathRequestResponse
import com.openpath.mobileaccesscore.OpenpathSwitchUserResponse
import com.openpath.mobileaccesscore.OpenpathSyncUserResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import theme.Resource
import timber.log.Timber

class OpenpathManager : OpenpathEventAdapter() {
    /**
     * Guards against a second initialize calling core.init again or adding a second data-store
     * listener.
     */
    private var initialized = false
    private val core = OpenpathMobileAccessCore.getInstance()

    private val mutableItems: MutableStateFlow<List<DoorInfo>> = MutableStateFlow(emptyList())
    /**
     * An empty string means no error. In this class it is set only when provisioning fails.
     */
    private val mutableError: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * StateFlow drops values equal to the current one. Pairing each sync result with a number one
     * above the current one lets a repeated result still differ.
     */
    private val mutableSync: MutableStateFlow<Pair<Long, Resource<Pair<Int, String>>>> =
        MutableStateFlow(initialSyncState())
    /**
     * Loading also serves as "no result yet". Resetting to it stops an old unlock result from
     * being replayed to a new collector.
     */
    private val mutableUnlock: MutableStateFlow<Resource<UnlockResponse>> =
        MutableStateFlow(Resource.Loading())

    val items: StateFlow<List<DoorInfo>> = mutableItems
    val error: StateFlow<String> = mutableError
    val syncState: StateFlow<Pair<Long, Resource<Pair<Int, String>>>> = mutableSync
    val unlockState: StateFlow<Resource<UnlockResponse>> = mutableUnlock

    // Sync results are paired with a timestamp.
    private fun initialSyncState() =
        SystemClock.currentThreadTimeMillis() to Resource.Loading<Pair<Int, String>>()

    /**
     * A null list publishes an empty list.
     */
    override fun onItemsUpdated(items: java.util.ArrayList<OpenpathItem>?) {
        items?.forEachIndexed { i, it ->
            Timber.d("items [${i}] updated = ${it.id} ${it.isRemoteUnlockAvailable} ${it.isInRange}")
        }

        mutableItems.value = items.toDoorInfos().sortedWith(NameComparator())
    }

    /**
     * Gives the same list as onItemsUpdated for the same items, sorted by name.
     */
    override fun onItemsSet(
        items: java.util.ArrayList<OpenpathItem>?,
        ordering: java.util.ArrayList<OpenpathOrderingItem>?
    ) {
        items?.forEachIndexed { i, it ->
            Timber.d("items [${i}] updated = ${it.id} ${it.isRemoteUnlockAvailable} ${it.isInRange}")
        }

        mutableItems.value = items.toDoorInfos().sortedWith(NameComparator())
    }

    private fun ArrayList<OpenpathItem>?.toDoorInfos() =
        this?.map { DoorInfo(it.type, it.id, it.readerIds, it.name, it.isInRange, it.isRemoteUnlockAvailable) }
            ?: listOf()

    fun initialize(app: CbreApplication) {
        if (initialized) return
        initialized = true

        core.init(app, this)

        // The listener is keyed by tag. Each value it receives switches the core's foreground
        // service on or off.
        app.mobileAccessDataStore.addListener(tag) { core.setForegroundServiceEnabled(it) }
    }

    fun reset() {
        mutableItems.value = listOf()
        mutableError.value = ""
        // A fresh pair restarts the counter that onSyncUserResponse increments.
        mutableSync.value = initialSyncState()
        resetUnlockState()
    }

    fun resetUnlockState() {
        mutableUnlock.value = Resource.Loading()
    }

    /**
     * A whitespace-only opal counts as provisioned here, but onInit's isNotBlank check does not
     * sync it.
     */
    fun isProvisioned() = !core.userOpal.isNullOrEmpty()

    /**
     * The sync result arrives later through onSyncUserResponse.
     */
    fun refresh() {
        core.softRefresh()
        core.syncUser()
    }

    fun setForegroundService(enabled: Boolean) {
        core.setForegroundServiceEnabled(enabled)
    }

    override fun onEvent(value: JSONObject?) {
        Timber.d("onEvent ${value?.toString().orEmpty()}")
    }


    override fun onInit() {
        Timber.d("onInit ${core.userOpal}")
        if (core.userOpal.orEmpty().isNotBlank())
            core.syncUser()
    }

    /**
     * On error, the message goes to the error flow. Otherwise the core switches to the provisioned
     * user's opal, and a null opal ends the chain here.
     */
    override fun onProvisionResponse(response: OpenpathProvisionResponse) {
        val user = response.user
        val environment = response.environment
        val entryCount = response.entryCount

        Timber.d("onProvisionResponse $user $environment $entryCount")

        when {
            response.hasError() -> {
                val status = response.error
                Timber.e(status.exception, "onProvisionError $status")
                mutableError.value = response.error.message
            }

            else -> {
                response.user.opal?.also { core.switchUser(it) }
            }
        }
    }

    /**
     * This syncs whether or not the switch reported an error.
     */
    override fun onSwitchUserResponse(response: OpenpathSwitchUserResponse) {
        core.syncUser()
    }

    /**
     * Example: if syncState holds 5, the next result is published as 6 with either Success(id to
     * opal) or Failure(exception), so two identical results still emit twice.
     */
    override fun onSyncUserResponse(response: OpenpathSyncUserResponse) {
        mutableSync.value = (mutableSync.value.first + 1) to when {
            response.hasError() -> Resource.Failure(response.error.exception)
            else -> Resource.Success(response.user.id to response.user.opal)
        }
    }

    /**
     * Only an exact, case-sensitive "Success" counts as unlocked. The flow always gets a Success
     * wrapper, and a failed door shows only in doorStatus.
     */
    override fun onUnlockResponse(response: OpenpathRequestResponse) {
        Timber.d("onUnlockResponse [${response.itemId}] = ${response.intCode} ${response.description}")

        val doorStatus =
            if (response.result.equals("Success")) DoorStatus.STATE_UNLOCKED else DoorStatus.STATE_FAILED

        mutableUnlock.value = Resource.Success(
            UnlockResponse(
                type = response.itemType,
                id = response.itemId,
                requestId = response.requestId,
                doorStatus = doorStatus,
                description = response.description
            )
        )
    }

    /**
     * The app name comes from ResourceWrapper, and the outcome arrives in onProvisionResponse.
     */
    fun provision(token: String) {
        core.provision(
            ResourceWrapper.getInstance().getString(R.string.app_name),
            token
        )
    }

    /**
     * The request id is the wall-clock milliseconds truncated to an Int, keeping the low 32 bits.
     * onUnlockResponse reads a requestId back from the response.
     */
    fun unlock(itemId: Int, itemType: String) {
        core.unlock(
            itemType,
            itemId,
            System.currentTimeMillis().toInt(),
            30_000
        )
    }

    /**
     * The core is unprovisioned only when a user opal exists, but the flows are always reset.
     */
    fun logout() {
        if (isProvisioned()) {
            core.unprovision(core.userOpal)
        }
        reset()
    }


    companion object {
        private const val TAG = "openpath"

        @JvmStatic
        val tag: String get() = TAG

        /** The data-store key of the Openpath scan setting: the tag initialize listens on. */
        @JvmStatic
        fun preferenceKey() = tag
    }

    /**
     * A snapshot of the OpenpathItem fields that the list needs.
     */
    data class DoorInfo(
        val type: String,
        val id: Int,
        val readerIds: List<Int>,
        val name: String,
        val isInRange: Boolean,
        val isRemoteUnlockAvailable: Boolean,
    )

    data class UnlockResponse(
        val type: String,
        val id: Int,
        val requestId: Int,
        val doorStatus: DoorStatus,
        val description: String?
    )

    /**
     * compareValues uses String ordering, which is case-sensitive and puts nulls first. Example:
     * the names "b", "B" and "A" sort to "A", "B", "b".
     */
    internal class NameComparator : Comparator<DoorInfo> {
        override fun compare(o1: DoorInfo?, o2: DoorInfo?) =
            compareValues(o1?.name, o2?.name)
    }
}
