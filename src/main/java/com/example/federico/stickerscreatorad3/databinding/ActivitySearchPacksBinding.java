/*
 * Gives typed, checked access to the five views of activity_search_packs. inflate builds the tree
 * and hands its root to bind, which looks up each view by id in a fixed order. The first one it
 * cannot find ends the search with a NullPointerException naming that id; otherwise the private
 * constructor receives all five views together.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.custom_views.CommunityTabView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Typed, non-null references to the views of layout activity_search_packs, whose root is a
 * LinearLayout.
 */
public final class ActivitySearchPacksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial packsQuerySwitch;

  @NonNull
  public final LinearLayout packsTagsLinearLayout;

  @NonNull
  public final CommunityTabView searchCommunityView;

  /**
   * A CardView is held here, so clicks on the search control are handled on this card.
   */
  @NonNull
  public final CardView searchPacksButton;

  @NonNull
  public final RecyclerView searchPacksRecyclerView;

  private ActivitySearchPacksBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial packsQuerySwitch, @NonNull LinearLayout packsTagsLinearLayout,
      @NonNull CommunityTabView searchCommunityView, @NonNull CardView searchPacksButton,
      @NonNull RecyclerView searchPacksRecyclerView) {
    this.rootView = rootView;
    this.packsQuerySwitch = packsQuerySwitch;
    this.packsTagsLinearLayout = packsTagsLinearLayout;
    this.searchCommunityView = searchCommunityView;
    this.searchPacksButton = searchPacksButton;
    this.searchPacksRecyclerView = searchPacksRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchPacksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so bind always receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.activity_search_packs, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchPacksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block with id still set, and the code after it reports
    // that id.
    missingId: {
      id = R.id.packsQuerySwitch;
      SwitchMaterial packsQuerySwitch = ViewBindings.findChildViewById(rootView, id);
      if (packsQuerySwitch == null) {
        break missingId;
      }

      id = R.id.packsTagsLinearLayout;
      LinearLayout packsTagsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (packsTagsLinearLayout == null) {
        break missingId;
      }

      id = R.id.searchCommunityView;
      CommunityTabView searchCommunityView = ViewBindings.findChildViewById(rootView, id);
      if (searchCommunityView == null) {
        break missingId;
      }

      id = R.id.searchPacksButton;
      CardView searchPacksButton = ViewBindings.findChildViewById(rootView, id);
      if (searchPacksButton == null) {
        break missingId;
      }

      id = R.id.searchPacksRecyclerView;
      RecyclerView searchPacksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchPacksRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching the type of getRoot().
      return new ActivitySearchPacksBinding((LinearLayout) rootView, packsQuerySwitch,
          packsTagsLinearLayout, searchCommunityView, searchPacksButton, searchPacksRecyclerView);
    }
    // getResourceName turns the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
