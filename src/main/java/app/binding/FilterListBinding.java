/*
 * Binds an inflated filter list, rooted in a LinearLayout, to typed references for its done button
 * and recycler view. bind requires both children, checking the button first, and throws a
 * NullPointerException naming the first missing one. Otherwise it builds the binding with the root
 * cast to LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.matter.uncommons.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMaterialButton doneButton;

  @NonNull
  public final CustomRecyclerView filterList;

  private FilterListBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMaterialButton doneButton, @NonNull CustomRecyclerView filterList) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.filterList = filterList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The layout ids doneBtn and filterListView differ from the exposed field names doneButton
      // and filterList, so a search by field name in layout files will not find them.
      id = R.id.doneBtn;
      CustomMaterialButton doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.filterListView;
      CustomRecyclerView filterListView = ViewBindings.findChildViewById(rootView, id);
      if (filterListView == null) {
        break missingId;
      }

      return new FilterListBinding((LinearLayout) rootView, doneBtn, filterListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
