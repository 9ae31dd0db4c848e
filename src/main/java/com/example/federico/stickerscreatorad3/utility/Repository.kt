/*
 * Serves trending images, community packs and author profiles, answering from local DAO caches
 * while the cached rows count as fresh and otherwise loading from the cloud and writing the result
 * back. Trending data is grouped by a term string: the weekly trending set uses a fixed term, and
 * each tab uses its title. Packs and authors are read with Firestore queries. The only shared
 * state is the config set by initRepo; until it is called, the term list is empty and tab caches
 * never expire by age.
 */
package com.example.federico.stickerscreatorad3.utility

import android.util.Log
import com.example.federico.stickerscreatorad3.models.AuthorModel
import com.example.federico.stickerscreatorad3.models.CommunityPackModel
import com.example.federico.stickerscreatorad3.models.TrendingInnerItem
import com.example.federico.stickerscreatorad3.models.TrendingInnerItemUrls
import com.example.federico.stickerscreatorad3.models.TrendingTabsImages
import com.example.federico.stickerscreatorad3.models.database.AuthorEntity
import com.example.federico.stickerscreatorad3.models.database.CommunityPackEntity
import com.example.federico.stickerscreatorad3.models.database.TrendingImageEntity
import com.example.federico.stickerscreatorad3.utility.database.AuthorDao
import com.example.federico.stickerscreatorad3.utility.database.CommunityPackDao
import com.example.federico.stickerscreatorad3.utility.database.TrendingImagesDao
import com.google.firebase.firestore.Query
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await
import java.util.ArrayList
import java.util.Date

class Repository {

    companion object {
        @JvmField var instance: Repository = Repository()
        fun getInstance() = instance
    }

    /**
     * Stays null until initRepo runs; getTrendingTabsList and getTrendingTermsList read it.
     */
    private var config: RepositoryConfig? = null
    private val TAG = "REPOSITORY"

    fun initRepo(
        key: String,
        trendingBingList: List<String>,
        trendingCaching: Int
    ) {
        val config = RepositoryConfig(
            key,
            trendingBingList,
            trendingCaching
        )

        this.config = config

        Log.d(TAG, "Repo config-> $config")
    }

    suspend fun getTrendingImages(
        dao: TrendingImagesDao,
        trendingTabValue: TrendingTabsImages?
    ): List<TrendingInnerItem> {

        // A tab that already holds images is returned unchanged, with no database or network
        // access.
        return if (trendingTabValue != null && trendingTabValue.hasImages()) {
            trendingTabValue.images
        } else {
            val term = "trending_week_img"
            val images = dao.getByTerm(term)
            // Only the first row is checked, because every row of a term is written in one
            // saveImagesToDb batch with the same date.
            if (images.isNotEmpty() && !images.first()
                    .trendingImageExpired()
            ) {
                Log.d(TAG, "Loading trending images from DB")
                images.map {
                    TrendingInnerItem(
                        TrendingInnerItemUrls(
                            it.thumbUrl,
                            it.originalUrl
                        )
                    )
                }
            } else {
                Log.d(TAG, "Fetching trending images")
                // The term's old rows are deleted before the new batch is inserted, so stale and
                // fresh rows never mix under one term.
                dao.dropTrendingByTerm(term)
                val tabImages = CloudUtility.fetchTrendingImages()
                saveImagesToDb(dao, term, tabImages)
                tabImages
            }
        }

    }

    suspend fun getTrendingTabsList(
        dao: TrendingImagesDao,
        termTab: TrendingTabsImages
    ): TrendingTabsImages {
        val term = termTab.title
        return if (termTab.hasImages()) {
            termTab
        } else {
            val entitiesPetTrendingImages = dao.getByTerm(term)
            // Without a config the cached images never expire
            if (entitiesPetTrendingImages.isNotEmpty() &&
                !(config?.let {
                    entitiesPetTrendingImages.first()
                        .olderThan(it.trendingTermsCachingDays)
                } ?: false)
            ) {
                Log.d(TAG, "Loading $term images from DB")
                val list = entitiesPetTrendingImages.map {
                    TrendingInnerItem(
                        TrendingInnerItemUrls(
                            it.thumbUrl,
                            it.originalUrl
                        )
                    )
                }
                TrendingTabsImages(term, list)

            } else {
                Log.d(TAG, "Fetching $term images")
                dao.dropTrendingByTerm(term)
                val tabImages = CloudUtility.getTrendingImages(term)
                saveImagesToDb(dao, term, tabImages)
                TrendingTabsImages(term, tabImages)
            }
        }
    }

