/*
 * Binds a radio option row made of a radio button, a quantity-and-price view, a title and a
 * subtitle, inflating the layout straight into a parent. Because inflate attaches the children to
 * the parent and then binds the parent, the binding's root is that parent, not a view from the
 * layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalteza.fusionapplication.customview.CustomRadioButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceView;
import com.matter.uncommons.R;

public final class RadioItemBinding2 implements ViewBinding {
  private final View rootView;

  public final CustomTextView subTitle;

  public final CustomTextView title;

  private RadioItemBinding2(View rootView, QuantityPriceView quantityView,
      CustomRadioButton radioView, CustomTextView subTitle,
      CustomTextView title) {
    this.rootView = rootView;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RadioItemBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // parent is required because the inflated children go straight into it and are then searched
    // for there, so a null parent would leave nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent.
    inflater.inflate(R.layout.view_radio_item, parent);
    return bind(parent);
  }

  public static RadioItemBinding2 bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.quantityView;
      QuantityPriceView quantityView = ViewBindings.findChildViewById(rootView, id);
      if (quantityView == null) {
        break missingId;
      }

      id = R.id.radioView;
      CustomRadioButton radioView = ViewBindings.findChildViewById(rootView, id);
      if (radioView == null) {
        break missingId;
      }

      id = R.id.subTitle;
      CustomTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The title id comes from a different module's R class, unlike the other three ids here.
      id = co.proxy.sdk.R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RadioItemBinding2(rootView, quantityView, radioView, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
