/*
 * Binds the splash layout's views to final typed fields. The inflate overloads inflate
 * R.layout.activity_splash and pass the result to bind, which takes the root itself as one of the
 * fields and looks the rest up by ID in a fixed order. If any lookup finds nothing, bind throws a
 * NullPointerException that names that ID, so no instance is built with a null field.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Holds the same object as activitySplash, because bind fills both from the one view it
   * receives.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by ID: bind casts the root view itself to RelativeLayout and stores it here.
   */
  @NonNull
  public final RelativeLayout activitySplash;

  @NonNull
  public final RelativeLayout chooseCropLayoutSplash;

  @NonNull
  public final CardView cropChooseDialogSplash;

  @NonNull
  public final TextView currentImportingTextView2;

  @NonNull
  public final ImageView formCropChooseImageViewSplash;

  @NonNull
  public final LinearLayout formCropChooseLayoutSplash;

  @NonNull
  public final LinearLayout loadingSplashLayout;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ImageView smartCutChooseImageViewSplash;

  @NonNull
  public final LinearLayout smartCutChooseLayoutSplash;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  /**
   * Reached only from bind, after all lookups have succeeded, so each argument is non-null.
   */
  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activitySplash, @NonNull RelativeLayout chooseCropLayoutSplash,
      @NonNull CardView cropChooseDialogSplash, @NonNull TextView currentImportingTextView2,
      @NonNull ImageView formCropChooseImageViewSplash,
      @NonNull LinearLayout formCropChooseLayoutSplash, @NonNull LinearLayout loadingSplashLayout,
      @NonNull ProgressBar progressBar2, @NonNull ImageView smartCutChooseImageViewSplash,
      @NonNull LinearLayout smartCutChooseLayoutSplash, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView textView14) {
    this.rootView = rootView;
    this.activitySplash = activitySplash;
    this.chooseCropLayoutSplash = chooseCropLayoutSplash;
    this.cropChooseDialogSplash = cropChooseDialogSplash;
    this.currentImportingTextView2 = currentImportingTextView2;
    this.formCropChooseImageViewSplash = formCropChooseImageViewSplash;
    this.formCropChooseLayoutSplash = formCropChooseLayoutSplash;
    this.loadingSplashLayout = loadingSplashLayout;
    this.progressBar2 = progressBar2;
    this.smartCutChooseImageViewSplash = smartCutChooseImageViewSplash;
    this.smartCutChooseLayoutSplash = smartCutChooseLayoutSplash;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
  }

  /**
   * Returns the root as a RelativeLayout; the returned object is the same one held in
   * activitySplash.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no container layout params and is left unattached
   * for the caller to place.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent lets the inflater build layout params for the root, while attaching is done by addView
   * below; when attachToParent is true, parent must be non-null or parent.addView throws.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout root rather than parent,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so once the labeled block is left by a break it identifies the
   * view that was not found; a successful pass returns from inside the block.
   */
  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any missing child could be reported.
      RelativeLayout activitySplash = (RelativeLayout) rootView;

      id = R.id.chooseCropLayoutSplash;
      // The result is cast to the variable's type, so a view with this ID but another class throws
      // ClassCastException instead of counting as missing.
      RelativeLayout chooseCropLayoutSplash = ViewBindings.findChildViewById(rootView, id);
      if (chooseCropLayoutSplash == null) {
        break missingId;
      }

      id = R.id.cropChooseDialogSplash;
      CardView cropChooseDialogSplash = ViewBindings.findChildViewById(rootView, id);
      if (cropChooseDialogSplash == null) {
        break missingId;
      }

      id = R.id.currentImportingTextView2;
      TextView currentImportingTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (currentImportingTextView2 == null) {
        break missingId;
      }

      id = R.id.formCropChooseImageViewSplash;
      ImageView formCropChooseImageViewSplash = ViewBindings.findChildViewById(rootView, id);
      if (formCropChooseImageViewSplash == null) {
        break missingId;
      }

      id = R.id.formCropChooseLayoutSplash;
      LinearLayout formCropChooseLayoutSplash = ViewBindings.findChildViewById(rootView, id);
      if (formCropChooseLayoutSplash == null) {
        break missingId;
      }

      id = R.id.loadingSplashLayout;
      LinearLayout loadingSplashLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingSplashLayout == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.smartCutChooseImageViewSplash;
      ImageView smartCutChooseImageViewSplash = ViewBindings.findChildViewById(rootView, id);
      if (smartCutChooseImageViewSplash == null) {
        break missingId;
      }

      id = R.id.smartCutChooseLayoutSplash;
      LinearLayout smartCutChooseLayoutSplash = ViewBindings.findChildViewById(rootView, id);
      if (smartCutChooseLayoutSplash == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      // The root appears twice in this call, once as rootView and once as activitySplash.
      return new ActivitySplashBinding((RelativeLayout) rootView, activitySplash,
          chooseCropLayoutSplash, cropChooseDialogSplash, currentImportingTextView2,
          formCropChooseImageViewSplash, formCropChooseLayoutSplash, loadingSplashLayout,
          progressBar2, smartCutChooseImageViewSplash, smartCutChooseLayoutSplash, textView12,
          textView13, textView14);
    }
    // Example: if textView13 were missing, id still holds R.id.textView13 and the message ends
    // with that resource's full name in the form package:id/textView13.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
