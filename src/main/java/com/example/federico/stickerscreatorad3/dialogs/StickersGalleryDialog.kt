/*
 * Shows a dialog that lists the packs and stickers supplied by the host MainActivity, with
 * controls to close it and to open the gallery. initRoot inflates the view binding. onViewCreated
 * then wires the click handlers, fills a list adapter with packs and a four-column grid adapter
 * with stickers, and switches the empty-state views to match that data. Every data call goes
 * through the mainActivity getter, so the dialog only works when hosted by MainActivity.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.adapters.NestedPackAdapter
import com.example.federico.stickerscreatorad3.adapters.NestedStickersAdapter
import com.example.federico.stickerscreatorad3.databinding.StickersGalleryViewBinding
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel

class StickersGalleryDialog : TransparentBgDialog() {

    private lateinit var binding: StickersGalleryViewBinding
    val dialogsViewModel by activityViewModels<DialogsViewModel>()

    override fun initRoot(inflater: LayoutInflater): View {
        // binding is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        binding = StickersGalleryViewBinding.inflate(layoutInflater)
        return binding.root
    }

    companion object{
        fun newInstance(): StickersGalleryDialog {
            return StickersGalleryDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.closeGalleryStickersImageView.clickWithHaptic {
            // hide this fragment
            dismiss()
        }

        binding.stickersGalleryOpenGalleryTextView.clickWithHaptic {
            // Any exception thrown while opening the gallery is caught and becomes a short
            // generic-error toast. activity?.let skips the toast when the dialog is already
            // detached.
            try {
                mainActivity.openGalleryFromStickerGallery()
            } catch (e: Exception) {
                activity?.let {
                    Toast.makeText(
                        it,
                        R.string.generic_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // An empty pack list shows the no-packs layout. The check at the end of this method uses
        // the same condition to hide the list itself.
        if (mainActivity.getPacksFromSelectedPack()
                .isEmpty()
        ) {
            binding.noPacksLayoutGallery.visibility = View.VISIBLE
        } else {
            binding.noPacksLayoutGallery.visibility = View.GONE
        }

        // nested adapters
        //packs
        NestedPackAdapter(
            requireContext(),
            mainActivity.getPacksFromSelectedPack()
        ).also {
            binding.nestedPacksListView.adapter = it
        }

        // stickers
        binding.stickersNestedGridView.layoutManager = GridLayoutManager(requireContext(), 4)
        // Visibility is set in two passes: first from whether data is empty, then overridden below
        // when the pack is animated.
        NestedStickersAdapter(
            requireContext(),
            mainActivity.getStickersData(),
            false
        ).also { nestedStickersAdapter ->
            // set the visibility
            if (nestedStickersAdapter.data.isEmpty()) {
                binding.noStickersGalleryTextView.visibility = View.VISIBLE
                binding.stickersNestedGridView.visibility = View.GONE
            } else {
                binding.noStickersGalleryTextView.visibility = View.GONE
                binding.stickersNestedGridView.visibility = View.VISIBLE
            }
            // show the open gallery button
            binding.stickersGalleryOpenGalleryTextView.visibility = View.VISIBLE
            // if the pack is animated, hide the stickers grid and the open gallery button
            if ((requireActivity() as MainActivity).packIsAnimated()) {
                // This runs after the empty check and wins over it. An animated pack shows the
                // no-stickers text even when data has items, and hides the open-gallery button
                // made visible just above.
                binding.noStickersGalleryTextView.visibility = View.VISIBLE
                binding.stickersNestedGridView.visibility = View.GONE
                binding.stickersGalleryOpenGalleryTextView.visibility = View.GONE
            }
            binding.stickersNestedGridView.adapter = nestedStickersAdapter
        }

        // set the visibility of the packs list
        if (mainActivity.getPacksFromSelectedPack().size < 1) {
            binding.nestedPacksListView.visibility = View.GONE
        } else {
            binding.nestedPacksListView.visibility = View.VISIBLE
        }
    }

    /**
     * This is resolved on each access. requireActivity throws IllegalStateException when the
     * fragment is detached, and the unchecked cast throws ClassCastException for any host other
     * than MainActivity.
     */
    private val mainActivity: MainActivity
        get() = (requireActivity() as MainActivity)
}
