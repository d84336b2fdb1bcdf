package navigation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Starts an activity for a result and hands the result to callback (the result code and the
 * returned data) when it comes back OK with data. A headless child fragment waits for the answer,
 * so the calling fragment needs no onActivityResult of its own.
 */
fun Fragment.startActivityForResult(intent: Intent, requestCode: Int, callback: (Int, Intent) -> Unit) {
    val receiver = ResultReceiverFragment().also {
        it.requestCode = requestCode
        it.callback = callback
    }
    childFragmentManager.beginTransaction().add(receiver, "result_$requestCode").commitNow()
    @Suppress("DEPRECATION")
    receiver.startActivityForResult(intent, requestCode)
}

/** Receives one activity result, passes it on and removes itself. */
class ResultReceiverFragment : Fragment() {
    var requestCode: Int = 0
    var callback: ((Int, Intent) -> Unit)? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != this.requestCode) return
        if (resultCode == Activity.RESULT_OK && data != null) callback?.invoke(resultCode, data)
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
