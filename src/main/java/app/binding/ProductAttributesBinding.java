/*
 * Binds a product attributes panel: a ConstraintLayout root with a recycler of attributes, a title
 * text, a close icon and four border views. bind requires all seven children in a fixed order and
 * throws naming the first one absent. The binding keeps only the recycler and the close icon.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.matter.uncommons.R;

public final class ProductAttributesBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CustomRecyclerView attributesRecyclerView;

  public final ImageView productAttributesClose;

  /**
   * The border views and the title text are accepted here but not stored, so the binding has no
   * field for them.
   */
  private ProductAttributesBinding(ConstraintLayout rootView,
      CustomRecyclerView attributesRecyclerView, View bottomBorder,
      View endBorder, CustomTextView mealNutritionTitle,
      ImageView productAttributesClose, View startBorder,
      View topBorder) {
    this.rootView = rootView;
    this.attributesRecyclerView = attributesRecyclerView;
    this.productAttributesClose = productAttributesClose;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProductAttributesBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each id is set before its search. For a layout with the recycler but no bottomBorder, the
    // break leaves id on bottomBorder, the message ends in id/bottomBorder, and the other five are
    // never searched.
    missingId: {
      id = R.id.attributesRecyclerView;
      CustomRecyclerView attributesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attributesRecyclerView == null) {
        break missingId;
      }

      id = R.id.bottomBorder;
      // The four borders are typed as plain View, so a view of any class with these ids passes the
      // check; only a missing view fails.
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.endBorder;
      View endBorder = ViewBindings.findChildViewById(rootView, id);
      if (endBorder == null) {
        break missingId;
      }

      id = R.id.mealNutritionTitle;
      CustomTextView mealNutritionTitle = ViewBindings.findChildViewById(rootView, id);
      if (mealNutritionTitle == null) {
        break missingId;
      }

      id = R.id.productAttributesClose;
      ImageView productAttributesClose = ViewBindings.findChildViewById(rootView, id);
      if (productAttributesClose == null) {
        break missingId;
      }

      id = R.id.startBorder;
      View startBorder = ViewBindings.findChildViewById(rootView, id);
      if (startBorder == null) {
        break missingId;
      }

      id = R.id.topBorder;
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, after every lookup has passed.
      return new ProductAttributesBinding((ConstraintLayout) rootView, attributesRecyclerView,
          bottomBorder, endBorder, mealNutritionTitle, productAttributesClose, startBorder,
          topBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
