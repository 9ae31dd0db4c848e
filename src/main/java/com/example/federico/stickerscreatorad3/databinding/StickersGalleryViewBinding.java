/*
 * Gives typed access to ten views of the stickers_gallery_view layout. inflate inflates the layout
 * and hands its root to bind, and bind can also run on a root the caller inflated. bind looks up
 * each id in a fixed order and throws a NullPointerException naming the first one it can't find.
 * Otherwise it casts the root to ConstraintLayout and builds the instance through the private
 * constructor, whose final fields never change afterwards.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class StickersGalleryViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a TextView, so ImageView methods such as setImageResource are not available on it.
   */
  @NonNull
  public final TextView closeGalleryStickersImageView;

  /**
   * A plain ListView with no adapter set by the binding; it stays empty until the caller sets one.
   */
  @NonNull
  public final ListView nestedPacksListView;

  @NonNull
  public final LinearLayout noPacksLayoutGallery;

  @NonNull
  public final TextView noStickersGalleryTextView;

  @NonNull
  public final CardView stickerGalleryCardView;

  @NonNull
  public final TextView stickersGalleryOpenGalleryTextView;

  /**
   * This RecyclerView needs an adapter and a layout manager from the caller before it shows
   * anything.
   */
  @NonNull
  public final RecyclerView stickersNestedGridView;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView18;

  /**
   * Typed only as View, so any widget with this id passes its lookup; only a missing id can fail
   * it.
   */
  @NonNull
  public final View view2;

  /**
   * Stores each argument as given. Parameters must stay in the order bind passes them, because
   * several share the TextView type and a swap would still compile.
   */
  private StickersGalleryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView closeGalleryStickersImageView, @NonNull ListView nestedPacksListView,
      @NonNull LinearLayout noPacksLayoutGallery, @NonNull TextView noStickersGalleryTextView,
      @NonNull CardView stickerGalleryCardView, @NonNull TextView stickersGalleryOpenGalleryTextView,
      @NonNull RecyclerView stickersNestedGridView, @NonNull TextView textView15,
      @NonNull TextView textView18, @NonNull View view2) {
    this.rootView = rootView;
    this.closeGalleryStickersImageView = closeGalleryStickersImageView;
    this.nestedPacksListView = nestedPacksListView;
    this.noPacksLayoutGallery = noPacksLayoutGallery;
    this.noStickersGalleryTextView = noStickersGalleryTextView;
    this.stickerGalleryCardView = stickerGalleryCardView;
    this.stickersGalleryOpenGalleryTextView = stickersGalleryOpenGalleryTextView;
    this.stickersNestedGridView = stickersNestedGridView;
    this.textView15 = textView15;
    this.textView18 = textView18;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickersGalleryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent because attaching calls parent.addView. The layout
   * is always inflated with attachToRoot false, so inflate returns this layout's root, not parent.
   */
  @NonNull
  public static StickersGalleryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stickers_gallery_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickersGalleryViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name after the block.
    int id;
    // A failed lookup breaks here past the return to the throw, and id still holds the id that
    // wasn't found; lookups run top to bottom, so only the first missing id is reported.
    missingId: {
      id = R.id.closeGalleryStickersImageView;
      TextView closeGalleryStickersImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeGalleryStickersImageView == null) {
        break missingId;
      }

      id = R.id.nestedPacksListView;
      ListView nestedPacksListView = ViewBindings.findChildViewById(rootView, id);
      if (nestedPacksListView == null) {
        break missingId;
      }

      id = R.id.noPacksLayoutGallery;
      LinearLayout noPacksLayoutGallery = ViewBindings.findChildViewById(rootView, id);
      if (noPacksLayoutGallery == null) {
        break missingId;
      }

      id = R.id.noStickersGalleryTextView;
      TextView noStickersGalleryTextView = ViewBindings.findChildViewById(rootView, id);
      if (noStickersGalleryTextView == null) {
        break missingId;
      }

      id = R.id.stickerGalleryCardView;
      CardView stickerGalleryCardView = ViewBindings.findChildViewById(rootView, id);
      if (stickerGalleryCardView == null) {
        break missingId;
      }

      id = R.id.stickersGalleryOpenGalleryTextView;
      TextView stickersGalleryOpenGalleryTextView = ViewBindings.findChildViewById(rootView, id);
      if (stickersGalleryOpenGalleryTextView == null) {
        break missingId;
      }

      id = R.id.stickersNestedGridView;
      RecyclerView stickersNestedGridView = ViewBindings.findChildViewById(rootView, id);
      if (stickersNestedGridView == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only once all ten ids were found; the ConstraintLayout cast runs last and throws
      // ClassCastException if the root is another type.
      return new StickersGalleryViewBinding((ConstraintLayout) rootView,
          closeGalleryStickersImageView, nestedPacksListView, noPacksLayoutGallery,
          noStickersGalleryTextView, stickerGalleryCardView, stickersGalleryOpenGalleryTextView,
          stickersNestedGridView, textView15, textView18, view2);
    }
    // Turns the numeric id of the failed lookup into its name for the message, such as
    // com.example.federico.stickerscreatorad3:id/view2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
