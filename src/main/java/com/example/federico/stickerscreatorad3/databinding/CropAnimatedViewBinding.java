/*
 * ViewBinding for crop_animated_view that holds the root ConstraintLayout and a Fresco
 * SimpleDraweeView named cropAnimatedImageView. inflate creates the view detached and adds it to
 * the parent only when asked. bind then resolves the single required child. If that child is
 * missing, bind throws NullPointerException carrying the id's resource name.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CropAnimatedViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView cropAnimatedImageView;

  private CropAnimatedViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView cropAnimatedImageView) {
    this.rootView = rootView;
    this.cropAnimatedImageView = cropAnimatedImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropAnimatedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropAnimatedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflating, so the view passed to bind is the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.crop_animated_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropAnimatedViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // Leaving this block by break means the lookup failed; the code after it builds the error from
    // id.
    missingId: {
      id = R.id.cropAnimatedImageView;
      SimpleDraweeView cropAnimatedImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropAnimatedImageView == null) {
        break missingId;
      }

      // Casting the root requires a ConstraintLayout, otherwise ClassCastException.
      return new CropAnimatedViewBinding((ConstraintLayout) rootView, cropAnimatedImageView);
    }
    // Resolves the numeric id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
