/*
 * Binds the new_animated_sticker_dialog layout: a ConstraintLayout root holding a card, five
 * LinearLayouts, four image views and five text views. The inflate methods build the view tree and
 * pass it to bind. bind checks fifteen child views one by one and builds the instance only if all
 * are present; otherwise it throws with the name of the first missing one. The root itself is
 * exposed twice, through getRoot and through the newAnimatedStickerDialog field.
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

public final class NewAnimatedStickerDialogBinding implements ViewBinding {
  /**
   * Same object as newAnimatedStickerDialog once bind has run, since both come from the one
   * rootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout animatedFromVideoLinearLayout;

  @NonNull
  public final LinearLayout animatedStickerFromFramesButton;

  @NonNull
  public final LinearLayout animatedStickerFromGifButton;

  @NonNull
  public final LinearLayout animatedStickerFromVideoButton;

  @NonNull
  public final LinearLayout animatedStickerFromWebButton;

  @NonNull
  public final CardView chooseImageSourceCardView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageViewAnimatedFromVideo;

  @NonNull
  public final ImageView imageViewAnimatedFromWeb;

  /**
   * Not looked up by id: bind casts the root to fill it, so it equals getRoot() and needs no null
   * check.
   */
  @NonNull
  public final ConstraintLayout newAnimatedStickerDialog;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textViewAnimatedFromVideo;

  @NonNull
  public final TextView textViewAnimatedFromWeb;

  /**
   * Private so that every instance comes from bind, with every view argument already checked or
   * taken from the root.
   */
  private NewAnimatedStickerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout animatedFromVideoLinearLayout,
      @NonNull LinearLayout animatedStickerFromFramesButton,
      @NonNull LinearLayout animatedStickerFromGifButton,
      @NonNull LinearLayout animatedStickerFromVideoButton,
      @NonNull LinearLayout animatedStickerFromWebButton,
      @NonNull CardView chooseImageSourceCardView, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageViewAnimatedFromVideo,
      @NonNull ImageView imageViewAnimatedFromWeb,
      @NonNull ConstraintLayout newAnimatedStickerDialog, @NonNull TextView textView20,
      @NonNull TextView textView21, @NonNull TextView textView22,
      @NonNull TextView textViewAnimatedFromVideo, @NonNull TextView textViewAnimatedFromWeb) {
    this.rootView = rootView;
    this.animatedFromVideoLinearLayout = animatedFromVideoLinearLayout;
    this.animatedStickerFromFramesButton = animatedStickerFromFramesButton;
    this.animatedStickerFromGifButton = animatedStickerFromGifButton;
    this.animatedStickerFromVideoButton = animatedStickerFromVideoButton;
    this.animatedStickerFromWebButton = animatedStickerFromWebButton;
    this.chooseImageSourceCardView = chooseImageSourceCardView;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageViewAnimatedFromVideo = imageViewAnimatedFromVideo;
    this.imageViewAnimatedFromWeb = imageViewAnimatedFromWeb;
    this.newAnimatedStickerDialog = newAnimatedStickerDialog;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textViewAnimatedFromVideo = textViewAnimatedFromVideo;
    this.textViewAnimatedFromWeb = textViewAnimatedFromWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAnimatedStickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAnimatedStickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach set to false gives the root layout params suited to parent
    // and leaves attaching to the next step. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.new_animated_sticker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static NewAnimatedStickerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Every lookup sets id first, and when one returns null the break carries that id out of the
      // block. For example, if the five LinearLayouts and the card are found but imageView3 is
      // not, the message names imageView3 and no later view is checked.
      id = R.id.animatedFromVideoLinearLayout;
      LinearLayout animatedFromVideoLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (animatedFromVideoLinearLayout == null) {
        break missingId;
      }

      id = R.id.animatedStickerFromFramesButton;
      LinearLayout animatedStickerFromFramesButton = ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerFromFramesButton == null) {
        break missingId;
      }

      id = R.id.animatedStickerFromGifButton;
      LinearLayout animatedStickerFromGifButton = ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerFromGifButton == null) {
        break missingId;
      }

      id = R.id.animatedStickerFromVideoButton;
      LinearLayout animatedStickerFromVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerFromVideoButton == null) {
        break missingId;
      }

      id = R.id.animatedStickerFromWebButton;
      LinearLayout animatedStickerFromWebButton = ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerFromWebButton == null) {
        break missingId;
      }

      // The card and image views below follow the same pattern. Because the lookup's return type
      // is generic, a view of the wrong class under one of these ids raises ClassCastException at
      // the assignment.
      id = R.id.chooseImageSourceCardView;
      CardView chooseImageSourceCardView = ViewBindings.findChildViewById(rootView, id);
      if (chooseImageSourceCardView == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageViewAnimatedFromVideo;
      ImageView imageViewAnimatedFromVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAnimatedFromVideo == null) {
        break missingId;
      }

      id = R.id.imageViewAnimatedFromWeb;
      ImageView imageViewAnimatedFromWeb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAnimatedFromWeb == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for, so it gets no null check; this cast
      // also throws if the layout root is not a ConstraintLayout.
      ConstraintLayout newAnimatedStickerDialog = (ConstraintLayout) rootView;

      // The five text views come last, so they are checked only after every image view has been
      // found.
      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textViewAnimatedFromVideo;
      TextView textViewAnimatedFromVideo = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnimatedFromVideo == null) {
        break missingId;
      }

      id = R.id.textViewAnimatedFromWeb;
      TextView textViewAnimatedFromWeb = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnimatedFromWeb == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; rootView is cast again here for the
      // private root field.
      return new NewAnimatedStickerDialogBinding((ConstraintLayout) rootView,
          animatedFromVideoLinearLayout, animatedStickerFromFramesButton,
          animatedStickerFromGifButton, animatedStickerFromVideoButton,
          animatedStickerFromWebButton, chooseImageSourceCardView, imageView3, imageView4,
          imageViewAnimatedFromVideo, imageViewAnimatedFromWeb, newAnimatedStickerDialog,
          textView20, textView21, textView22, textViewAnimatedFromVideo, textViewAnimatedFromWeb);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
