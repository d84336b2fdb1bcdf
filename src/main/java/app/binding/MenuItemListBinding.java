/*
 * Binds a menu item list screen: a LinearLayout root with a toolbar, a CustomRecyclerView for the
 * items and a footer button, all kept as fields. bind searches for them in toolbar, footer, list
 * order and throws naming the first id that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.matter.uncommons.R;

public final class MenuItemListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CbreToolbar cbreToolbarView;

  public final FooterButton footerButton;

  public final CustomRecyclerView menuItemRecyclerView;

  private MenuItemListBinding(LinearLayout rootView,
      CbreToolbar cbreToolbarView, FooterButton footerButton,
      CustomRecyclerView menuItemRecyclerView) {
    this.rootView = rootView;
    this.cbreToolbarView = cbreToolbarView;
    this.footerButton = footerButton;
    this.menuItemRecyclerView = menuItemRecyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MenuItemListBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The break leaves id on the failed lookup. For example, a layout lacking both footerButton
    // and menuItemRecyclerView reports only footerButton, because the search stops there.
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.footerButton;
      FooterButton footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.menuItemRecyclerView;
      CustomRecyclerView menuItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuItemRecyclerView == null) {
        break missingId;
      }

      // The root is cast only once all three children exist, so a wrong root type shows up as
      // ClassCastException rather than as a missing-view message.
      return new MenuItemListBinding((LinearLayout) rootView, cbreToolbarView, footerButton,
          menuItemRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
