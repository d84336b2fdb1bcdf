/*
 * Binds an already inflated addon row, whose root is a ConstraintLayout, to typed references for
 * its cost, option and title text views. The static bind method is the only way to create an
 * instance. It checks that five children exist under the root: the three text views and two
 * guidelines. If one is missing, it throws a NullPointerException naming the first one it cannot
 * find; otherwise it hands them all to the private constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.matter.uncommons.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddonRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView addonCost;

  @NonNull
  public final CustomTextView addonOption;

  @NonNull
  public final CustomTextView addonTitle;

  private AddonRowBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView addonCost,
      @NonNull CustomTextView addonOption, @NonNull CustomTextView addonTitle,
      @NonNull Guideline endGuideline, @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.addonCost = addonCost;
    this.addonOption = addonOption;
    this.addonTitle = addonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order and stop at the first miss. For example, with addonCost present
   * but addonOption absent, id still holds R.id.addonOption when the block is left, so the message
   * ends with that view's resource name.
   */
  @NonNull
  public static AddonRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.addonCost;
      CustomTextView addonCost = ViewBindings.findChildViewById(rootView, id);
      if (addonCost == null) {
        break missingId;
      }

      id = R.id.addonOption;
      CustomTextView addonOption = ViewBindings.findChildViewById(rootView, id);
      if (addonOption == null) {
        break missingId;
      }

      id = R.id.addonTitle;
      CustomTextView addonTitle = ViewBindings.findChildViewById(rootView, id);
      if (addonTitle == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new AddonRowBinding((ConstraintLayout) rootView, addonCost, addonOption, addonTitle,
          endGuideline, startGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