    private suspend fun saveImagesToDb(
        mTrendingImagesDao: TrendingImagesDao,
        term: String,
        results: List<TrendingInnerItem>
    ) {
        // Row ids are the batch time in milliseconds plus the index; a batch at time 5000 with two
        // images gets "5000_0" and "5000_1".
        val time = Date().time
        val itemList = arrayListOf<TrendingImageEntity>()
        results.forEachIndexed { index, trendingInnerItem ->
            itemList.add(
                TrendingImageEntity(
                    time.toString() + "_" + index,
                    term,
                    trendingInnerItem.originalUrl,
                    trendingInnerItem.thumbUrl,
                    TimestampUtility.dbTodayDate
                )
            )
        }
        mTrendingImagesDao.insertAll(itemList)
    }

    fun getTrendingTermsList(): List<TrendingTabsImages> {
        // Produces one empty TrendingTabsImages per configured term, ready to be filled by
        // getTrendingTabsList.
        return config?.trendingList?.map {
            TrendingTabsImages(
                it
            )
        }.orEmpty()
    }

    suspend fun getCachedPacks(
        dao: CommunityPackDao,
        packsQuery: Query,
        newPacksDate: Date,
        lastItemUpdatingTime: Long? = null
    ): List<CommunityPackModel> {
        // Passing any lastItemUpdatingTime skips the cache lookup and forces a cloud fetch; its
        // value is not otherwise read.
        val cachedPacks: List<CommunityPackEntity> =
            if (lastItemUpdatingTime != null)
                ArrayList()
            else
                dao.getByCreationTime(
                    newPacksDate.time,
                    7
                )
        return if (cachedPacks.isNotEmpty()) {
            Log.d(TAG, "Found packs, loading from db!")
            cachedPacks.map { it.toCommunityPackModel() }

        } else {
            Log.d(TAG, "Packs not found. Fetching from Cloud...")
            val packList = arrayListOf<CommunityPackModel>()

            val cloudPacks = packsQuery.get().await()
            for (cloudPack in cloudPacks.documents) {

                // The non-null assertion throws if a document cannot be mapped, and this method
                // does not catch it.
                val cPack = cloudPack.toObject(CommunityPackModel::class.java)!!
                cPack.packId = cloudPack.id
                packList.add(cPack)

                Log.d(TAG, "Packs from cloud -> ${cPack.packId}")
            }

            //db save
            if (cachedPacks.isEmpty()) {
                // Each entity carries newPacksDate.time, the same value getByCreationTime searches
                // with, so a later call with that date is answered from the database.
                val updateEntityList = packList.map {
                    CommunityPackEntity.fromCommunityPack(
                        it,
                        newPacksDate.time
                    )
                }
                dao.insertAll(updateEntityList)
            }

            packList
        }
    }

    /**
     * Runs the query with no cache lookup and no database write; the document id is stored in
     * packId.
     */
    suspend fun getPacksFromQuery(
        query: Query,
    ): List<CommunityPackModel> {
        val packList = arrayListOf<CommunityPackModel>()

        val cloudPacks = query.get().await()
        for (cloudPack in cloudPacks.documents) {

            val cPack = cloudPack.toObject(CommunityPackModel::class.java)!!
            cPack.packId = cloudPack.id
            packList.add(cPack)
        }
       return packList
    }

    suspend fun getCachedAuthor(
        dao: AuthorDao,
        id: String
    ): AuthorModel? {
        try {
            // The query is built before the cache lookup, so it is created even when the cached
            // author is used.
            val authorQuery = CloudUtility.getProfileModelQuery(id)

            val cachedAuthor = dao.getById(id)

            // downloaded_seconds is multiplied by 1000 to get milliseconds, so a value of 100 is
            // passed as 100000; the cached author is reused only while it is not 2 days old.
            return if (cachedAuthor != null
                && !TimestampUtility.cloudTimestampIsNDaysOlder(
                    cachedAuthor.downloaded_seconds * 1000,
                    2
                )
            ) {
                Log.d(TAG, "Found Author, loading from db!")
                cachedAuthor.toModel()

            } else {
                Log.d(TAG, "Author not found. Fetching...")
                val cloudAuthor = authorQuery.get().await()
                val authorModel = cloudAuthor.toObject(AuthorModel::class.java)!!
                dao.insertAll(listOf(AuthorEntity.fromModel(authorModel, id)))
                authorModel
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure ends here and the method returns null. This covers the query, the
            // network, the database, or toObject yielding null under the non-null assertion.
            e.printStackTrace()
        }
        // Reached only after a non-cancellation exception was caught.
        return null
    }
}
