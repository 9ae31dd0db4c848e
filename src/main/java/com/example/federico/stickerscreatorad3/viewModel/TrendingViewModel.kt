/*
 * Holds the trending images and the tab list as LiveData for the UI, loading content through the
 * Repository singleton with the database's trending DAO inside viewModelScope coroutines. The tab
 * list must be posted first, by initSearchImagesTabs or failedToFetchTrending, because the loaders
 * read tabs back through getTrendingTabValue. With no tabs, getTrendingImages passes null to the
 * repository, and the other loaders return early. postValue is asynchronous, so a value read right
 * after a post may still be the old one.
 */
package com.example.federico.stickerscreatorad3.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.federico.stickerscreatorad3.database.AppDatabase
import com.example.federico.stickerscreatorad3.models.CloudImage
import com.example.federico.stickerscreatorad3.models.CloudImagesConfig
import com.example.federico.stickerscreatorad3.models.TrendingInnerItem
import com.example.federico.stickerscreatorad3.models.TrendingTabsImages
import com.example.federico.stickerscreatorad3.utility.Repository
import kotlinx.coroutines.launch

class TrendingViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Reading cloudConfig before initCloudConfig throws UninitializedPropertyAccessException.
     */
    lateinit var cloudImagesConfig: CloudImagesConfig
    val trendingImages: MutableLiveData<List<TrendingInnerItem>> by lazy {
        MutableLiveData<List<TrendingInnerItem>>()
    }
    val trendingTabsImages: MutableLiveData<List<TrendingTabsImages>> by lazy {
        MutableLiveData<List<TrendingTabsImages>>()
    }

    var appDb = AppDatabase.getInstance(application.applicationContext)

    fun initTrendingImages() {
        getTrendingImages()
    }

    fun getTrendingImages() {
        viewModelScope.launch {
            val repo = Repository.getInstance()
            // Index 0 is the caller's first tab inserted by initSearchImagesTabs.
            val tabList = repo.getTrendingImages(appDb.trendingDao(), getTrendingTabValue(0))

            val tabsContent = trendingTabsImages.value ?: listOf()
            // Mutates the existing first tab object in place, so the reposted list holds the same
            // objects. Nothing is set when the list is empty.
            tabsContent.firstOrNull()?.images = tabList

            trendingImages.postValue(tabList)// Passing the data to the adapter
            trendingTabsImages.postValue(tabsContent)// Passing the data to the UI
        }
    }


    //               *****************************************
    //               |         TabLayout handling            |
    //               *****************************************

    fun initSearchImagesTabs(firstTab: TrendingTabsImages): List<TrendingTabsImages> {
        val repo = Repository.getInstance()
        val tabsList = mutableListOf<TrendingTabsImages>()

        tabsList.addAll(repo.getTrendingTermsList())
        // Inserting at 0 keeps the caller's tab ahead of the repository terms, so position 0
        // always refers to it.
        tabsList.add(0, firstTab)

        trendingTabsImages.postValue(tabsList)
        // The list is returned because the posted value is not yet readable.
        return tabsList
    }

    fun getSearchImages(searchTermIndex: Int) {
        viewModelScope.launch {
            val tabContent = getTrendingTabValue(searchTermIndex) ?: return@launch
            val repo = Repository.getInstance()
            val appendedList = repo.getTrendingTabsList(appDb.trendingDao(), tabContent)
            val tabs = trendingTabsImages.value ?: listOf()

            // Matches by title, so with duplicate titles only the first match is updated.
            tabs.firstOrNull { it.title == tabContent.title }?.images = appendedList.images
            trendingTabsImages.postValue(tabs)
        }
    }

    /**
     * Returns null for a missing or empty list; otherwise indexes directly, so position must be
     * below the list size or it throws.
     */
    private fun getTrendingTabValue(position: Int) : TrendingTabsImages? {
        return when {
            trendingTabsImages.value.isNullOrEmpty() -> null
            else -> trendingTabsImages.value?.let { it[position] }
        }
    }

    fun failedToFetchTrending(firstTab: TrendingTabsImages): List<TrendingTabsImages> {
        val searchTabsList = listOf(firstTab)
        trendingTabsImages.postValue(searchTabsList)// Passing the data to the UI
        return searchTabsList //returning the list of tabs
    }


    //               *****************************************
    //               |        Cloud Images handling          |
    //               *****************************************

    val cloudConfig get() = cloudImagesConfig

    fun initCloudConfig(config: CloudImagesConfig) {
        cloudImagesConfig = config
    }

    fun updateCloudImagesTab(imagesList: ArrayList<CloudImage>) {
        val tabTemp = getTrendingTabValue(0) ?: return
        tabTemp.cloudImages = imagesList
        // Replaces the whole tab list with tab 0 alone, so any search-term tabs are dropped from
        // the UI.
        trendingTabsImages.postValue(listOf(tabTemp))// Passing the data to the UI
    }

}
