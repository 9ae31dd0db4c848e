/*
 * Binds the whasapp_pack_slide layout, a LinearLayout root holding one VideoView. inflate builds
 * the tree and passes its root to bind. bind finds the VideoView by id and throws a
 * NullPointerException with its resource name if it is absent.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class WhasappPackSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VideoView videoViewPack;

  /**
   * Private; only bind calls it, once the VideoView has been found.
   */
  private WhasappPackSlideBinding(@NonNull LinearLayout rootView, @NonNull VideoView videoViewPack) {
    this.rootView = rootView;
    this.videoViewPack = videoViewPack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhasappPackSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhasappPackSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back; a non-null parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.whasapp_pack_slide, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhasappPackSlideBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out with its id in `id`.
    int id;
    missingId: {
      id = R.id.videoViewPack;
      VideoView videoViewPack = ViewBindings.findChildViewById(rootView, id);
      if (videoViewPack == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the lookup
      // succeeds.
      return new WhasappPackSlideBinding((LinearLayout) rootView, videoViewPack);
    }
    // Reached only through the break, with id still set to videoViewPack's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
