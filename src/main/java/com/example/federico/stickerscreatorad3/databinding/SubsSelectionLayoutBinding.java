/*
 * Binds the subs_selection_layout layout. Either inflate overload builds the view tree and passes
 * its root to bind. bind finds eleven child views by id in a fixed order: three option rows
 * (monthly, weekly, yearly), each with an image and one or two text views. Only bind calls the
 * private constructor, so an instance exists only when every child was found. The root is exposed
 * twice, through getRoot and through linearLayout5.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class SubsSelectionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout linearLayout5;

  @NonNull
  public final LinearLayout monthlyButton;

  @NonNull
  public final ImageView monthlyImageView;

  @NonNull
  public final TextView montlySaleTextView;

  @NonNull
  public final TextView montlyTextView;

  @NonNull
  public final LinearLayout weeklyButton;

  @NonNull
  public final ImageView weeklyImageView;

  @NonNull
  public final TextView weeklyTextView;

  @NonNull
  public final LinearLayout yearlyButton;

  @NonNull
  public final ImageView yearlyImageView;

  @NonNull
  public final TextView yearlySaleTextView;

  @NonNull
  public final TextView yearlyTextView;

  /**
   * Private, so instances come only from bind. It stores the views as given and checks nothing.
   */
  private SubsSelectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout5, @NonNull LinearLayout monthlyButton,
      @NonNull ImageView monthlyImageView, @NonNull TextView montlySaleTextView,
      @NonNull TextView montlyTextView, @NonNull LinearLayout weeklyButton,
      @NonNull ImageView weeklyImageView, @NonNull TextView weeklyTextView,
      @NonNull LinearLayout yearlyButton, @NonNull ImageView yearlyImageView,
      @NonNull TextView yearlySaleTextView, @NonNull TextView yearlyTextView) {
    this.rootView = rootView;
    this.linearLayout5 = linearLayout5;
    this.monthlyButton = monthlyButton;
    this.monthlyImageView = monthlyImageView;
    this.montlySaleTextView = montlySaleTextView;
    this.montlyTextView = montlyTextView;
    this.weeklyButton = weeklyButton;
    this.weeklyImageView = weeklyImageView;
    this.weeklyTextView = weeklyTextView;
    this.yearlyButton = yearlyButton;
    this.yearlyImageView = yearlyImageView;
    this.yearlySaleTextView = yearlySaleTextView;
    this.yearlyTextView = yearlyTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubsSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes get no parent to resolve against
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubsSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root for bind. A
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.subs_selection_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubsSelectionLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id in `id`.
    int id;
    missingId: {
      // The root is not looked up but cast directly. A root of another type throws
      // ClassCastException before any id is checked.
      ConstraintLayout linearLayout5 = (ConstraintLayout) rootView;

      // Lookups run in this fixed order, so the error names the earliest gap. If weeklyButton and
      // yearlyButton are both absent, only weeklyButton is reported.
      id = R.id.monthlyButton;
      LinearLayout monthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (monthlyButton == null) {
        break missingId;
      }

      id = R.id.monthlyImageView;
      ImageView monthlyImageView = ViewBindings.findChildViewById(rootView, id);
      if (monthlyImageView == null) {
        break missingId;
      }

      id = R.id.montlySaleTextView;
      TextView montlySaleTextView = ViewBindings.findChildViewById(rootView, id);
      if (montlySaleTextView == null) {
        break missingId;
      }

      id = R.id.montlyTextView;
      TextView montlyTextView = ViewBindings.findChildViewById(rootView, id);
      if (montlyTextView == null) {
        break missingId;
      }

      id = R.id.weeklyButton;
      LinearLayout weeklyButton = ViewBindings.findChildViewById(rootView, id);
      if (weeklyButton == null) {
        break missingId;
      }

      id = R.id.weeklyImageView;
      ImageView weeklyImageView = ViewBindings.findChildViewById(rootView, id);
      if (weeklyImageView == null) {
        break missingId;
      }

      id = R.id.weeklyTextView;
      TextView weeklyTextView = ViewBindings.findChildViewById(rootView, id);
      if (weeklyTextView == null) {
        break missingId;
      }

      id = R.id.yearlyButton;
      LinearLayout yearlyButton = ViewBindings.findChildViewById(rootView, id);
      if (yearlyButton == null) {
        break missingId;
      }

      id = R.id.yearlyImageView;
      ImageView yearlyImageView = ViewBindings.findChildViewById(rootView, id);
      if (yearlyImageView == null) {
        break missingId;
      }

      id = R.id.yearlySaleTextView;
      TextView yearlySaleTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearlySaleTextView == null) {
        break missingId;
      }

      id = R.id.yearlyTextView;
      TextView yearlyTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearlyTextView == null) {
        break missingId;
      }

      return new SubsSelectionLayoutBinding((ConstraintLayout) rootView, linearLayout5,
          monthlyButton, monthlyImageView, montlySaleTextView, montlyTextView, weeklyButton,
          weeklyImageView, weeklyTextView, yearlyButton, yearlyImageView, yearlySaleTextView,
          yearlyTextView);
    }
    // Reached only through a break, so id holds the id whose lookup returned null. getResourceName
    // gives it in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
