/*
 * Binds a FrameLayout root that wraps one InfoLabelView child, found by its id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.matter.uncommons.R;

public final class InfoLabelBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final InfoLabelView infoLabel;

  private InfoLabelBinding(FrameLayout rootView, InfoLabelView infoLabel) {
    this.rootView = rootView;
    this.infoLabel = infoLabel;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static InfoLabelBinding bind(View rootView) {
    int id;
    // This single lookup sits in a labelled block: if infoLabel is absent, the break leads to a
    // NullPointerException carrying its resource name. Unlike the single-view bindings, there is
    // no separate null check on rootView.
    missingId: {
      id = R.id.infoLabel;
      InfoLabelView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      return new InfoLabelBinding((FrameLayout) rootView, infoLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
