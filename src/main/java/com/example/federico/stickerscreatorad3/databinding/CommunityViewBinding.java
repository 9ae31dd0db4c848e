/*
 * ViewBinding for community_view that holds the root ConstraintLayout and the
 * communityGeneralRecyclerView inside it. inflate inflates the layout without attaching it, adds
 * it to the parent only when attachToParent is true, and then hands the view to bind. bind looks
 * up the required child by id and throws NullPointerException naming the id if the child is
 * absent.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class CommunityViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView communityGeneralRecyclerView;

  private CommunityViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView communityGeneralRecyclerView) {
    this.rootView = rootView;
    this.communityGeneralRecyclerView = communityGeneralRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards makes inflate return the layout root
    // itself, which bind needs; passing true would make it return the parent instead.
    View root = inflater.inflate(R.layout.community_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // Labeled block: a failed lookup breaks out to the error path below, and a successful one
    // returns from inside.
    missingId: {
      id = R.id.communityGeneralRecyclerView;
      RecyclerView communityGeneralRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (communityGeneralRecyclerView == null) {
        break missingId;
      }

      // The cast requires the given view to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new CommunityViewBinding((ConstraintLayout) rootView, communityGeneralRecyclerView);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
