/*
 * The screen fills the name and mobile fields from the stored user, wires both save buttons, binds
 * the presenter, and starts three loads: floors, groups and ledger. The presenter answers through
 * the show and error callbacks below, each of which returns early when the view is gone. The
 * floors and groups lists are kept so that a spinner position or a checkbox index maps back to its
 * item. Saving the profile goes through ApiRequestManager, and the stored user is changed only
 * once a successful answer comes back to saveDataAfterWebServiceResponse.
 */
package com.dalteza.fusionapplication.feature.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.model.response.ResponseModel
import com.dalteza.fusionapplication.data.model.response.settings.Group
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerResponse
import com.dalteza.fusionapplication.data.repository.SettingsRepository
import com.dalteza.fusionapplication.data.repository.WinHmsRepository
import com.dalteza.fusionapplication.managers.ApiRequestManager
import com.matter.uncommons.R
import floor.Floor
import org.json.JSONObject

/**
 * The user's profile (menu my_profile, destination MYPROFILE): name and mobile, saved through
 * setAppUser (MainActivity hands the answer back to saveDataAfterWebServiceResponse); the default
 * floor; the interest groups to subscribe to; and the building's ledger.
 */
class FragmentSetting : CbreFragment(R.layout.fragment_setting), SettingsPresenter.SettingsView {

