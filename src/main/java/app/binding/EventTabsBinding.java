/*
 * Binds a tabbed events screen: a LinearLayout root with a toolbar, a CustomTabLayout and a
 * ViewPager, all three kept as fields. bind checks them in that order and throws naming the first
 * id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTabLayout;
import com.matter.uncommons.R;

public final class EventTabsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CbreToolbar cbreToolbarView;

  public final CustomTabLayout eventTabs;

  public final ViewPager eventViewpager;

  private EventTabsBinding(LinearLayout rootView, CbreToolbar cbreToolbarView,
      CustomTabLayout eventTabs, ViewPager eventViewpager) {
    this.rootView = rootView;
    this.cbreToolbarView = cbreToolbarView;
    this.eventTabs = eventTabs;
    this.eventViewpager = eventViewpager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EventTabsBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each id is stored before its search, so a break leaves id pointing at the absent child. A
    // layout holding only the toolbar produces an error ending in id/event_tabs, and
    // event_viewpager is then never searched.
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.event_tabs;
      CustomTabLayout eventTabs = ViewBindings.findChildViewById(rootView, id);
      if (eventTabs == null) {
        break missingId;
      }

      id = R.id.event_viewpager;
      ViewPager eventViewpager = ViewBindings.findChildViewById(rootView, id);
      if (eventViewpager == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new EventTabsBinding((LinearLayout) rootView, cbreToolbarView, eventTabs,
          eventViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
