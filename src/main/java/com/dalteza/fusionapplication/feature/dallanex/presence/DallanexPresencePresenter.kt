/*
 * Drives a Bluetooth reader-unlock screen: scan results and reader errors from outside arrive
 * through public callbacks, are filtered, and are posted to the main thread, where they update a
 * nullable view. The last accepted reader is kept in currentReader, and the unlock, PIN and
 * biometric paths all act on it. Loading indicators are hidden after fixed delays by coroutines.
 * The view must be attached before events arrive; while it is null, every UI call is skipped.
 */
package com.dalteza.fusionapplication.feature.dallanex.presence

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.repository.DallanexRepository
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel
import com.matter.uncommons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.ApiError
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DallanexPresencePresenter(val context: Context?, private val activity: FragmentActivity?, private val dallanexRepository: DallanexRepository) :
  BasePresenter() {

  /**
   * Assigned from outside; every use is null-safe, so events arriving after detach only update
   * internal state.
   */
  var view: DallanexPresenceView? = null
  /**
   * Written only inside handleReaderUpdate on the main thread; read by the scan filter, the unlock
   * click and the biometric callbacks.
   */
  private var currentReader: KSBLEReaderModel? = null

  private val pollDelay = 900L
  private val loadingDelay = 2000L
  private val refreshDelay = 10000L

  private val mainHandler = Handler(Looper.getMainLooper())

  /**
   * Biometric callbacks run on this single background thread, so any UI work inside them is posted
   * to mainHandler.
   */
  private val executor: ExecutorService = Executors.newSingleThreadExecutor()

  /**
   * Null when no activity is supplied; in that case the view receives a null prompt for the
   * biometric mode.
   */
  private val biometricPrompt: BiometricPrompt? = activity?.let {
    BiometricPrompt(
      it, executor,
    object : BiometricPrompt.AuthenticationCallback() {
      // Every error except the negative button shows the PIN dialog for the same reader as a
      // fallback, then dismisses the prompt.
      override fun onAuthenticationError(
        errorCode: Int,
        errString: CharSequence
      ) {
        super.onAuthenticationError(errorCode, errString)
        mainHandler.post {
          if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            view?.showPinDialog(currentReader)
          }
          cancelBiometric()
        }
      }

      override fun onAuthenticationSucceeded(
        result: BiometricPrompt.AuthenticationResult
      ) {
        // The unlock call runs on the executor thread; only the loading indicator is posted to the
        // main thread.
        super.onAuthenticationSucceeded(result)
        // Unlock the current reader, then show loading for the poll delay
        DallanexUtils.unlockReader(currentReader)
        mainHandler.post {
          showLoadingIndicator(pollDelay)
        }
      }
    })
  }

  /**
   * The strings are read once, at construction, from the context passed in then.
   */
  private val promptInfo = BiometricPrompt.PromptInfo.Builder()
    .setTitle(context?.getString(R.string.dallanex_biometric_title).toString())
    .setSubtitle(context?.getString(R.string.dallanex_biometric_subtitle).toString())
    .setDescription(context?.getString(R.string.dallanex_biometric_description).toString())
    .setNegativeButtonText(context?.getString(R.string.common_close).toString())
    .build()

  /**
   * Starts 2010 ms in the past, so the 2000 ms throttle in onReaderScanned never blocks the first
   * scan: now <= (start - 2010) + 2000 is false.
   */
  private var lastReaderUpdate: Long = System.currentTimeMillis() - 2000L - 10

  companion object {
  }

  public interface DallanexPresenceView : BasePresenter.BaseView {
    fun launchBluetoothSettings()
    fun displayBluetoothError(displayError: Boolean)
    fun presentLocationServicesError()
    fun hideLocationServicesError()
    fun hideKeyboard()
    fun showPinDialog(reader: KSBLEReaderModel?)
    fun showBiometricDialog(biometricPrompt: BiometricPrompt?, promptInfo: BiometricPrompt.PromptInfo)
    fun cancelBiometricDialog(biometricPrompt: BiometricPrompt?)
    fun showReaderTitle(readerTitle: String)
    fun showReaderAccessString(readerAccessString: String)
    fun showReaderID(readerID: String)
    fun showReaderInRange(reader: KSBLEReaderModel)
    fun showNoReaderInRange()
    fun enableUnlockButton()
    fun disableUnlockButton()
    fun enableRefreshReaderButton(enabled: Boolean)
    fun setUnlockButtonText(unlockText: String)
    fun setBackgroundColor(backgroundColor: Int)
    fun showDallanexImage(status: Int)
    fun showDallanexReaderStatusMessage(statusMessage: String, statusImage: Int, statusColor: Int)
    fun invalidUser()
  }

  /**
   * Shows loading and hides it after the delay, even if an event has already hidden it; a reader
   * update can also hide it sooner.
   */
  private fun showLoadingIndicator(delay: Long) {
    view?.showLoading()
    GlobalScope.launch {
      delay(delay)
      GlobalScope.launch (Dispatchers.Main) {
        view?.hideLoading()
      }
    }
  }

  /**
   * Must run on the main thread; it records the time and the reader before any UI work, so a null
   * reader clears currentReader and only hides loading.
   */
  private fun handleReaderUpdate(now: Long, ksbleReader: KSBLEReaderModel?) {
    view?.hideLoading()
    lastReaderUpdate = now
    currentReader = ksbleReader
    if (ksbleReader != null) {
      view?.showReaderTitle(ksbleReader.description.lowercase().split(*charArrayOf()).joinToString { it.capitalize() })
      view?.showReaderInRange(ksbleReader)
      // Without a context, it stops after the title and the range card have been shown.
      val res = context?.resources ?: return
      view?.showReaderID(res.getString(R.string.dallanex_reader_id) + " " + ksbleReader.readerId)
      val readerType = ksbleReader.readerTypeString.lowercase().split(*charArrayOf()).joinToString(" ") { it.capitalize() }
      // Any mode other than 3, 4 or 5 keeps whatever button text was set before.
      when (ksbleReader.readerModeOfOperation) {
        3 -> view?.setUnlockButtonText(res.getString(R.string.dallanex_unlock))
        4 -> view?.setUnlockButtonText(res.getString(R.string.dallanex_unlock_pin))
        5 -> view?.setUnlockButtonText(res.getString(R.string.dallanex_unlock_biometric))
      }
      // Zone 1 means the reader is out of range
      if (ksbleReader.readerZone == 1) {
          view?.showReaderAccessString(res.getString(R.string.dallanex_not_in_range) + " - " + readerType)
          view?.disableUnlockButton()
          view?.setBackgroundColor(R.color.dallanex_background_color)
        // Mode 0 is hands-free
        if (ksbleReader.readerModeOfOperation == 0) {
          view?.showDallanexImage(R.drawable.dallanex_out_of_range_hands_free)
          view?.showDallanexReaderStatusMessage(res.getString(R.string.dallanex_status_move_closer), R.color.dallanex_status_out_of_range_color, R.color.dallanex_status_move_closer_text_color)
        } else {
          view?.showDallanexImage(R.drawable.dallanex_out_of_range_intent_type)
          view?.disableUnlockButton()
        }
      } else {
        view?.showReaderAccessString(res.getString(R.string.dallanex_in_range) + " - " + readerType)
        if (ksbleReader.isDoorOpened) {
          // Door was opened to success state
          view?.setBackgroundColor(R.color.dallanex_door_success)
          view?.showDallanexReaderStatusMessage(res.getString(R.string.dallanex_status_success), R.color.dallanex_status_success_color, R.color.dallanex_status_success_text_color)
          view?.showReaderAccessString(res.getString(R.string.dallanex_unlocked) + " - " + readerType)
          if (ksbleReader.readerModeOfOperation == 0) {
            view?.showDallanexImage(R.drawable.dallanex_success_hands_free)
          } else {
            view?.showDallanexImage(R.drawable.dallanex_success_intent_type)
          }
        } else {
          // Did not open the door
          view?.setBackgroundColor(R.color.dallanex_background_color)
          if (ksbleReader.readerModeOfOperation == 0) {
            view?.showDallanexImage(R.drawable.dallanex_in_range_hands_free)
            view?.showDallanexReaderStatusMessage(res.getString(R.string.dallanex_status_unlocks_automatically), R.color.dallanex_status_hands_free_color, R.color.dallanex_status_unlocks_automatically_text_color)
          } else {
            view?.showDallanexImage(R.drawable.dallanex_in_range_intent_type)
            view?.enableUnlockButton()
          }
        }
      }
    }
  }

  /**
   * Codes 0 and 7 are handled the same way; any code not listed only hides loading.
   */
  private fun handleReaderError(error: KSBLEReaderErrorModel?) {
    view?.hideLoading()
    if (error != null) {
      when (error.errorCode) {
        6 -> {
          ViewUtils.showMessage(context, error.errorMessage)
        }
        0 -> {
          view?.showNoReaderInRange()
        }
        7 -> {
          view?.showNoReaderInRange()
        }
        8 -> {
          view?.showError(error.errorMessage)
        }
        else -> {}
      }
    }
  }

  fun onReaderError(error: KSBLEReaderErrorModel?) {
    mainHandler.post {
      handleReaderError(error)
    }
  }

  /**
   * Runs on the caller's thread; it filters first and then posts the accepted result, with its
   * arrival time, to the main thread.
   */
  fun onReaderScanned(ksbleReader: KSBLEReaderModel?) {
    val now = System.currentTimeMillis()
    // Skip updates that come too soon after the last one, unless the door is opened
    if (ksbleReader != null && now <= lastReaderUpdate + 2000 && !ksbleReader.isDoorOpened) {
      return
    }
    // Ignore another reader with a weaker signal than the current one
    if (ksbleReader != null && currentReader != null) {
      if (ksbleReader.readerId != currentReader?.readerId) {
        if (ksbleReader.readerRSSI < currentReader!!.readerRSSI) {
          return
        }
      }
    }
    // A null reader passes both checks and clears the current reader once the update runs.
    mainHandler.post {
      handleReaderUpdate(now, ksbleReader)
    }
  }

  private fun submitPin() {
    view?.hideKeyboard()
    showLoadingIndicator(pollDelay)
  }

  /**
   * Posted so that keyboard and loading calls happen on the main thread whatever thread submits
   * the PIN.
   */
  fun onPinSubmitted() {
    mainHandler.post {
      submitPin()
    }
  }

  /**
   * Only acts on an in-range reader. Mode 4 asks for a PIN and mode 5 opens the biometric prompt;
   * both unlock later through their own callbacks. Every other mode unlocks at once, with loading
   * shown first.
   */
  fun onUnlockClicked() {
    if (currentReader != null && currentReader?.readerZone != 1) {
      val unlockReader = currentReader ?: return
      when (unlockReader.readerModeOfOperation) {
        4 -> {
          view?.showPinDialog(unlockReader)
        }
        5 -> {
          view?.showBiometricDialog(biometricPrompt, promptInfo)
        }
        else -> {
          showLoadingIndicator(pollDelay)
          DallanexUtils.unlockReader(unlockReader)
        }
      }
    }
  }

  fun onBluetoothStateChanged(state: State) {
    when (state) {
      State.STATE_OFF -> {
        view?.displayBluetoothError(true)
      }
      State.STATE_ON -> {
        view?.hideLoading()
        view?.displayBluetoothError(false)
      }
      else -> {}
    }
  }

  fun onLocationServicesChanged(enabled: Boolean) {
    if (enabled) {
      view?.hideLoading()
      view?.hideLocationServicesError()
    } else {
      view?.presentLocationServicesError()
    }
  }

  fun checkBluetoothAndValidate() {
    // getDefaultAdapter returns null on devices without Bluetooth; then no error or loading is
    // shown, but the user check still runs.
    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    if (bluetoothAdapter != null) {
      if (bluetoothAdapter.isEnabled.not()) {
        view?.displayBluetoothError(true)
      } else {
        view?.displayBluetoothError(false)
        // Show the loading state until we get a reader update.
        view?.showLoading()
      }
    }
    // The user check runs whatever the Bluetooth state is. The view is captured when the callback
    // fires, so a detached view ignores the result.
    DallanexUtils.checkUserStatus { status ->
      view?.let {
        if (DallanexUtils.isInvalidUser(status)) {
          // invalidUser is called whether or not the settings update succeeds; hideLoading below
          // runs right away and does not wait for it.
          dallanexRepository.updateDallanexSetting(object: ResponseCallback<Any> {
            override fun onError(errorResponse: ApiError) {
              it.invalidUser()
            }

            override fun onSuccess(data: Any?) {
              it.invalidUser()
            }
          })
        }
        it.hideLoading()
      }
    }
  }

  fun cancelBiometric() {
    view?.cancelBiometricDialog(biometricPrompt)
  }

  /**
   * The button stays disabled for refreshDelay (10 s), which is longer than the 2 s loading, so
   * repeated refreshes cannot start before the earlier one ends.
   */
  fun refreshDallanexReader() {
    // Show loading for 2 seconds (no reader update event but still doing something)
    showLoadingIndicator(loadingDelay)

    view?.enableRefreshReaderButton(false)

    DallanexUtils.refreshReaders()

    GlobalScope.launch {
      delay(refreshDelay)
      GlobalScope.launch (Dispatchers.Main) {
        view?.enableRefreshReaderButton(true)
      }
    }
  }

  fun openBluetoothSettings() {
    view?.launchBluetoothSettings()
  }
}
