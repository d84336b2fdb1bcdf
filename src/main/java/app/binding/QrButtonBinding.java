/*
 * Wraps a view that is itself a CustomMaterialButton, with no children to look up. bind checks for
 * null, throwing a NullPointerException with the message rootView, then casts, which throws
 * ClassCastException for any other view type.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalteza.fusionapplication.customview.CustomMaterialButton;

import androidx.viewbinding.ViewBinding;

public final class QrButtonBinding implements ViewBinding {
  @NonNull
  private final CustomMaterialButton rootView;

  private QrButtonBinding(@NonNull CustomMaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomMaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static QrButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new QrButtonBinding((CustomMaterialButton) rootView);
  }
}
