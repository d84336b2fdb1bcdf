/*
 * Lets a fragment start an activity and get its result in a callback, by handing the request to a
 * new ActivityResultHandler through a fragment manager.
 */
package app.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.result.ActivityResultHandler

/** Equivalent of startActivityForResult, but for Fragments. */
fun Fragment.startActivityForResult(
        intent: Intent,
        requestCode: Int = 73,
        onResult: (resultOk: Boolean, data: Intent?) -> Unit) {
  val activity = this.activity
  check(activity != null) { "Fragment must be attached to an Activity." }

  val handler: ActivityResultHandler = ActivityResultHandler.newInstance()
  val fm: FragmentManager? = this.fragmentManager
  // Uses the activity's manager when the fragment has none.
  val fragmentManager = fm ?: activity.supportFragmentManager

  handler.start(fragmentManager, intent, requestCode, onResult)
}
