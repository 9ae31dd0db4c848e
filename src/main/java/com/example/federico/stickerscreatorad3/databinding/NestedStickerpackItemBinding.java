/*
 * Wraps the nested_stickerpack_item layout, a LinearLayout root with one SimpleDraweeView child.
 * It gives typed access to that image view once bind has confirmed it exists.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class NestedStickerpackItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view exposed; SimpleDraweeView is declared in the com.facebook.drawee package,
   * not in the Android framework.
   */
  @NonNull
  public final SimpleDraweeView nestedStickerPackImageDrawee;

  private NestedStickerpackItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView nestedStickerPackImageDrawee) {
    this.rootView = rootView;
    this.nestedStickerPackImageDrawee = nestedStickerPackImageDrawee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NestedStickerpackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach, so the caller adds the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NestedStickerpackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here; attaching happens next and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.nested_stickerpack_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NestedStickerpackItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before the lookup so that, on a null result, the code after the block can
      // report it.
      id = R.id.nestedStickerPackImageDrawee;
      SimpleDraweeView nestedStickerPackImageDrawee = ViewBindings.findChildViewById(rootView, id);
      if (nestedStickerPackImageDrawee == null) {
        break missingId;
      }

      return new NestedStickerpackItemBinding((LinearLayout) rootView, nestedStickerPackImageDrawee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
