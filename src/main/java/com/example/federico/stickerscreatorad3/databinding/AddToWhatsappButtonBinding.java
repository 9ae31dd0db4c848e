/*
 * Wraps the add_to_whatsapp_button layout, whose root ConstraintLayout is the only view it
 * exposes; inflate builds the view and bind wraps it without looking up any children.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.federico.stickerscreatorad3.R;

public final class AddToWhatsappButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AddToWhatsappButtonBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToWhatsappButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToWhatsappButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but attaching by hand keeps the returned view as this layout's
    // root; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.add_to_whatsapp_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddToWhatsappButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new AddToWhatsappButtonBinding((ConstraintLayout) rootView);
  }
}
