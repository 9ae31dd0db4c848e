/*
 * Hosts a list of community sticker packs backed by a CommunityPacksAdapter, plus an interstitial
 * ad. initViews must run first: it starts loading the ad and installs the adapter that every other
 * method casts to. Calling those methods earlier makes the cast of a null adapter throw. The
 * adapter's trailing callback asks the owner for more packs, which then arrive through addPacks.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.federico.stickerscreatorad3.adapters.CommunityPacksAdapter
import com.example.federico.stickerscreatorad3.databinding.CommunityViewBinding
import com.example.federico.stickerscreatorad3.models.CommunityPackModel
import com.example.federico.stickerscreatorad3.models.MyInterstitialObj
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil

class CommunityTabView (context: Context, attrs: AttributeSet?) : ConstraintLayout(context,attrs){
    private var binding: CommunityViewBinding
    /**
     * Limits the interstitial to the first time the adapter callback fires during this view's
     * lifetime.
     */
    private var adShown = false
    private var mInterstitialAd: MyInterstitialObj

    init {
        binding = CommunityViewBinding.inflate(LayoutInflater.from(context), this, true)
        mInterstitialAd = MyInterstitialObj()
    }

    fun initViews(onPackTap: (CommunityPackModel) -> Unit, loadMore: () -> Unit, activity: Activity) {
        AdsLoaderUtil.loadInterstitial(context, mInterstitialAd)
        binding.communityGeneralRecyclerView.layoutManager = LinearLayoutManager(context)
        // Create a new adapter for a list of pack
        binding.communityGeneralRecyclerView.adapter = CommunityPacksAdapter(context, ArrayList<CommunityPackModel>(), onPackTap){
            if (!adShown) { // Show an ad to user
                mInterstitialAd.showIfNotPro(activity)
                adShown = true
            }
            // Runs on every callback, including the first one, after the ad call.
            loadMore()
        }
    }

    /**
     * A null list is ignored and leaves the adapter unchanged.
     */
    fun addPacks(list: List<CommunityPackModel>?) {
        list?.let {
            (binding.communityGeneralRecyclerView.adapter as CommunityPacksAdapter).addData(it)
        }
    }

    fun getLastPack() : CommunityPackModel? {
        return (binding.communityGeneralRecyclerView.adapter as CommunityPacksAdapter).getLastItemPack()
    }

    /**
     * For example, with 15 items loaded and a limit of 20, this returns true.
     */
    fun loadedLessThan(limit: Int) : Boolean{
        return (binding.communityGeneralRecyclerView.adapter as CommunityPacksAdapter).itemCount < limit
    }

    fun allPacksCount() : Int{
        return (binding.communityGeneralRecyclerView.adapter as CommunityPacksAdapter).itemCount
    }
}
