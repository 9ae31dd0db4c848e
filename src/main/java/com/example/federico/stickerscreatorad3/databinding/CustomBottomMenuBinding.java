/*
 * Gives typed access to the views of the custom_bottom_menu layout, whose ConstraintLayout root
 * holds a floating action button, a flexbox, a horizontal scroll view with a linear child, and a
 * seek bar. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * every required child by id, then either builds the holder or throws, naming the first view it
 * could not find. After one successful bind, callers reach each view directly through a final
 * field.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CustomBottomMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton customBottomMenuAutoFab;

  @NonNull
  public final FlexboxLayout customBottomMenuLayout;

  @NonNull
  public final LinearLayoutCompat customBottomMenuScrollableChild;

  @NonNull
  public final HorizontalScrollView customBottomMenuScrollableLayout;

  @NonNull
  public final SeekBar customBottomMenuValueBar;

  /**
   * Private, so every instance comes from bind, which calls it only after all five lookups have
   * returned non-null views.
   */
  private CustomBottomMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton customBottomMenuAutoFab,
      @NonNull FlexboxLayout customBottomMenuLayout,
      @NonNull LinearLayoutCompat customBottomMenuScrollableChild,
      @NonNull HorizontalScrollView customBottomMenuScrollableLayout,
      @NonNull SeekBar customBottomMenuValueBar) {
    this.rootView = rootView;
    this.customBottomMenuAutoFab = customBottomMenuAutoFab;
    this.customBottomMenuLayout = customBottomMenuLayout;
    this.customBottomMenuScrollableChild = customBottomMenuScrollableChild;
    this.customBottomMenuScrollableLayout = customBottomMenuScrollableLayout;
    this.customBottomMenuValueBar = customBottomMenuValueBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // always waits for the explicit addView below. When attachToParent is true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.custom_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBottomMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.customBottomMenuAutoFab;
      FloatingActionButton customBottomMenuAutoFab = ViewBindings.findChildViewById(rootView, id);
      if (customBottomMenuAutoFab == null) {
        break missingId;
      }

      id = R.id.customBottomMenuLayout;
      FlexboxLayout customBottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (customBottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.customBottomMenuScrollableChild;
      LinearLayoutCompat customBottomMenuScrollableChild = ViewBindings.findChildViewById(rootView, id);
      if (customBottomMenuScrollableChild == null) {
        break missingId;
      }

      id = R.id.customBottomMenuScrollableLayout;
      HorizontalScrollView customBottomMenuScrollableLayout = ViewBindings.findChildViewById(rootView, id);
      if (customBottomMenuScrollableLayout == null) {
        break missingId;
      }

      id = R.id.customBottomMenuValueBar;
      SeekBar customBottomMenuValueBar = ViewBindings.findChildViewById(rootView, id);
      if (customBottomMenuValueBar == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new CustomBottomMenuBinding((ConstraintLayout) rootView, customBottomMenuAutoFab,
          customBottomMenuLayout, customBottomMenuScrollableChild, customBottomMenuScrollableLayout,
          customBottomMenuValueBar);
    }
    // Here id still holds the lookup that failed. For example, if the fab is found but the flexbox
    // is not, the message names customBottomMenuLayout and the remaining views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