    /**
     * Each fragment instance gets its own presenter with fresh repositories, and the presenter is
     * bound to the view in onViewCreated.
     */
    private val presenter = SettingsPresenter(SettingsRepository(), WinHmsRepository())
    /**
     * This list is replaced in showFloors, and the spinner's selection listener indexes into it.
     */
    private var floors: List<Floor> = emptyList()
    /**
     * This list is replaced in showGroups together with the checkboxes, so group i matches
     * checkbox i.
     */
    private var groups: List<Group> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set only when the caller passed one.
        arguments?.getString(ARG_TITLE)?.let { cbreToolbar?.setTitle(it) }
        val user = cbreConfig.user
        view.findViewById<EditText>(R.id.settingsFirstName)!!.setText(user?.firstName)
        view.findViewById<EditText>(R.id.settingsLastName)!!.setText(user?.lastName)
        view.findViewById<EditText>(R.id.settingsMobile)!!.setText(user?.mobileNumber)
        view.findViewById<View>(R.id.saveProfileButton)!!.setOnClickListener { saveProfile() }
        view.findViewById<View>(R.id.saveGroupsButton)!!.setOnClickListener { saveGroups() }
        // setView comes before the loads, so their answers have a view to reach.
        presenter.setView(this)
        presenter.loadFloors()
        presenter.loadGroups()
        // The ledger is loaded for the current building.
        presenter.loadLedger(cbreConfig.building.buildingID)
    }

    private fun saveProfile() {
        val view = requireView()
        // The fields are trimmed, and the email is not editable here: it is taken from the stored
        // user.
        val profile = JSONObject()
            .put("first_name", view.findViewById<EditText>(R.id.settingsFirstName)!!.text.toString().trim())
            .put("last_name", view.findViewById<EditText>(R.id.settingsLastName)!!.text.toString().trim())
            .put("mobile", view.findViewById<EditText>(R.id.settingsMobile)!!.text.toString().trim())
            .put("email", cbreConfig.user?.emailAddress)
        showLoading()
        ApiRequestManager.getInstance().createUser(requireContext(), profile, true)
    }

    /** The answer to saving the profile, handed on by MainActivity. */
    fun saveDataAfterWebServiceResponse(data: Any?) {
        // Loading is hidden first, so it clears on both success and failure.
        hideLoading()
        // Anything but a status of "success", ignoring case, is a failure. A null answer shows the
        // generic message, and otherwise the server's message is shown.
        val answer = data as ResponseModel?
        if (answer == null || !"success".equals(answer.status, ignoreCase = true)) {
            showError(answer?.message ?: getStringFromResourceWrapper(R.string.common_something_went_wrong))
            return
        }
        // The stored user is rebuilt from the fields, so it needs the view. Without one, nothing
        // is updated.
        val view = view ?: return
        val user = cbreConfig.user
        user.firstName = view.findViewById<EditText>(R.id.settingsFirstName)!!.text.toString().trim()
        user.lastName = view.findViewById<EditText>(R.id.settingsLastName)!!.text.toString().trim()
        user.mobileNumber = view.findViewById<EditText>(R.id.settingsMobile)!!.text.toString().trim()
        // The user is assigned back through the property so the change is stored, not only edited
        // in place.
        cbreConfig.user = user
        answer.message?.let { showShortToast(it) }
    }

    private fun saveGroups() {
        val container = view?.findViewById<LinearLayout>(R.id.groupsContainer)!! ?: return
        // This relies on showGroups adding exactly one checkbox per group in order. With groups
        // [A, B, C] and only the second box ticked, the result is [B].
        val chosen = groups.filterIndexed { index, _ -> (container.getChildAt(index) as CheckBox).isChecked }
        // Groups without an id are left out of the request.
        presenter.saveGroups(chosen.mapNotNull { it.id })
    }

    override fun showFloors(floors: List<Floor>, defaultFloorId: String?) {
        val view = view ?: return
        this.floors = floors
        view.findViewById<View>(R.id.floorsError)!!.isVisible = false
        val spinner = view.findViewById<Spinner>(R.id.floorSpinner)!!
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, floors.map { it.name })
        // indexOfFirst gives -1 when no floor has the default id, and coerceAtLeast(0) turns that
        // into the first floor. Passing false sets the selection without animation.
        spinner.setSelection(floors.indexOfFirst { it.id == defaultFloorId }.coerceAtLeast(0), false)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, item: View?, position: Int, id: Long) {
                // Only ids that parse as integers are sent: "12" sets floor 12, while "A1" sends
                // nothing.
                floors[position].id?.toIntOrNull()?.let { presenter.setDefaultFloor(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    override fun showFloorsError() {
        view?.findViewById<View>(R.id.floorsError)?.isVisible = true
    }

    override fun showGroups(groups: List<Group>) {
        val view = view ?: return
        this.groups = groups
        view.findViewById<View>(R.id.groupsError)!!.isVisible = false
        val container = view.findViewById<LinearLayout>(R.id.groupsContainer)!!
        // Clearing the container first stops a reload from adding duplicate boxes and keeps the
        // index match with groups.
        container.removeAllViews()
        groups.forEach { group ->
            container.addView(CheckBox(requireContext()).apply { text = group.name; isChecked = group.subscribed })
        }
    }

    override fun showGroupsError() {
        view?.findViewById<View>(R.id.groupsError)?.isVisible = true
    }

    override fun showSaveSuccess() {
        showShortToast(getStringFromResourceWrapper(R.string.settings_groups_saved))
    }

    override fun showSaveError() {
        showShortToast(getStringFromResourceWrapper(R.string.settings_groups_not_saved))
    }

    override fun showLedger(winHmsLedgerResponse: WinHmsLedgerResponse) {
        val view = view ?: return
        view.findViewById<View>(R.id.ledgerError)!!.isVisible = false
        // A missing balance shows as an empty value in the text.
        view.findViewById<TextView>(R.id.ledgerBalance)!!.text =
            getStringFromResourceWrapper(R.string.settings_ledger_balance, winHmsLedgerResponse.balance.orEmpty())
        val container = view.findViewById<LinearLayout>(R.id.ledgerContainer)!!
        container.removeAllViews()
        // Each entry gets one inflated row. attachToRoot is false, so each row is added once, by
        // addView.
        winHmsLedgerResponse.entries.forEach { entry ->
            val row = LayoutInflater.from(requireContext()).inflate(R.layout.row_ledger_entry, container, false)
            row.findViewById<TextView>(R.id.entryDate)!!.text = entry.date
            row.findViewById<TextView>(R.id.entryDescription)!!.text = entry.description
            row.findViewById<TextView>(R.id.entryAmount)!!.text = entry.amount
            container.addView(row)
        }
    }

    override fun onLedgerError() {
        view?.findViewById<View>(R.id.ledgerError)?.isVisible = true
    }

    /**
     * The title is stored under ARG_TITLE by newInstance and read in onViewCreated.
     */
    companion object {
        private const val ARG_TITLE = "title"

        @JvmStatic
        fun newInstance(title: String?) = FragmentSetting().apply { arguments = bundleOf(ARG_TITLE to title) }
    }
}
