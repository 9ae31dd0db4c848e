/*
 * Concrete binding for the community pack modal that tracks pending work in the bit mask
 * mDirtyFlags. setPack sets 0x2, setAuthor sets 0x4, a change reported by the included author
 * binding sets 0x1, and invalidateAll sets 0x8. Each setter then requests a rebind.
 * executeBindings later copies and clears the mask under the lock, writes the pack id and name
 * into two text views when the pack or invalidate bit is set, and forwards the author to include5
 * when the author or invalidate bit is set. The constructor maps the inflated tree into an array,
 * hands the views to the parent class, and calls invalidateAll so the first pass applies
 * everything.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.federico.stickerscreatorad3.R;

public class CommunityStickerpackModalBindingImpl extends CommunityStickerpackModalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 14 is the size of the bindings array: slot 0 is the root, 1–2 are the text views with
        // expressions, 3 is the included author layout, and 4–13 are the views mapped by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The view in slot 0 contains one include, community_author_layout, whose binding goes
        // into slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"community_author_layout"},
            new int[] {3},
            new int[] {R.layout.community_author_layout});
        // Maps each plain view id to its slot, so mapBindings can place views that carry no
        // binding expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.communityTopLayoutLinearLayout, 4);
        sViewsWithIds.put(R.id.closeCommunityStickersPackModalView, 5);
        sViewsWithIds.put(R.id.previewCommunityStickersCountTextView, 6);
        sViewsWithIds.put(R.id.stickersCommunityGridView, 7);
        sViewsWithIds.put(R.id.stickersCommunityModalCircularProgress, 8);
        sViewsWithIds.put(R.id.viewSpacing5, 9);
        sViewsWithIds.put(R.id.downloadPackCommunityButton, 10);
        sViewsWithIds.put(R.id.textView39, 11);
        sViewsWithIds.put(R.id.downloadPackHintTextView, 12);
        sViewsWithIds.put(R.id.reportPackHintTextView, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CommunityStickerpackModalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an Object[14] using sIncludes and sViewsWithIds; the
        // private constructor then casts each entry to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CommunityStickerpackModalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the single observed field is include5, which reports
        // through onFieldChange with localFieldId 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (com.example.federico.stickerscreatorad3.databinding.CommunityAuthorLayoutBinding) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[9]
            );
        this.communityPackIdTextView.setTag(null);
        // Registers include5 as a child binding, so its changes reach onFieldChange and it is tied
        // to this binding.
        setContainedBinding(this.include5);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.packCommunityPreviewtextView.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find it.
        setRootTag(root);
        // Sets flag 0x8, which both masks in executeBindings include, so the first pass writes
        // every value even if no setter has been called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x8 alone already satisfies both masks 0xa and
                // 0xc.
                mDirtyFlags = 0x8L;
        }
        // include5's own views are not covered by this mask, so it is invalidated too.
        include5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if this binding has dirty bits or the included binding reports
            // pending bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 1 are the ones used in notifyPropertyChanged for pack and author. Any other id
        // returns false, so a caller can tell that nothing was stored; for example, setVariable(2,
        // x) stores nothing.
        if (3 == variableId) {
            setPack((com.example.federico.stickerscreatorad3.models.CommunityPackModel) variable);
        }
        else if (1 == variableId) {
            setAuthor((com.example.federico.stickerscreatorad3.models.AuthorModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPack(@Nullable com.example.federico.stickerscreatorad3.models.CommunityPackModel Pack) {
        // The field is written before the flag is raised, so executeBindings, which reads mPack
        // after taking the flags, sees the new value.
        this.mPack = Pack;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of property 3 (pack), then schedules executeBindings through
        // requestRebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setAuthor(@Nullable com.example.federico.stickerscreatorad3.models.AuthorModel Author) {
        this.mAuthor = Author;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Property id 1 matches the author branch in setVariable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner on, so the included binding follows the same owner.
        include5.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is include5; any other localFieldId returns false.
                return onChangeInclude5((com.example.federico.stickerscreatorad3.databinding.CommunityAuthorLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude5(com.example.federico.stickerscreatorad3.databinding.CommunityAuthorLayoutBinding Include5, int fieldId) {
        switch (fieldId) {
            // fieldId 0 records bit 0x1 and returns true, so the base class treats it as a change;
            // other field ids are ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets bits
        // for the next pass, and those bits are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.federico.stickerscreatorad3.models.CommunityPackModel pack = mPack;
        com.example.federico.stickerscreatorad3.models.AuthorModel author = mAuthor;
        java.lang.String packPackId = null;
        java.lang.String packName = null;

        // 0xa covers pack (0x2) and invalidate-all (0x8). After setPack alone, 0x2 & 0xa = 0x2, so
        // the text is updated; after setAuthor alone, 0x4 & 0xa = 0, so it is left as is.
        if ((dirtyFlags & 0xaL) != 0) {



                // A null pack leaves both strings null, so the two text views are cleared instead
                // of keeping stale values.
                if (pack != null) {
                    // read pack.packId
                    packPackId = pack.getPackId();
                    // read pack.name
                    packName = pack.getName();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.communityPackIdTextView, packPackId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packCommunityPreviewtextView, packName);
        }
        // 0xc covers author (0x4) and invalidate-all (0x8); setting the author on include5 only
        // marks that binding dirty.
        if ((dirtyFlags & 0xcL) != 0) {

            this.include5.setAuthor(author);
        }
        // Runs include5's pending bindings within this pass, so the author views update together
        // with the pack text.
        executeBindingsOn(include5);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include5
        flag 1 (0x2L): pack
        flag 2 (0x4L): author
        flag 3 (0x8L): null
    */

}
