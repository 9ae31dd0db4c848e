/*
 * Wraps one inflated activity_web_search layout and exposes twenty of its child views as typed,
 * non-null fields next to the root ConstraintLayout. Both inflate overloads lead into bind, which
 * looks up every child by its R.id and only then calls the private constructor. An instance
 * therefore exists only when all twenty views were found. The fields are final and set once, and
 * they point at the views inside the inflated hierarchy, so changes made through a field show in
 * that hierarchy. A missing view, or a root of another type, stops construction with an exception
 * instead of yielding a partly filled binding.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.google.android.gms.ads.AdView;

public final class ActivityWebSearchBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it already typed as
   * ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adViewWebSearch;

  @NonNull
  public final TextView cancelDownloadGifButton;

  @NonNull
  public final TextView doneDownloadGifButton;

  @NonNull
  public final LinearLayout gifDownloadLayoutPreviewBarrier;

  @NonNull
  public final ImageView gifDownloadStickerPreview;

  @NonNull
  public final LinearLayout gifDownloadStickerPreviewLayout;

  @NonNull
  public final Button gifSearchButton;

  @NonNull
  public final EditText gifSearchEditText;

  @NonNull
  public final ConstraintLayout gifSearchLayout;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ProgressBar progressBar7;

  @NonNull
  public final SwitchCompat searchStickersSwitch;

  @NonNull
  public final RecyclerView webSeachingRecyclingView;

  @NonNull
  public final RecyclerView webSeachingTrendingRecyclingView;

  @NonNull
  public final LinearLayout webSearchChipLinear;

  @NonNull
  public final HorizontalScrollView webSearchChipScrollable;

  @NonNull
  public final TextView webSearchDialogTitleTextView;

  @NonNull
  public final LinearLayout webSearchLoadingView;

  /**
   * Private so that bind is the only way in; by the time it runs, bind has null-checked every
   * argument, which is what backs the NonNull annotations on the fields.
   */
  private ActivityWebSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView adViewWebSearch, @NonNull TextView cancelDownloadGifButton,
      @NonNull TextView doneDownloadGifButton, @NonNull LinearLayout gifDownloadLayoutPreviewBarrier,
      @NonNull ImageView gifDownloadStickerPreview,
      @NonNull LinearLayout gifDownloadStickerPreviewLayout, @NonNull Button gifSearchButton,
      @NonNull EditText gifSearchEditText, @NonNull ConstraintLayout gifSearchLayout,
      @NonNull ImageView imageView10, @NonNull ImageView imageView9,
      @NonNull LinearLayout linearLayout2, @NonNull ProgressBar progressBar7,
      @NonNull SwitchCompat searchStickersSwitch, @NonNull RecyclerView webSeachingRecyclingView,
      @NonNull RecyclerView webSeachingTrendingRecyclingView,
      @NonNull LinearLayout webSearchChipLinear,
      @NonNull HorizontalScrollView webSearchChipScrollable,
      @NonNull TextView webSearchDialogTitleTextView, @NonNull LinearLayout webSearchLoadingView) {
    this.rootView = rootView;
    this.adViewWebSearch = adViewWebSearch;
    this.cancelDownloadGifButton = cancelDownloadGifButton;
    this.doneDownloadGifButton = doneDownloadGifButton;
    this.gifDownloadLayoutPreviewBarrier = gifDownloadLayoutPreviewBarrier;
    this.gifDownloadStickerPreview = gifDownloadStickerPreview;
    this.gifDownloadStickerPreviewLayout = gifDownloadStickerPreviewLayout;
    this.gifSearchButton = gifSearchButton;
    this.gifSearchEditText = gifSearchEditText;
    this.gifSearchLayout = gifSearchLayout;
    this.imageView10 = imageView10;
    this.imageView9 = imageView9;
    this.linearLayout2 = linearLayout2;
    this.progressBar7 = progressBar7;
    this.searchStickersSwitch = searchStickersSwitch;
    this.webSeachingRecyclingView = webSeachingRecyclingView;
    this.webSeachingTrendingRecyclingView = webSeachingTrendingRecyclingView;
    this.webSearchChipLinear = webSearchChipLinear;
    this.webSearchChipScrollable = webSearchChipScrollable;
    this.webSearchDialogTitleTextView = webSearchDialogTitleTextView;
    this.webSearchLoadingView = webSearchLoadingView;
  }

  /**
   * Returns the top of the inflated hierarchy. All the public fields sit beneath it, so this is
   * the view a caller puts on screen or adds to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no LayoutParams from a container and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityWebSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams of the parent's
    // type from the root's layout attributes. The root still stays detached, so only the check
    // below decides whether it is attached.
    View root = inflater.inflate(R.layout.activity_web_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; when attachToParent is false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so if a lookup fails and bind throws, the root is
    // still left inside parent.
    return bind(root);
  }

  /**
   * Also works on a view inflated by other means, as long as it is a ConstraintLayout that
   * contains every required ID.
   */
  @NonNull
  public static ActivityWebSearchBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error code
    // below; the block ends in a return, so control reaches that code only through a break.
    missingId: {
      // id is set before each lookup so that, on break, it still holds the ID that was not found.
      // For example, if gifSearchButton is absent, the six checks before it have passed and the
      // thirteen after it never run.
      id = R.id.adViewWebSearch;
      // The result takes its type from the variable it is assigned to, so a view with this ID but
      // an incompatible class fails here with ClassCastException instead of being reported as
      // missing.
      AdView adViewWebSearch = ViewBindings.findChildViewById(rootView, id);
      if (adViewWebSearch == null) {
        break missingId;
      }

      id = R.id.cancelDownloadGifButton;
      TextView cancelDownloadGifButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDownloadGifButton == null) {
        break missingId;
      }

      id = R.id.doneDownloadGifButton;
      TextView doneDownloadGifButton = ViewBindings.findChildViewById(rootView, id);
      if (doneDownloadGifButton == null) {
        break missingId;
      }

      id = R.id.gifDownloadLayoutPreviewBarrier;
      LinearLayout gifDownloadLayoutPreviewBarrier = ViewBindings.findChildViewById(rootView, id);
      if (gifDownloadLayoutPreviewBarrier == null) {
        break missingId;
      }

      id = R.id.gifDownloadStickerPreview;
      ImageView gifDownloadStickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (gifDownloadStickerPreview == null) {
        break missingId;
      }

      id = R.id.gifDownloadStickerPreviewLayout;
      LinearLayout gifDownloadStickerPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (gifDownloadStickerPreviewLayout == null) {
        break missingId;
      }

      id = R.id.gifSearchButton;
      Button gifSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (gifSearchButton == null) {
        break missingId;
      }

      id = R.id.gifSearchEditText;
      EditText gifSearchEditText = ViewBindings.findChildViewById(rootView, id);
      if (gifSearchEditText == null) {
        break missingId;
      }

      id = R.id.gifSearchLayout;
      ConstraintLayout gifSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (gifSearchLayout == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.progressBar7;
      ProgressBar progressBar7 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar7 == null) {
        break missingId;
      }

      id = R.id.searchStickersSwitch;
      SwitchCompat searchStickersSwitch = ViewBindings.findChildViewById(rootView, id);
      if (searchStickersSwitch == null) {
        break missingId;
      }

      id = R.id.webSeachingRecyclingView;
      RecyclerView webSeachingRecyclingView = ViewBindings.findChildViewById(rootView, id);
      if (webSeachingRecyclingView == null) {
        break missingId;
      }

      id = R.id.webSeachingTrendingRecyclingView;
      RecyclerView webSeachingTrendingRecyclingView = ViewBindings.findChildViewById(rootView, id);
      if (webSeachingTrendingRecyclingView == null) {
        break missingId;
      }

      id = R.id.webSearchChipLinear;
      LinearLayout webSearchChipLinear = ViewBindings.findChildViewById(rootView, id);
      if (webSearchChipLinear == null) {
        break missingId;
      }

      id = R.id.webSearchChipScrollable;
      HorizontalScrollView webSearchChipScrollable = ViewBindings.findChildViewById(rootView, id);
      if (webSearchChipScrollable == null) {
        break missingId;
      }

      id = R.id.webSearchDialogTitleTextView;
      TextView webSearchDialogTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (webSearchDialogTitleTextView == null) {
        break missingId;
      }

      id = R.id.webSearchLoadingView;
      LinearLayout webSearchLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (webSearchLoadingView == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException if bind was given any other kind of view.
      return new ActivityWebSearchBinding((ConstraintLayout) rootView, adViewWebSearch,
          cancelDownloadGifButton, doneDownloadGifButton, gifDownloadLayoutPreviewBarrier,
          gifDownloadStickerPreview, gifDownloadStickerPreviewLayout, gifSearchButton,
          gifSearchEditText, gifSearchLayout, imageView10, imageView9, linearLayout2, progressBar7,
          searchStickersSwitch, webSeachingRecyclingView, webSeachingTrendingRecyclingView,
          webSearchChipLinear, webSearchChipScrollable, webSearchDialogTitleTextView,
          webSearchLoadingView);
    }
    // getResourceName turns the numeric ID into its full resource name, in the form
    // package:type/entry, so the message names the view as written in the layout instead of giving
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a fully populated binding or this NullPointerException, never null and
    // never a binding with some views unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
