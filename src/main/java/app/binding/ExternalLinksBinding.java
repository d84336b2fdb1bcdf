/*
 * Binds a layout whose root is itself an ExternalLinksView, so the root and the links field are
 * the same object and no child lookup is done.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.dalteza.fusionapplication.customview.ExternalLinksView;

public final class ExternalLinksBinding implements ViewBinding {
  private final ExternalLinksView rootView;

  public final ExternalLinksView links;

  private ExternalLinksBinding(ExternalLinksView rootView,
      ExternalLinksView links) {
    this.rootView = rootView;
    this.links = links;
  }

  @Override
  public ExternalLinksView getRoot() {
    return rootView;
  }

  public static ExternalLinksBinding bind(View rootView) {
    // This explicit check makes a null view fail with the message rootView. Without it, the cast
    // would pass and produce a binding around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ExternalLinksView links = (ExternalLinksView) rootView;

    return new ExternalLinksBinding((ExternalLinksView) rootView, links);
  }
}
