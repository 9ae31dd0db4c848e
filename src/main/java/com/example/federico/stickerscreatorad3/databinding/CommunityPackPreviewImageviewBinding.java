/*
 * Base type for one pack preview image cell. It exposes the progress indicator and the image view,
 * and holds three bindable variables: fullSize, previewImageIndex and packModel. A subclass
 * implements the setters. The static inflate and bind methods inflate or attach the
 * community_pack_preview_imageview layout through ViewDataBinding and DataBindingUtil, optionally
 * with a binding component.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.models.CommunityPackModel;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class CommunityPackPreviewImageviewBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar packPreviewCircularIndicator;
    @NonNull
    public final SimpleDraweeView stickerPreviewDraweeCommunity;


    /**
     * Boxed, so it can be null. The implementation unboxes null to false, which selects the small
     * size.
     */
    @Bindable
    protected Boolean mFullSize;
    @Bindable
    protected int mPreviewImageIndex;
    @Bindable
    protected CommunityPackModel mPackModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers, and it is passed
     * straight to ViewDataBinding.
     */
    protected CommunityPackPreviewImageviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar packPreviewCircularIndicator
        , SimpleDraweeView stickerPreviewDraweeCommunity
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.packPreviewCircularIndicator = packPreviewCircularIndicator;
        this.stickerPreviewDraweeCommunity = stickerPreviewDraweeCommunity;
    }
    /**
     * The implementing setter stores the value, marks its dirty bit and requests a rebind, so a
     * change shows on the next binding pass rather than at once.
     */
    public abstract void setFullSize(@Nullable Boolean FullSize);
    @Nullable
    public Boolean getFullSize() {
        return mFullSize;
    }
    public abstract void setPreviewImageIndex(int PreviewImageIndex);
    public int getPreviewImageIndex() {
        return mPreviewImageIndex;
    }
    public abstract void setPackModel(@Nullable CommunityPackModel PackModel);
    @Nullable
    public CommunityPackModel getPackModel() {
        return mPackModel;
    }
    @NonNull
    public static CommunityPackPreviewImageviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CommunityPackPreviewImageviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the fixed layout under root, attaching only if attachToRoot is
        // true, and returns the binding created for it.
        return ViewDataBinding.<CommunityPackPreviewImageviewBinding>inflateInternal(inflater, R.layout.community_pack_preview_imageview, root, attachToRoot, component);
    }
    @NonNull
    public static CommunityPackPreviewImageviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CommunityPackPreviewImageviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so layout params from a parent are not
        // applied.
        return ViewDataBinding.<CommunityPackPreviewImageviewBinding>inflateInternal(inflater, R.layout.community_pack_preview_imageview, null, false, component);
    }
    public static CommunityPackPreviewImageviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CommunityPackPreviewImageviewBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for an already inflated view of this layout and casts it
        // to this type.
        return (CommunityPackPreviewImageviewBinding)bind(component, view, R.layout.community_pack_preview_imageview);
    }
}
