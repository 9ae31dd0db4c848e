/*
 * Shows one page of trending images, choosing its content from the activity-scoped
 * TrendingViewModel's tab list by an index passed in the arguments. Each time the tab list
 * changes, page 0 shows cloud images only when the list holds exactly one tab. Otherwise page 0,
 * and every other page, shows its tab's images in the Bing list. Clicks in either list are passed
 * to the hosting CloudActivity, so the fragment must run inside one.
 */
package com.example.federico.stickerscreatorad3.fragments.pages

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.activityViewModels

import com.example.federico.stickerscreatorad3.CloudActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.adapters.CloudImagesAdapter
import com.example.federico.stickerscreatorad3.adapters.TrendingBingAdapter
import com.example.federico.stickerscreatorad3.databinding.TrendingImagesFragmentBinding
import com.example.federico.stickerscreatorad3.fragments.BaseFragment
import com.example.federico.stickerscreatorad3.models.TrendingTabsImages
import com.example.federico.stickerscreatorad3.viewModel.TrendingViewModel

class TrendingImagesFragment : BaseFragment() {

    private lateinit var binding: TrendingImagesFragmentBinding
    private val viewModel: TrendingViewModel by activityViewModels()
    /**
     * Holds -1 until onViewCreated reads the real page index from the arguments.
     */
    private var currentIndex = -1
    private val TAG = "TrendingImagesFragment"

    override fun initRoot(inflater: LayoutInflater): View {

        // Inflates with no parent, so the root comes back unattached and the fragment framework
        // adds it to the container.
        binding = TrendingImagesFragmentBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Whoever creates the fragment must put this key in its arguments; requireArguments throws
        // if there is no arguments bundle.
        currentIndex = requireArguments().getInt("trending_fragment_index")

        // The observer follows the view lifecycle and runs again for every new tab list. An index
        // past the end is skipped until a longer list arrives: page 2 with a two-tab list shows
        // nothing.
        viewModel.trendingTabsImages.observe(viewLifecycleOwner) { tabs ->
            if (currentIndex < tabs.size) {
                val tab = tabs[currentIndex]
                if (currentIndex == 0) {
                    // base page
                    initTrendingBasePage(tab)
                } else {
                    initTrendingDynamicPage(tab)
                }
            }
        }
    }

    private fun initTrendingBasePage(tab: TrendingTabsImages) {
        // Reads the current list again to count the tabs. With one tab, page 0 shows cloud images;
        // with two or more, it shows tab 0's Bing images instead.
        val tabs = viewModel.trendingTabsImages.value
        if (tabs != null && tabs.size == 1) {
            Log.d(TAG, "trending $currentIndex init with cloud...")
            binding.cloudTrendingImagesRecycleView.visibility = View.VISIBLE
            binding.trendingBingRecyclerView.visibility = View.GONE

            // A new adapter is created empty on each update and then filled through updateData.
            binding.cloudTrendingImagesRecycleView.adapter =
                CloudImagesAdapter(requireContext(), R.layout.cloud_image_grid_item, arrayListOf()) { imageClicked ->
                    getCloudActivity().showClickedImage(imageClicked)
                }

            (binding.cloudTrendingImagesRecycleView.adapter as CloudImagesAdapter).updateData(tab.cloudImages)
        } else {
            initTrendingDynamicPage(tab)
        }
    }

    private fun initTrendingDynamicPage(tab: TrendingTabsImages) {
        Log.d(TAG, "trending $currentIndex init with bing...")
        binding.cloudTrendingImagesRecycleView.visibility = View.GONE
        binding.trendingBingRecyclerView.visibility = View.VISIBLE

        // The tab's images go straight into a new adapter, so every update replaces the previous
        // one.
        binding.trendingBingRecyclerView.adapter =
            TrendingBingAdapter(requireContext(), tab.images) {  bingImage ->
                getCloudActivity().showClickedBingImage(bingImage)
            }
    }

    private fun getCloudActivity(): CloudActivity {
        // Throws ClassCastException if the host activity is not a CloudActivity.
        return requireActivity() as CloudActivity
    }

    companion object {
        /**
         * Creates a bare instance; the caller must still add the trending_fragment_index argument
         * before the view is created.
         */
        fun createNewInstance(): TrendingImagesFragment {
            return TrendingImagesFragment()
        }
    }
}
