/*
 * Wraps the pack_nested_item layout, a LinearLayout root with a TextView and a RecyclerView.
 * inflate builds the tree and forwards it to bind, which looks up both children and returns an
 * instance only if both exist.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class PackNestedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nestedPackNameTextView;

  /**
   * Only a reference to the list view: this class sets no adapter or layout manager, so the caller
   * must supply them.
   */
  @NonNull
  public final RecyclerView nestedPackStickersRecycleView;

  private PackNestedItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nestedPackNameTextView,
      @NonNull RecyclerView nestedPackStickersRecycleView) {
    this.rootView = rootView;
    this.nestedPackNameTextView = nestedPackNameTextView;
    this.nestedPackStickersRecycleView = nestedPackStickersRecycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackNestedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackNestedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params for the root are resolved against parent when it is non-null; attachToParent
    // true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.pack_nested_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackNestedItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The text view is checked before the list, so if both are missing the exception names
      // nestedPackNameTextView.
      id = R.id.nestedPackNameTextView;
      TextView nestedPackNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nestedPackNameTextView == null) {
        break missingId;
      }

      id = R.id.nestedPackStickersRecycleView;
      RecyclerView nestedPackStickersRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (nestedPackStickersRecycleView == null) {
        break missingId;
      }

      return new PackNestedItemBinding((LinearLayout) rootView, nestedPackNameTextView,
          nestedPackStickersRecycleView);
    }
    // Only reached via break; id is the one assigned just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
