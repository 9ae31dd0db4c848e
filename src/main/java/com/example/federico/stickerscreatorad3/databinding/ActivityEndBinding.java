/*
 * Binds the activity_end layout, whose RelativeLayout root also serves as the field activityEnd,
 * together with one TextView found below the root. The inflate methods build the tree and call
 * bind, which throws if textView3 is missing and otherwise returns an object pointing into that
 * tree.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class ActivityEndBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout activityEnd;

    @NonNull
    public final TextView textView3;

    private ActivityEndBinding(@NonNull RelativeLayout rootView,
        @NonNull RelativeLayout activityEnd, @NonNull TextView textView3) {
        this.rootView = rootView;
        this.activityEnd = activityEnd;
        this.textView3 = textView3;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEndBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_end, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEndBinding bind(@NonNull View rootView) {
        // The root is itself the activityEnd view, so it is cast rather than looked up, and
        // activityEnd and getRoot return the same object. A root that is not a RelativeLayout
        // throws ClassCastException here, before the lookup runs.
        RelativeLayout activityEnd = (RelativeLayout) rootView;

        int id = R.id.textView3;
        TextView textView3 = ViewBindings.findChildViewById(rootView, id);
        if (textView3 == null) {
            // The numeric id is turned into its resource name so the message says which view the
            // layout lacks.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ActivityEndBinding((RelativeLayout) rootView, activityEnd, textView3);
    }
}
