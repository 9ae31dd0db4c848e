/*
 * Supplies one TrendingImagesFragment per tab to a ViewPager, and tells each fragment its tab
 * index through its arguments.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.example.federico.stickerscreatorad3.fragments.pages.TrendingImagesFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED. The tab count is
 * fixed at construction.
 */
class TrendingImagesAdapterFragment(fm: FragmentManager, private val tabCount: Int): FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabCount

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putInt("trending_fragment_index", position)

        val ft = TrendingImagesFragment.createNewInstance()
        ft.arguments = bundle
        return ft
    }
}
