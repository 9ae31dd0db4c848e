/*
 * Holds typed references to the views of the pro_details_modal layout, whose root is a
 * LinearLayout, so callers can reach them without repeated id lookups. Both inflate overloads
 * build the view tree and pass it to bind. bind looks up every required child in a fixed order and
 * only then creates the instance through the private constructor. If a child is missing, bind
 * throws a NullPointerException that names its id, so any binding that is returned has all eleven
 * non-root fields set. The included sub-layout is exposed as its own SubsSelectionLayoutBinding
 * rather than as a raw view.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

import org.imaginativeworld.whynotimagecarousel.ImageCarousel;

public final class ProDetailsModalBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout linearLayout7;

  @NonNull
  public final ImageCarousel proImageCarousel;

  /**
   * This is a binding, not a view: bind finds the included view by id and wraps it with
   * SubsSelectionLayoutBinding.bind before storing it here.
   */
  @NonNull
  public final SubsSelectionLayoutBinding subSelectionLayoutInclude;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView upgradeProFreeTrialDetailsTextView;

  @NonNull
  public final TextView upgradeProFreeTrialTextView;

  @NonNull
  public final TextView upgradeProPeriodTextView;

  @NonNull
  public final CardView upgradeToProButtonModal;

  @NonNull
  public final ImageView upgradeToProCloseModal;

  @NonNull
  public final ImageView upgradeToProCloseModal2;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup has
   * returned a non-null view.
   */
  private ProDetailsModalBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout linearLayout7, @NonNull ImageCarousel proImageCarousel,
      @NonNull SubsSelectionLayoutBinding subSelectionLayoutInclude, @NonNull TextView textView31,
      @NonNull TextView textView32, @NonNull TextView upgradeProFreeTrialDetailsTextView,
      @NonNull TextView upgradeProFreeTrialTextView, @NonNull TextView upgradeProPeriodTextView,
      @NonNull CardView upgradeToProButtonModal, @NonNull ImageView upgradeToProCloseModal,
      @NonNull ImageView upgradeToProCloseModal2) {
    this.rootView = rootView;
    this.linearLayout7 = linearLayout7;
    this.proImageCarousel = proImageCarousel;
    this.subSelectionLayoutInclude = subSelectionLayoutInclude;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.upgradeProFreeTrialDetailsTextView = upgradeProFreeTrialDetailsTextView;
    this.upgradeProFreeTrialTextView = upgradeProFreeTrialTextView;
    this.upgradeProPeriodTextView = upgradeProPeriodTextView;
    this.upgradeToProButtonModal = upgradeToProButtonModal;
    this.upgradeToProCloseModal = upgradeToProCloseModal;
    this.upgradeToProCloseModal2 = upgradeToProCloseModal2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProDetailsModalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProDetailsModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent but still
    // return the inflated root rather than parent. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pro_details_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProDetailsModalBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in declaration order and stop at the first miss; views found earlier are
    // dropped. Example: if textView31 is absent, the first three lookups succeed, id then holds
    // R.id.textView31, and the exception reports that name.
    missingId: {
      id = R.id.linearLayout7;
      ConstraintLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.pro_image_carousel;
      ImageCarousel proImageCarousel = ViewBindings.findChildViewById(rootView, id);
      if (proImageCarousel == null) {
        break missingId;
      }

      id = R.id.subSelectionLayoutInclude;
      // Fetched as a plain View because only its wrapping binding is kept in the field.
      View subSelectionLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (subSelectionLayoutInclude == null) {
        break missingId;
      }
      SubsSelectionLayoutBinding binding_subSelectionLayoutInclude = SubsSelectionLayoutBinding.bind(subSelectionLayoutInclude);

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.upgradeProFreeTrialDetailsTextView;
      TextView upgradeProFreeTrialDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProFreeTrialDetailsTextView == null) {
        break missingId;
      }

      id = R.id.upgradeProFreeTrialTextView;
      TextView upgradeProFreeTrialTextView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProFreeTrialTextView == null) {
        break missingId;
      }

      id = R.id.upgradeProPeriodTextView;
      TextView upgradeProPeriodTextView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProPeriodTextView == null) {
        break missingId;
      }

      id = R.id.upgradeToProButtonModal;
      CardView upgradeToProButtonModal = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToProButtonModal == null) {
        break missingId;
      }

      id = R.id.upgradeToProCloseModal;
      ImageView upgradeToProCloseModal = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToProCloseModal == null) {
        break missingId;
      }

      id = R.id.upgradeToProCloseModal2;
      ImageView upgradeToProCloseModal2 = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToProCloseModal2 == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast needs the passed view to be a
      // LinearLayout, or it throws ClassCastException.
      return new ProDetailsModalBinding((LinearLayout) rootView, linearLayout7, proImageCarousel,
          binding_subSelectionLayoutInclude, textView31, textView32, upgradeProFreeTrialDetailsTextView,
          upgradeProFreeTrialTextView, upgradeProPeriodTextView, upgradeToProButtonModal,
          upgradeToProCloseModal, upgradeToProCloseModal2);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
