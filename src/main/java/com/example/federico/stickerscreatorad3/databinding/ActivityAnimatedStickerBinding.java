/*
 * Holds typed references to the views of the activity_animated_sticker layout, so callers reach
 * them without repeated id lookups. inflate inflates the layout and hands the root to bind, and
 * bind can also be called on a root that is already inflated. bind searches the root's descendants
 * for each required id in a fixed order. If every view is present, it passes them all to the
 * private constructor. Otherwise it stops at the first absent one and throws with that id's
 * resource name. The fields are assigned once and never change afterwards.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;

public final class ActivityAnimatedStickerBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. animatedStickerBaseLayout points at this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adViewAnimated;

  @NonNull
  public final Button addFrameButton;

  @NonNull
  public final TextView aniamtedtextView15;

  @NonNull
  public final RecyclerView animatedFramesGridView;

  /**
   * Not a child view: bind assigns the root cast to ConstraintLayout here, so this field and
   * getRoot() refer to one view.
   */
  @NonNull
  public final ConstraintLayout animatedStickerBaseLayout;

  @NonNull
  public final TextView animatedStickerDoneGalleryStickersImageView;

  @NonNull
  public final CardView animatedStickerGalleryCardView;

  @NonNull
  public final ConstraintLayout animatedStickerGalleryView;

  /**
   * The layout must declare this class at this id, or the cast in bind throws ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final SimpleDraweeView animatedStickerPreview;

  @NonNull
  public final TextView animatedStickersGalleryOpenGalleryTextView;

  @NonNull
  public final RecyclerView animatedStickersNestedGridView;

  @NonNull
  public final ListView animatedStickersNestedPacksListView;

  @NonNull
  public final ImageButton deleteFrameimageButton;

  @NonNull
  public final TextView donePreviewButton;

  @NonNull
  public final ImageButton editFrameimageButton;

  @NonNull
  public final TextView editingCurrentFrameTextView;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final CardView previewAnimatedCardView;

  @NonNull
  public final LinearLayout previewBarrierLayout;

  @NonNull
  public final TextView previewCancelButton;

  @NonNull
  public final LinearLayout previewFrameLayoutEdit;

  /**
   * Typed as plain View, and bind applies no cast, so any view class placed at this id is
   * accepted.
   */
  @NonNull
  public final View view2;

  /**
   * Receives views that bind has already checked to be non-null. bind is the only caller, since
   * the constructor is private.
   */
  private ActivityAnimatedStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView adViewAnimated, @NonNull Button addFrameButton,
      @NonNull TextView aniamtedtextView15, @NonNull RecyclerView animatedFramesGridView,
      @NonNull ConstraintLayout animatedStickerBaseLayout,
      @NonNull TextView animatedStickerDoneGalleryStickersImageView,
      @NonNull CardView animatedStickerGalleryCardView,
      @NonNull ConstraintLayout animatedStickerGalleryView,
      @NonNull SimpleDraweeView animatedStickerPreview,
      @NonNull TextView animatedStickersGalleryOpenGalleryTextView,
      @NonNull RecyclerView animatedStickersNestedGridView,
      @NonNull ListView animatedStickersNestedPacksListView,
      @NonNull ImageButton deleteFrameimageButton, @NonNull TextView donePreviewButton,
      @NonNull ImageButton editFrameimageButton, @NonNull TextView editingCurrentFrameTextView,
      @NonNull LinearLayout linearLayout3, @NonNull CardView previewAnimatedCardView,
      @NonNull LinearLayout previewBarrierLayout, @NonNull TextView previewCancelButton,
      @NonNull LinearLayout previewFrameLayoutEdit, @NonNull View view2) {
    this.rootView = rootView;
    this.adViewAnimated = adViewAnimated;
    this.addFrameButton = addFrameButton;
    this.aniamtedtextView15 = aniamtedtextView15;
    this.animatedFramesGridView = animatedFramesGridView;
    this.animatedStickerBaseLayout = animatedStickerBaseLayout;
    this.animatedStickerDoneGalleryStickersImageView = animatedStickerDoneGalleryStickersImageView;
    this.animatedStickerGalleryCardView = animatedStickerGalleryCardView;
    this.animatedStickerGalleryView = animatedStickerGalleryView;
    this.animatedStickerPreview = animatedStickerPreview;
    this.animatedStickersGalleryOpenGalleryTextView = animatedStickersGalleryOpenGalleryTextView;
    this.animatedStickersNestedGridView = animatedStickersNestedGridView;
    this.animatedStickersNestedPacksListView = animatedStickersNestedPacksListView;
    this.deleteFrameimageButton = deleteFrameimageButton;
    this.donePreviewButton = donePreviewButton;
    this.editFrameimageButton = editFrameimageButton;
    this.editingCurrentFrameTextView = editingCurrentFrameTextView;
    this.linearLayout3 = linearLayout3;
    this.previewAnimatedCardView = previewAnimatedCardView;
    this.previewBarrierLayout = previewBarrierLayout;
    this.previewCancelButton = previewCancelButton;
    this.previewFrameLayoutEdit = previewFrameLayoutEdit;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnimatedStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnimatedStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false lets it create layout params for that
    // parent, while attachment happens separately below. attachToParent true therefore requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_animated_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view throws after the root may
    // already be in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAnimatedStickerBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, and a null result breaks out of this labeled block.
    // The code after the block therefore knows which lookup failed. If addFrameButton and view2
    // are both missing, the message names addFrameButton, because the search stops at the first
    // break.
    missingId: {
      id = R.id.adViewAnimated;
      // findChildViewById searches the root's descendants and returns null when nothing has this
      // id. A view that exists but has a different class makes the cast throw ClassCastException,
      // so the missing-id message is never reached for it.
      AdView adViewAnimated = (AdView) ViewBindings.findChildViewById(rootView, id);
      if (adViewAnimated == null) {
        break missingId;
      }

      id = R.id.addFrameButton;
      Button addFrameButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (addFrameButton == null) {
        break missingId;
      }

      id = R.id.aniamtedtextView15;
      TextView aniamtedtextView15 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (aniamtedtextView15 == null) {
        break missingId;
      }

      id = R.id.animatedFramesGridView;
      RecyclerView animatedFramesGridView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (animatedFramesGridView == null) {
        break missingId;
      }

      // The root cast sits after four lookups. A root that is not a ConstraintLayout therefore
      // fails here only when those four views were found first. It needs no null check because
      // rootView itself is required.
      ConstraintLayout animatedStickerBaseLayout = (ConstraintLayout) rootView;

      id = R.id.animatedStickerDoneGalleryStickersImageView;
      TextView animatedStickerDoneGalleryStickersImageView =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerDoneGalleryStickersImageView == null) {
        break missingId;
      }

      id = R.id.animatedStickerGalleryCardView;
      CardView animatedStickerGalleryCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerGalleryCardView == null) {
        break missingId;
      }

      id = R.id.animatedStickerGalleryView;
      ConstraintLayout animatedStickerGalleryView =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerGalleryView == null) {
        break missingId;
      }

      id = R.id.animatedStickerPreview;
      SimpleDraweeView animatedStickerPreview =
          (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerPreview == null) {
        break missingId;
      }

      id = R.id.animatedStickersGalleryOpenGalleryTextView;
      TextView animatedStickersGalleryOpenGalleryTextView =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (animatedStickersGalleryOpenGalleryTextView == null) {
        break missingId;
      }

      id = R.id.animatedStickersNestedGridView;
      RecyclerView animatedStickersNestedGridView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (animatedStickersNestedGridView == null) {
        break missingId;
      }

      // The same id search works for adapter views such as this ListView; only the cast decides
      // the accepted class.
      id = R.id.animatedStickersNestedPacksListView;
      ListView animatedStickersNestedPacksListView =
          (ListView) ViewBindings.findChildViewById(rootView, id);
      if (animatedStickersNestedPacksListView == null) {
        break missingId;
      }

      id = R.id.deleteFrameimageButton;
      ImageButton deleteFrameimageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteFrameimageButton == null) {
        break missingId;
      }

      id = R.id.donePreviewButton;
      TextView donePreviewButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (donePreviewButton == null) {
        break missingId;
      }

      id = R.id.editFrameimageButton;
      ImageButton editFrameimageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (editFrameimageButton == null) {
        break missingId;
      }

      id = R.id.editingCurrentFrameTextView;
      TextView editingCurrentFrameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editingCurrentFrameTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.previewAnimatedCardView;
      CardView previewAnimatedCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (previewAnimatedCardView == null) {
        break missingId;
      }

      id = R.id.previewBarrierLayout;
      LinearLayout previewBarrierLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewBarrierLayout == null) {
        break missingId;
      }

      id = R.id.previewCancelButton;
      TextView previewCancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (previewCancelButton == null) {
        break missingId;
      }

      id = R.id.previewFrameLayoutEdit;
      LinearLayout previewFrameLayoutEdit = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewFrameLayoutEdit == null) {
        break missingId;
      }

      id = R.id.view2;
      // No cast is applied, so only absence of the id can fail this step.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field, giving the same object as
      // animatedStickerBaseLayout.
      return new ActivityAnimatedStickerBinding((ConstraintLayout) rootView, adViewAnimated,
          addFrameButton, aniamtedtextView15, animatedFramesGridView, animatedStickerBaseLayout,
          animatedStickerDoneGalleryStickersImageView, animatedStickerGalleryCardView,
          animatedStickerGalleryView, animatedStickerPreview,
          animatedStickersGalleryOpenGalleryTextView, animatedStickersNestedGridView,
          animatedStickersNestedPacksListView, deleteFrameimageButton, donePreviewButton,
          editFrameimageButton, editingCurrentFrameTextView, linearLayout3, previewAnimatedCardView,
          previewBarrierLayout, previewCancelButton, previewFrameLayoutEdit, view2);
    }
    // id still holds the value assigned just before the failed lookup, so the name matches the
    // view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, thrown as
    // NullPointerException even though no null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
