/*
 * A settings dialog that drives `DallanexSettingsPresenter` through a `SettingsView` adapter
 * writing into the view binding. `onViewCreated` attaches that adapter and loads the current
 * values, and only then wires listeners that send user changes back to the presenter. After the
 * time pickers, `loadSettings` runs again to refresh the labels. `onDestroyView` detaches the
 * adapter and drops the binding, so late presenter calls do nothing. Any dismissal is reported to
 * the optional `CallbackListener`.
 */
package com.dalteza.fusionapplication.feature.dallanex.settings

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import com.dalteza.fusionapplication.databinding.FragmentDallanexSettingsBinding
import com.dalteza.fusionapplication.feature.dallanex.reset_pin.DallanexResetPinConfirmationDialog

/**
 * The Dallanex reader settings: sound, vibration, unlock distance, mode of operation, working days
 * and office hours, each saved through the SDK as it changes; and the PIN reset.
 */
class DallanexSettingsFragment : DialogFragment() {

    /**
     * Told on every dismissal of the dialog, by the close button or otherwise.
     */
    interface CallbackListener {
        fun onDismissDialog()
    }

    private var callbackListener: CallbackListener? = null
    private var binding: FragmentDallanexSettingsBinding? = null
    /**
     * Outlives the view. A recreated view reattaches `settingsView` in `onViewCreated`.
     */
    private val presenter = DallanexSettingsPresenter()

    fun setCallbackListener(listener: CallbackListener?) {
        callbackListener = listener
    }

    /**
     * Every setter goes through `check`, so presenter calls made while no view exists are ignored.
     */
    private val settingsView = object : DallanexSettingsPresenter.SettingsView {
        override fun setWorkDaySun(checked: Boolean) = check { it.sunday.isChecked = checked }
        override fun setWorkDayMon(checked: Boolean) = check { it.monday.isChecked = checked }
        override fun setWorkDayTue(checked: Boolean) = check { it.tuesday.isChecked = checked }
        override fun setWorkDayWed(checked: Boolean) = check { it.wednesday.isChecked = checked }
        override fun setWorkDayThu(checked: Boolean) = check { it.thursday.isChecked = checked }
        override fun setWorkDayFri(checked: Boolean) = check { it.friday.isChecked = checked }
        override fun setWorkDaySat(checked: Boolean) = check { it.saturday.isChecked = checked }
        override fun switchSound(enabled: Boolean) = check { it.soundSwitch.isChecked = enabled }
        override fun switchVibrate(enabled: Boolean) = check { it.vibrateSwitch.isChecked = enabled }
        override fun setSeekDistance(distance: Int) = check { it.distanceSeekBar.progress = distance }
        override fun setWorkStartTime(time: String?) = check { it.startTime.text = time }
        override fun setWorkFinishTime(time: String?) = check { it.finishTime.text = time }
        override fun showResetPINConfirmationDialog() {
            // Shown on the parent's fragment manager, the same one that hosts this dialog.
            DallanexResetPinConfirmationDialog.newInstance().show(parentFragmentManager, DallanexResetPinConfirmationDialog::class.java.name)
        }
    }

    /**
     * Runs the block only while a binding exists, that is, between `onCreateView` and
     * `onDestroyView`.
     */
    private fun check(block: (FragmentDallanexSettingsBinding) -> Unit) {
        binding?.let(block)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentDallanexSettingsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No binding means `onCreateView` did not set one, so no listeners are wired.
        val binding = binding ?: return
        presenter.view = settingsView
        // Values are loaded before any listener exists, so filling the controls saves nothing
        // back.
        presenter.loadSettings()

        // Programmatic `isChecked` changes also fire this listener. The `isPressed` test makes
        // only the user's own taps save.
        binding.soundSwitch.setOnCheckedChangeListener { button, checked -> if (button.isPressed) presenter.applySound(checked) }
        binding.vibrateSwitch.setOnCheckedChangeListener { button, checked -> if (button.isPressed) presenter.applyVibrate(checked) }
        // The distance is saved once, when the drag ends, not on every step of progress.
        binding.distanceSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) = presenter.applyUnlockDistance(seekBar.progress)
        })
        // Click listeners rather than checked-change listeners, so the presenter's `setWorkDay*`
        // calls don't toggle the day again.
        mapOf<CheckBox, () -> Unit>(
            binding.sunday to presenter::toggleSunday,
            binding.monday to presenter::toggleMonday,
            binding.tuesday to presenter::toggleTuesday,
            binding.wednesday to presenter::toggleWednesday,
            binding.thursday to presenter::toggleThursday,
            binding.friday to presenter::toggleFriday,
            binding.saturday to presenter::toggleSaturday,
        ).forEach { (day, toggle) -> day.setOnClickListener { toggle() } }
        binding.startTime.setOnClickListener {
            // Total minutes split into hour and minute for the picker, for example 545 becomes
            // 9:05. The `false` argument asks for a 12-hour clock.
            val minutes = presenter.officeStartTotalMinutes
            TimePickerDialog(requireContext(), { _, hour, minute -> presenter.applyOfficeStart(hour, minute); presenter.loadSettings() }, minutes / 60, minutes % 60, false).show()
        }
        binding.finishTime.setOnClickListener {
            val minutes = presenter.officeEndTotalMinutes
            TimePickerDialog(requireContext(), { _, hour, minute -> presenter.applyOfficeEnd(hour, minute); presenter.loadSettings() }, minutes / 60, minutes % 60, false).show()
        }
        // Any id other than the two named buttons, including -1 when nothing is checked, selects
        // `FOREGROUND`. The mode is selected first and then applied.
        binding.modeGroup.setOnCheckedChangeListener { _, checkedId ->
            val mode = when (checkedId) {
                binding.modeHandsFree.id -> DallanexSettingsPresenter.Companion.ACCESSMODEINDEX.HANDSFREE
                binding.modeLowPower.id -> DallanexSettingsPresenter.Companion.ACCESSMODEINDEX.LOWPOWER
                else -> DallanexSettingsPresenter.Companion.ACCESSMODEINDEX.FOREGROUND
            }
            presenter.selectMode(mode.mode)
            presenter.applyMode()
        }
        binding.resetPinButton.setOnClickListener { presenter.onResetPinClicked() }
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callbackListener?.onDismissDialog()
    }

    override fun onDestroyView() {
        // The presenter is detached before the binding is dropped.
        presenter.view = null
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = DallanexSettingsFragment()
    }
}
