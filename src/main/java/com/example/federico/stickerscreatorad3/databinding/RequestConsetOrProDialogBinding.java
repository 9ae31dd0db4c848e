/*
 * Declares the typed view fields and the static factories for the request_conset_or_pro_dialog
 * layout on top of the data binding runtime. The class is abstract: the inflate and bind factories
 * obtain a concrete instance from ViewDataBinding, and a subclass hands the seven views to the
 * protected constructor. Each public overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and defers to its deprecated counterpart, so every path
 * ends in inflateInternal or ViewDataBinding.bind with the same layout id.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.federico.stickerscreatorad3.R;

public abstract class RequestConsetOrProDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView32;

  @NonNull
  public final CardView requestNewConsentButton;

  @NonNull
  public final CardView showPaywallButton;

  @NonNull
  public final Space space5;

  @NonNull
  public final TextView textView77;

  @NonNull
  public final TextView textView78;

  @NonNull
  public final TextView textView78a;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding; the remaining
   * arguments are only stored in the public fields.
   */
  protected RequestConsetOrProDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView32, CardView requestNewConsentButton, CardView showPaywallButton,
      Space space5, TextView textView77, TextView textView78, TextView textView78a) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView32 = imageView32;
    this.requestNewConsentButton = requestNewConsentButton;
    this.showPaywallButton = showPaywallButton;
    this.space5 = space5;
    this.textView77 = textView77;
    this.textView78 = textView78;
    this.textView78a = textView78a;
  }

  @NonNull
  public static RequestConsetOrProDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds nothing beyond the default component; inflation and attachment are left to
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RequestConsetOrProDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RequestConsetOrProDialogBinding>inflateInternal(inflater, R.layout.request_conset_or_pro_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RequestConsetOrProDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, because the delegate passes
    // null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RequestConsetOrProDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RequestConsetOrProDialogBinding>inflateInternal(inflater, R.layout.request_conset_or_pro_dialog, null, false, component);
  }

  public static RequestConsetOrProDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RequestConsetOrProDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the data binding runtime for the binding tied to this layout id for view, then casts
    // the result to this type.
    return (RequestConsetOrProDialogBinding)bind(component, view, R.layout.request_conset_or_pro_dialog);
  }
}
