/*
 * Binds an inflated product count row, rooted in a ConstraintLayout, to typed references for its
 * cost label, count text and title. bind requires six children: a count container, two guidelines
 * and the three text views. It looks them up in a fixed order and throws a NullPointerException
 * naming the first missing one; the private constructor receives all six.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.matter.uncommons.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductCountBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, narrowed to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView productCostLabel;

  @NonNull
  public final CustomTextView productCount;

  @NonNull
  public final CustomTextView productTitle;

  private ProductCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout countContainer, @NonNull Guideline endGuideline,
      @NonNull CustomTextView productCostLabel, @NonNull CustomTextView productCount,
      @NonNull CustomTextView productTitle, @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.productCostLabel = productCostLabel;
    this.productCount = productCount;
    this.productTitle = productTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCountBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The container is looked up first, so a layout lacking both it and the title is reported as
      // missing countContainer.
      id = R.id.countContainer;
      FrameLayout countContainer = ViewBindings.findChildViewById(rootView, id);
      if (countContainer == null) {
        break missingId;
      }

      // Guidelines are required just like the text views; a layout without endGuideline or
      // startGuideline makes bind throw.
      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.productCostLabel;
      CustomTextView productCostLabel = ViewBindings.findChildViewById(rootView, id);
      if (productCostLabel == null) {
        break missingId;
      }

      id = R.id.productCount;
      CustomTextView productCount = ViewBindings.findChildViewById(rootView, id);
      if (productCount == null) {
        break missingId;
      }

      id = R.id.productTitle;
      CustomTextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      return new ProductCountBinding((ConstraintLayout) rootView, countContainer, endGuideline,
          productCostLabel, productCount, productTitle, startGuideline);
    }
    // For example, if only productCount is absent, the first three lookups pass, id is
    // R.id.productCount here, and the message ends in id/productCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
