/*
 * Binds a layout made of a single FooterButton. The root and the footerButton field are the same
 * object, so bind needs no child search.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.dalteza.fusionapplication.customview.FooterButton;

public final class FooterButtonBinding2 implements ViewBinding {
  private final FooterButton rootView;

  public final FooterButton footerButton;

  private FooterButtonBinding2(FooterButton rootView,
      FooterButton footerButton) {
    this.rootView = rootView;
    this.footerButton = footerButton;
  }

  @Override
  public FooterButton getRoot() {
    return rootView;
  }

  public static FooterButtonBinding2 bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is any other view type; a null root has
    // already been stopped by the check above.
    FooterButton footerButton = (FooterButton) rootView;

    return new FooterButtonBinding2((FooterButton) rootView, footerButton);
  }
}
