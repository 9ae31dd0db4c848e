/*
 * Gives typed, ready-to-use references to every view of the animated sticker finalize layout, so
 * callers avoid repeated ID lookups and casts. A caller either inflates the layout through one of
 * the inflate methods, which both end in bind, or calls bind on a root that is already inflated.
 * bind resolves each required child first and builds the instance only when all of them are
 * present, so a binding never holds a null view. Every field is final and set once in the private
 * constructor, so a binding keeps pointing at the view tree it was bound to.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;

public final class ActivityFinalizeAnimatedBinding implements ViewBinding {
  /**
   * Top view of the layout; finalizeAnimatedStickerMainLayout holds this same object, because that
   * ID belongs to the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adViewFinalizeAnimated;

  @NonNull
  public final SimpleDraweeView animatedFinalizeStickerPreview;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView currentMovingFrameTextView;

  @NonNull
  public final TextView doneFinalizePreviewButton;

  /**
   * Stored as a plain View, so anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final View finalizeAnimatedGestureLayout;

  @NonNull
  public final ConstraintLayout finalizeAnimatedStickerMainLayout;

  @NonNull
  public final SeekBar frameSeekBar;

  @NonNull
  public final ImageView mirrorFrameButton;

  @NonNull
  public final LinearLayout movingFrameLinearLayout;

  @NonNull
  public final LinearLayout previewFinalizeBarrierLayout;

  @NonNull
  public final LinearLayout previewFinalizeBaseLayout;

  @NonNull
  public final TextView previewFinalizeCancelButton;

  @NonNull
  public final LinearLayout previewFinalizeFrameLayoutEdit;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final SeekBar totalDurationSeekBar;

  @NonNull
  public final TextView totalDurationTextView;

  /**
   * Private so that bind is the only way in, which guarantees every argument has already been
   * checked for null.
   */
  private ActivityFinalizeAnimatedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView adViewFinalizeAnimated, @NonNull SimpleDraweeView animatedFinalizeStickerPreview,
      @NonNull CardView cardView, @NonNull TextView currentMovingFrameTextView,
      @NonNull TextView doneFinalizePreviewButton, @NonNull View finalizeAnimatedGestureLayout,
      @NonNull ConstraintLayout finalizeAnimatedStickerMainLayout, @NonNull SeekBar frameSeekBar,
      @NonNull ImageView mirrorFrameButton, @NonNull LinearLayout movingFrameLinearLayout,
      @NonNull LinearLayout previewFinalizeBarrierLayout,
      @NonNull LinearLayout previewFinalizeBaseLayout,
      @NonNull TextView previewFinalizeCancelButton,
      @NonNull LinearLayout previewFinalizeFrameLayoutEdit, @NonNull TextView textView19,
      @NonNull SeekBar totalDurationSeekBar, @NonNull TextView totalDurationTextView) {
    this.rootView = rootView;
    this.adViewFinalizeAnimated = adViewFinalizeAnimated;
    this.animatedFinalizeStickerPreview = animatedFinalizeStickerPreview;
    this.cardView = cardView;
    this.currentMovingFrameTextView = currentMovingFrameTextView;
    this.doneFinalizePreviewButton = doneFinalizePreviewButton;
    this.finalizeAnimatedGestureLayout = finalizeAnimatedGestureLayout;
    this.finalizeAnimatedStickerMainLayout = finalizeAnimatedStickerMainLayout;
    this.frameSeekBar = frameSeekBar;
    this.mirrorFrameButton = mirrorFrameButton;
    this.movingFrameLinearLayout = movingFrameLinearLayout;
    this.previewFinalizeBarrierLayout = previewFinalizeBarrierLayout;
    this.previewFinalizeBaseLayout = previewFinalizeBaseLayout;
    this.previewFinalizeCancelButton = previewFinalizeCancelButton;
    this.previewFinalizeFrameLayoutEdit = previewFinalizeFrameLayoutEdit;
    this.textView19 = textView19;
    this.totalDurationSeekBar = totalDurationSeekBar;
    this.totalDurationTextView = totalDurationTextView;
  }

  /**
   * Satisfies ViewBinding by returning the stored root; this is the view to attach or show.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static ActivityFinalizeAnimatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while telling the inflater not to attach lets it create layout params suited to
   * the parent's type, and leaves attaching to the explicit addView below. When attachToParent is
   * true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityFinalizeAnimatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_finalize_animated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order inside the labeled block, and id is overwritten before each one,
   * so a null result breaks out with id still holding the ID that failed. For example, if
   * frameSeekBar is absent, the six lookups before it succeed, the break leaves id equal to
   * R.id.frameSeekBar, and the exception names that resource. Only a full set of views reaches the
   * constructor.
   */
  @NonNull
  public static ActivityFinalizeAnimatedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adViewFinalizeAnimated;
      // findChildViewById searches the views under the root and returns null rather than throwing
      // when nothing matches, which is what lets each check below fall through to the error path.
      AdView adViewFinalizeAnimated = ViewBindings.findChildViewById(rootView, id);
      if (adViewFinalizeAnimated == null) {
        break missingId;
      }

      id = R.id.animatedFinalizeStickerPreview;
      SimpleDraweeView animatedFinalizeStickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (animatedFinalizeStickerPreview == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.currentMovingFrameTextView;
      TextView currentMovingFrameTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentMovingFrameTextView == null) {
        break missingId;
      }

      id = R.id.doneFinalizePreviewButton;
      TextView doneFinalizePreviewButton = ViewBindings.findChildViewById(rootView, id);
      if (doneFinalizePreviewButton == null) {
        break missingId;
      }

      id = R.id.finalizeAnimatedGestureLayout;
      View finalizeAnimatedGestureLayout = ViewBindings.findChildViewById(rootView, id);
      if (finalizeAnimatedGestureLayout == null) {
        break missingId;
      }

      // No lookup here because this ID is on the root itself; the cast throws ClassCastException
      // if the given view is not a ConstraintLayout, before any later lookup runs.
      ConstraintLayout finalizeAnimatedStickerMainLayout = (ConstraintLayout) rootView;

      id = R.id.frameSeekBar;
      SeekBar frameSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (frameSeekBar == null) {
        break missingId;
      }

      id = R.id.mirrorFrameButton;
      ImageView mirrorFrameButton = ViewBindings.findChildViewById(rootView, id);
      if (mirrorFrameButton == null) {
        break missingId;
      }

      id = R.id.movingFrameLinearLayout;
      LinearLayout movingFrameLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (movingFrameLinearLayout == null) {
        break missingId;
      }

      id = R.id.previewFinalizeBarrierLayout;
      LinearLayout previewFinalizeBarrierLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewFinalizeBarrierLayout == null) {
        break missingId;
      }

      id = R.id.previewFinalizeBaseLayout;
      LinearLayout previewFinalizeBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewFinalizeBaseLayout == null) {
        break missingId;
      }

      id = R.id.previewFinalizeCancelButton;
      TextView previewFinalizeCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (previewFinalizeCancelButton == null) {
        break missingId;
      }

      id = R.id.previewFinalizeFrameLayoutEdit;
      LinearLayout previewFinalizeFrameLayoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (previewFinalizeFrameLayoutEdit == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.totalDurationSeekBar;
      SeekBar totalDurationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (totalDurationSeekBar == null) {
        break missingId;
      }

      id = R.id.totalDurationTextView;
      TextView totalDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDurationTextView == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, so both fields refer to one
      // object.
      return new ActivityFinalizeAnimatedBinding((ConstraintLayout) rootView, adViewFinalizeAnimated,
          animatedFinalizeStickerPreview, cardView, currentMovingFrameTextView,
          doneFinalizePreviewButton, finalizeAnimatedGestureLayout, finalizeAnimatedStickerMainLayout,
          frameSeekBar, mirrorFrameButton, movingFrameLinearLayout, previewFinalizeBarrierLayout,
          previewFinalizeBaseLayout, previewFinalizeCancelButton, previewFinalizeFrameLayoutEdit,
          textView19, totalDurationSeekBar, totalDurationTextView);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message, and itself throws Resources.NotFoundException if the resources do not know
    // that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
