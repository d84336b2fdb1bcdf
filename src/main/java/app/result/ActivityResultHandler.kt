/*
 * A fragment without a view keeps the intent, request code and callback, adds itself to the given
 * fragment manager, and then starts the activity for a result. When a result with the same request
 * code arrives, it passes whether the result code was RESULT_OK, together with the data, to the
 * callback. It then clears the callback and removes itself.
 */
package app.result

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A fragment without a view that starts one activity for a result, hands the result to onResult
 * and then removes itself.
 */
class ActivityResultHandler : Fragment() {

    private var intent: Intent? = null
    private var requestCode = 0
    private var onResult: ((resultOk: Boolean, data: Intent?) -> Unit)? = null

    fun start(fragmentManager: FragmentManager, intent: Intent, requestCode: Int, onResult: (resultOk: Boolean, data: Intent?) -> Unit) {
        this.intent = intent
        this.requestCode = requestCode
        this.onResult = onResult
        // commitNow attaches the fragment at once, so it is added to a host before
        // startActivityForResult runs on the next line.
        fragmentManager.beginTransaction().add(this, TAG).commitNow()
        @Suppress("DEPRECATION")
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result with another request code is ignored, and the fragment stays attached.
        if (requestCode != this.requestCode) return
        onResult?.invoke(resultCode == Activity.RESULT_OK, data)
        onResult = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "ActivityResultHandler"

        @JvmStatic
        fun newInstance() = ActivityResultHandler()
    }
}
