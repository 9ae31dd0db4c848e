/*
 * Holds typed references to the three RecyclerViews and the CustomBottomMenu of the
 * memes_decorations_images layout, under a ConstraintLayout root. The inflate methods create the
 * view tree from that layout and hand it to bind. bind alone checks that each of the four views
 * exists and builds the instance, so a returned object never carries a null field.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.custom_views.CustomBottomMenu;

public final class MemesDecorationsImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView importedImagesGifOverlayLayout;

  @NonNull
  public final RecyclerView importedImportedGifOverlayLayout;

  @NonNull
  public final RecyclerView importedStickersGifOverlayLayout;

  @NonNull
  public final CustomBottomMenu memesDecorationBottomMenu;

  /**
   * Private: the only caller is bind, which passes views already checked for null.
   */
  private MemesDecorationsImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView importedImagesGifOverlayLayout,
      @NonNull RecyclerView importedImportedGifOverlayLayout,
      @NonNull RecyclerView importedStickersGifOverlayLayout,
      @NonNull CustomBottomMenu memesDecorationBottomMenu) {
    this.rootView = rootView;
    this.importedImagesGifOverlayLayout = importedImagesGifOverlayLayout;
    this.importedImportedGifOverlayLayout = importedImportedGifOverlayLayout;
    this.importedStickersGifOverlayLayout = importedStickersGifOverlayLayout;
    this.memesDecorationBottomMenu = memesDecorationBottomMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemesDecorationsImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemesDecorationsImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from parent.
    // addView then attaches it only when asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.memes_decorations_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemesDecorationsImagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so if several views are missing, the exception names the first
      // of them; here importedImagesGifOverlayLayout is checked before the others.
      id = R.id.importedImagesGifOverlayLayout;
      RecyclerView importedImagesGifOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (importedImagesGifOverlayLayout == null) {
        break missingId;
      }

      id = R.id.importedImportedGifOverlayLayout;
      RecyclerView importedImportedGifOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (importedImportedGifOverlayLayout == null) {
        break missingId;
      }

      id = R.id.importedStickersGifOverlayLayout;
      RecyclerView importedStickersGifOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (importedStickersGifOverlayLayout == null) {
        break missingId;
      }

      id = R.id.memesDecorationBottomMenu;
      // The lookup is generic, so the found view is returned as CustomBottomMenu; a view with this
      // id but of another type fails with ClassCastException at this assignment.
      CustomBottomMenu memesDecorationBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (memesDecorationBottomMenu == null) {
        break missingId;
      }

      return new MemesDecorationsImagesBinding((ConstraintLayout) rootView,
          importedImagesGifOverlayLayout, importedImportedGifOverlayLayout,
          importedStickersGifOverlayLayout, memesDecorationBottomMenu);
    }
    // Only reached through a break, with id still holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
