/*
 * Creates and binds the concierge requests list screen, whose root is itself a SwipeRefreshLayout
 * holding an empty state view and a recycler view. inflate builds the view tree from the
 * fragment_concierge_requests layout and passes its root to bind. bind requires both children and
 * throws a NullPointerException naming the first one missing. The swipeRefresh field and the root
 * are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;
import com.matter.uncommons.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConciergeRequestsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EmptyStateView emptyStateView;

  @NonNull
  public final CustomRecyclerView requestsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ConciergeRequestsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyStateView emptyStateView, @NonNull CustomRecyclerView requestsRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyStateView = emptyStateView;
    this.requestsRecyclerView = requestsRecyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConciergeRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConciergeRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment happens through addView below, so the
    // returned root is always the inflated view.
    View root = inflater.inflate(R.layout.fragment_concierge_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConciergeRequestsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.emptyStateView;
      EmptyStateView emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.requestsRecyclerView;
      CustomRecyclerView requestsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (requestsRecyclerView == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it is obtained by casting rootView rather than
      // by an id lookup; a root of any other type throws ClassCastException at this point.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new ConciergeRequestsBinding((SwipeRefreshLayout) rootView, emptyStateView,
          requestsRecyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
