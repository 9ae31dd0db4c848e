/*
 * Gives typed access to the views of activity_main. inflate builds the view tree and passes its
 * root to bind, which looks up each view by id and throws on the first required view it cannot
 * find. Every field except adViewMain has been checked for null before the private constructor
 * runs.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.custom_views.CommunityTabView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Typed references to the views of layout activity_main, whose root is a ConstraintLayout.
 * adViewMain is @Nullable: bind() does not require it, and MainActivity reaches it with ?.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final AdView adViewMain;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final CommunityTabView communityView;

  @NonNull
  public final ExtendedFloatingActionButton fabNewSticker;

  /**
   * Typed as RecyclerView, so the view with id gridView in the layout must be a RecyclerView, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final LinearLayout linearWelcomeMessage;

  @NonNull
  public final TextView textViewRow1;

  @NonNull
  public final TextView textViewRow2;

  /**
   * Unlike gridView, this view is a plain GridView.
   */
  @NonNull
  public final GridView whatsAppgridView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @Nullable AdView adViewMain,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull CommunityTabView communityView,
      @NonNull ExtendedFloatingActionButton fabNewSticker, @NonNull RecyclerView gridView,
      @NonNull LinearLayout linearWelcomeMessage, @NonNull TextView textViewRow1,
      @NonNull TextView textViewRow2, @NonNull GridView whatsAppgridView) {
    this.rootView = rootView;
    this.adViewMain = adViewMain;
    this.bottomNavigationView = bottomNavigationView;
    this.communityView = communityView;
    this.fabNewSticker = fabNewSticker;
    this.gridView = gridView;
    this.linearWelcomeMessage = linearWelcomeMessage;
    this.textViewRow1 = textViewRow1;
    this.textViewRow2 = textViewRow2;
    this.whatsAppgridView = whatsAppgridView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the root passed to bind is the layout's own root. Attaching
    // happens by hand afterwards.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the missing view's id, so
    // the code after the block can name that view. A successful run returns from inside the block.
    missingId: {
      id = R.id.adViewMain;
      AdView adViewMain = ViewBindings.findChildViewById(rootView, id);
      // Optional view: no check, the field is null when the layout has no such view.

      id = R.id.bottomNavigationView;
      // Each required view that findChildViewById cannot locate under rootView ends the lookup at
      // once. Later views are not searched.
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.communityView;
      CommunityTabView communityView = ViewBindings.findChildViewById(rootView, id);
      if (communityView == null) {
        break missingId;
      }

      id = R.id.fabNewSticker;
      ExtendedFloatingActionButton fabNewSticker = ViewBindings.findChildViewById(rootView, id);
      if (fabNewSticker == null) {
        break missingId;
      }

      id = R.id.gridView;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.linearWelcomeMessage;
      LinearLayout linearWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (linearWelcomeMessage == null) {
        break missingId;
      }

      id = R.id.textViewRow1;
      TextView textViewRow1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewRow1 == null) {
        break missingId;
      }

      id = R.id.textViewRow2;
      TextView textViewRow2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewRow2 == null) {
        break missingId;
      }

      id = R.id.whatsAppgridView;
      GridView whatsAppgridView = ViewBindings.findChildViewById(rootView, id);
      if (whatsAppgridView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityMainBinding((ConstraintLayout) rootView, adViewMain, bottomNavigationView,
          communityView, fabNewSticker, gridView, linearWelcomeMessage, textViewRow1, textViewRow2,
          whatsAppgridView);
    }
    // Turns the numeric id into its package:type/name resource name so the message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
