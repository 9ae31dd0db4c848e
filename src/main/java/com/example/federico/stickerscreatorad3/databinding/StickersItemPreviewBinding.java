/*
 * Binds one sticker preview item from stickers_item_preview: a RelativeLayout root holding an
 * EmojiTextView and a SimpleDraweeView. bind finds both by id, either right after inflate or on a
 * root the caller supplies, and throws a NullPointerException naming any id it can't find.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vanniktech.emoji.EmojiTextView;

public final class StickersItemPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmojiTextView stickerAssignedEmojis;

  @NonNull
  public final SimpleDraweeView stickerPreviewDrawee;

  /**
   * Private, so bind is the only way to create an instance; it stores the three views unchanged.
   */
  private StickersItemPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull EmojiTextView stickerAssignedEmojis,
      @NonNull SimpleDraweeView stickerPreviewDrawee) {
    this.rootView = rootView;
    this.stickerAssignedEmojis = stickerAssignedEmojis;
    this.stickerPreviewDrawee = stickerPreviewDrawee;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickersItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent because attaching calls parent.addView. With
   * false, the root is returned detached but still gets layout params from parent.
   */
  @NonNull
  public static StickersItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stickers_item_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickersItemPreviewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name after the block.
    int id;
    // stickerAssignedEmojis is looked up first, so if both ids are missing the message names that
    // one.
    missingId: {
      id = R.id.stickerAssignedEmojis;
      EmojiTextView stickerAssignedEmojis = ViewBindings.findChildViewById(rootView, id);
      if (stickerAssignedEmojis == null) {
        break missingId;
      }

      id = R.id.stickerPreviewDrawee;
      SimpleDraweeView stickerPreviewDrawee = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreviewDrawee == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both children are found; a root of another
      // type throws ClassCastException.
      return new StickersItemPreviewBinding((RelativeLayout) rootView, stickerAssignedEmojis,
          stickerPreviewDrawee);
    }
    // Gives the failed id's full resource name for the message, for example
    // com.example.federico.stickerscreatorad3:id/stickerPreviewDrawee.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
