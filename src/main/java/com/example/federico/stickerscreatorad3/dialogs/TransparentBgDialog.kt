package com.example.federico.stickerscreatorad3.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's floating dialogs: the window background is made transparent so only the
 * layout's own cards show. Subclasses inflate their layout in initRoot and wire it in
 * onViewCreated; they are shown with show(fragmentManager, tag).
 */
abstract class TransparentBgDialog : DialogFragment() {

    /**
     * Returns the dialog's content view, usually the root of the subclass's binding.
     */
    abstract fun initRoot(inflater: LayoutInflater): View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog exists by now (created in onGetLayoutInflater), so its window can be changed.
        DialogsUtility.setTransparentBackground(dialog)
        return initRoot(inflater)
    }
}
