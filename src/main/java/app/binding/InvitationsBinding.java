/*
 * Binds an inflated invitations screen, rooted in a LinearLayout, to typed references for its
 * create button, empty state view, recycler view and swipe refresh layout. bind checks five
 * children in order, the toolbar first, and throws a NullPointerException naming the first one
 * missing. The root must also be a LinearLayout, or the final cast fails.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.matter.uncommons.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InvitationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FooterButton createNewButton;

  @NonNull
  public final EmptyStateView emptyStateView;

  @NonNull
  public final CustomRecyclerView invitationsRecyclerView;

  /**
   * Here the refresh layout is a descendant found by the swipeRefreshVms id, not the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private InvitationsBinding(@NonNull LinearLayout rootView, @NonNull CbreToolbar toolbarView,
      @NonNull FooterButton createNewButton, @NonNull EmptyStateView emptyStateView,
      @NonNull CustomRecyclerView invitationsRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.createNewButton = createNewButton;
    this.emptyStateView = emptyStateView;
    this.invitationsRecyclerView = invitationsRecyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Because the toolbar is checked first, a missing toolbar is reported even if other views are
    // also absent, and the exception names only that one view.
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The layout's createNewBtn id backs the createNewButton field.
      id = R.id.createNewBtn;
      FooterButton createNewBtn = ViewBindings.findChildViewById(rootView, id);
      if (createNewBtn == null) {
        break missingId;
      }

      id = R.id.emptyStateView;
      EmptyStateView emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.invitationsRecyclerView;
      CustomRecyclerView invitationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invitationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshVms;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new InvitationsBinding((LinearLayout) rootView, toolbarView, createNewBtn,
          emptyStateView, invitationsRecyclerView, swipeRefresh);
    }
    // getResourceName converts the stored int id into its package:type/entry name, so the message
    // reads, for example, with id/invitationsRecyclerView at the end when the recycler view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
