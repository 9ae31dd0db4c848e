/*
 * Wraps the sticker_image layout, whose FrameLayout root holds a progress bar and a
 * SimpleDraweeView preview, so callers reach both children through typed fields instead of
 * repeated id lookups. Callers either use inflate, which builds the view tree and hands it to
 * bind, or call bind directly on a tree they already have. bind throws an exception naming the
 * first required id it cannot find.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class StickerImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final SimpleDraweeView stickerPreview;

  private StickerImageBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingProgress,
      @NonNull SimpleDraweeView stickerPreview) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.stickerPreview = stickerPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the new root instead of the
    // parent, while the parent still supplies layout params. The view is attached by hand below,
    // so passing true with a null parent throws.
    View root = inflater.inflate(R.layout.sticker_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.sticker_preview;
      SimpleDraweeView stickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreview == null) {
        break missingId;
      }

      return new StickerImageBinding((FrameLayout) rootView, loadingProgress, stickerPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
