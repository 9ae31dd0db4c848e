/*
 * Exercises the community tab, pack search, pack preview and download, and the download quota.
 * Before each test Firestore, Storage and the Room database are reset and three packs are seeded.
 * Each pack gets a Firestore document plus thumbs.zip, stickers.zip and stickers_final.zip under
 * its author's Storage folder, so the app can list, preview and extract it. Tests reach a pack
 * through communityTab or the search screen, and preview() waits for the modal to show the pack
 * and its author before a button is pressed. signIn and UserSubStatus set the user and the Pro
 * state, and reset() restores the static roots, the signed-in user and the Pro state after each
 * test.
 */
package com.example.federico.stickerscreatorad3

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.database.AppDatabase
import com.example.federico.stickerscreatorad3.databinding.CommunityPackItemBinding
import com.example.federico.stickerscreatorad3.dialogs.CommunityStickersPackModal
import com.example.federico.stickerscreatorad3.models.AuthorModel
import com.example.federico.stickerscreatorad3.models.CommunityPackModel
import com.example.federico.stickerscreatorad3.utility.ProState
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread

/**
 * A tall screen gives the lists room to lay out every card at once. shown() reads only laid-out
 * children, so on a shorter screen it could see fewer cards than were loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class CommunityTest {
    @get:Rule val tmp = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()
    private val oldRoots = FirebaseFirestore.rootDir to FirebaseStorage.rootDir
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * Milliseconds in one day, used to place first-download times a whole number of days in the
     * past.
     */
    private val day = 86_400_000L

    @Before
    fun putThreePacks() {
        FirebaseFirestore.rootDir = tmp.newFolder("firestore")
        FirebaseStorage.rootDir = tmp.newFolder("storage")
        thread { AppDatabase.getInstance(context).clearAllTables() }.join()
        // Author a1 is named "Ann", and preview() waits for that name to confirm the author was
        // loaded.
        db.collection("users").document("a1").set(mapOf("name" to "Ann"))
        // newest first: Cats, Dogs, Birds; tag 1 (real person) on Cats and Birds
        listOf(Triple("p1", "Cats", 1), Triple("p2", "Dogs", 2), Triple("p3", "Birds", 1)).forEachIndexed { i, (id, name, tag) ->
            putPack(id, name, tag, 1_700_000_000L - i * 100)
            val index = """{"identifier":"$id","name":"$name","publisher":"Ann","tray_image_file":"tray.png",
                "stickers":[{"image_file":"1.webp","emojis":["😀"]},{"image_file":"2.webp","emojis":["😎"]}]}"""
            // stickers.zip keeps its entries inside a folder named by the pack id: the two
            // stickers and a sticker_index.json that lists them along with tray.png.
            val stickers = mapOf("$id/1.webp" to webp(), "$id/2.webp" to webp(), "$id/sticker_index.json" to index.toByteArray())
            val dir = File(FirebaseStorage.rootDir, "other_data/users/a1/packs/$id")
            // thumbs.zip holds the two stickers at its top level. The first test expects them as
            // the card's preview images, 1.webp and 2.webp.
            zip(File(dir, "thumbs.zip"), mapOf("1.webp" to webp(), "2.webp" to webp()))
            zip(File(dir, "stickers.zip"), stickers)
            // stickers_final.zip is stickers.zip plus the tray image encoded as PNG, which the
            // downloaded pack folder is expected to contain as tray.png.
            zip(File(dir, "stickers_final.zip"), stickers + ("$id/tray.png" to webp(Bitmap.CompressFormat.PNG)))
        }
    }

    @After
    fun reset() {
        FirebaseFirestore.rootDir = oldRoots.first
        FirebaseStorage.rootDir = oldRoots.second
        FirebaseAuth.getInstance().currentUser = null
        UserSubStatus.instance.proState.value = ProState()
    }

    /**
     * tags always starts with 0 and then the pack's own tag. c_stick is 2, the same as the number
     * of stickers in each archive.
     */
    private fun putPack(id: String, name: String, tag: Int, updated: Long) =
        db.collection("packs").document(id).set(mapOf("pack_id" to id, "aut_id" to "a1", "name" to name,
            "ban" to false, "published" to 1, "type" to 0, "tags" to listOf(0, tag), "c_stick" to 2,
            "update_time" to Timestamp(updated, 0)))

    /**
     * An 8x8 solid blue bitmap, encoded as lossless WEBP by default or as PNG for the tray image.
     */
    private fun webp(format: Bitmap.CompressFormat = Bitmap.CompressFormat.WEBP_LOSSLESS) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(format, 100, it)
    }.toByteArray()

    private fun zip(file: File, entries: Map<String, ByteArray>) {
        // Creates the pack folder if needed. Each entry is written and closed in map order, and
        // use() closes the archive even if a write throws.
        file.parentFile!!.mkdirs()
        ZipOutputStream(file.outputStream()).use { z ->
            entries.forEach { (name, bytes) -> z.putNextEntry(ZipEntry(name)); z.write(bytes); z.closeEntry() }
        }
    }

    private fun signIn(anonymous: Boolean, downloads: Int, firstDownloadDaysAgo: Int) {
        // The uid "me" also names the user document written below, whose down_count and
        // first_download hold the user's download history for the quota.
        FirebaseAuth.getInstance().currentUser = FirebaseUser("me", anonymous)
        db.collection("users").document("me").set(mapOf("name" to "me", "down_count" to downloads,
            "first_download" to Timestamp(Date(System.currentTimeMillis() - firstDownloadDaysAgo * day))))
    }

    /**
     * Reads the current uid's user document and returns its down_count. After a download, the
     * tests wait for this value to grow by one.
     */
    private fun downloads() = db.collection("users").document(FirebaseAuth.getInstance().uid!!).get().result.toObject(AuthorModel::class.java)!!.down_count

    /**
     * Maps each laid-out card back to its CommunityPackModel through its data binding, so the
     * resulting order is the order on screen.
     */
    private fun shown(list: RecyclerView) =
        list.children.map { DataBindingUtil.getBinding<CommunityPackItemBinding>(it)!!.packModel!! }.toList()

    private fun communityTab(main: MainActivity): RecyclerView {
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_community
        val list = main.binding.communityView.findViewById<RecyclerView>(R.id.communityGeneralRecyclerView)
        // Waits until all three seeded packs appear as bound cards before any test taps one.
        waitUntil { shown(list).size == 3 }
        return list
    }

    /** Taps the pack's card and waits for its preview (author and stickers) in the modal. */
    private fun preview(activity: androidx.appcompat.app.AppCompatActivity, list: RecyclerView, name: String): CommunityStickersPackModal {
        list.children.first { DataBindingUtil.getBinding<CommunityPackItemBinding>(it)!!.packModel!!.name == name }
            .findViewById<View>(R.id.communityPackItemCardView).performClick()
        lateinit var modal: CommunityStickersPackModal
        waitUntil {
            // While the modal fragment is missing, the lambda returns false. Once it exists, it
            // must be resumed and bound to this pack and to author Ann before the test goes on.
            modal = activity.supportFragmentManager.findFragmentByTag("community_pack_modal") as CommunityStickersPackModal? ?: return@waitUntil false
            modal.isResumed && modal.binding.pack?.name == name && modal.binding.author?.name == "Ann"
        }
        return modal
    }

    @Test
    fun anonymousUserSignsInWithGoogleAndDownloadsAListedPack() {
        val main = startApp()
        val list = communityTab(main)
        // Once every card's thumbsReady is true, its previewImages are expected to be the files
        // from thumbs.zip.
        waitUntil { shown(list).all { it.thumbsReady.get() == true } }
        assertEquals(listOf("Cats", "Dogs", "Birds"), shown(list).map { it.name })
        assertEquals(listOf("1.webp", "2.webp"), shown(list)[0].previewImages.map { File(it).name }.sorted())

        // the start signed in anonymously: a tap launches Google's sign-in, not the preview
        list.getChildAt(0).findViewById<View>(R.id.communityPackItemCardView).performClick()
        // Takes the for-result start so that receiveResult can answer it the way the sign-in
        // screen would.
        val signIn = shadowOf(main).nextStartedActivityForResult.intent
        assertTrue(signIn.action!!.startsWith("com.google.android.gms.auth."))
        // Google's part: the chosen account with its id token, in the extra Google's sign-in screen sets
        val account = GoogleSignInAccount.zab("""{"id":"g1","tokenId":"token-g1","expirationTime":"0","obfuscatedIdentifier":"g1","grantedScopes":[]}""")
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        // The returned account replaces the anonymous user. A user document for the new uid then
        // has to appear, because downloads() reads it.
        assertFalse(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
        waitUntil { db.collection("users").document(FirebaseAuth.getInstance().uid!!).get().result.exists() }

        val modal = preview(main, list, "Cats")
        assertEquals(2, modal.binding.stickersCommunityGridView.adapter!!.itemCount)
        modal.binding.downloadPackCommunityButton.performClick()
        // The download extracts the pack into a folder named after it under external files,
        // switches to the packs tab, lists the folder in the WhatsApp adapter and adds the name to
        // the packs index JSON. The count goes from 0 to 1.
        val pack = File(context.getExternalFilesDir(null), "Cats")
        waitUntil { main.binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_packs }
        assertTrue(File(pack, "1.webp").exists() && File(pack, "tray.png").exists())
        assertEquals(listOf(pack.path), main.whatsAppAdapterData().map { it.title })
        assertTrue(File(context.getExternalFilesDir(null), "stickers_creator_packs_info_whatsapp.json").readText().contains("\"Cats\""))
        waitUntil { downloads() == 1 }
    }

    @Test
    fun aPackWithNoTagsStillShowsWhenTheListComesFromTheCache() {
        // Fish has an empty tags list and the oldest update_time, so a fourth card must appear
        // both from Firestore and from the cached copy.
        db.collection("packs").document("p4").set(mapOf("pack_id" to "p4", "aut_id" to "a1", "name" to "Fish",
            "ban" to false, "published" to 1, "type" to 0, "tags" to listOf<Int>(), "c_stick" to 2,
            "update_time" to Timestamp(1_600_000_000L, 0)))
        repeat(2) {   // the second start reads the list back from the local cache
            val main = startApp()
            main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_community
            waitUntil { main.binding.communityView.allPacksCount() == 4 }
        }
    }

    @Test
    fun tappingTheLastPackLoadsTheNextPage() {
        (4..8).forEach { putPack("p$it", "Pack $it", 2, 1_600_000_000L - it) }
        val main = startApp()
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_community
        val tab = main.binding.communityView
        // Packs p4 to p8 are older than the seeded three, each one second older than the last,
        // making eight in all. The first load stops at seven, so p8 arrives only with the next
        // page.
        waitUntil { tab.allPacksCount() == 7 }
        val list = tab.findViewById<RecyclerView>(R.id.communityGeneralRecyclerView)
        // Scrolling to position 6 gives the last loaded card a view holder; tapping its
        // tapAndLoadingViewCard requests the next page.
        list.scrollToPosition(6)
        idleFor(200)
        list.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<View>(R.id.tapAndLoadingViewCard).performClick()
        waitUntil { tab.allPacksCount() == 8 }
        assertEquals("p8", tab.getLastPack()!!.packId)
    }

    @Test
    fun freeUserWithTheWeeksThreeDownloadsUsedCannotDownloadAFourth() {
        // Three downloads, the first only a day ago, fall inside a free user's window. A fourth is
        // refused with "3/3" in the toast, no folder is written and the count stays at 3.
        signIn(anonymous = false, downloads = 3, firstDownloadDaysAgo = 1)
        val main = startApp()
        preview(main, communityTab(main), "Dogs").binding.downloadPackCommunityButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.packs_limit_reached, "3/3") }
        assertFalse(File(context.getExternalFilesDir(null), "Dogs").exists())
        assertEquals(3, downloads())
    }

    @Test
    fun proUserSearchesByTagAndDownloadsAResult() {
        signIn(anonymous = true, downloads = 2, firstDownloadDaysAgo = 0)
        // Pro with 2 downloads today is below the Pro limit of 5 used in downloadQuotaWindows. The
        // anonymous user reaches the preview from the search screen without a sign-in step.
        UserSubStatus.instance.proState.value = ProState(subActive = true)
        val main = startApp()
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_community
        main.binding.fabNewSticker.performClick()
        val search = follow(main, SearchPacksActivity::class.java)

        // The REAL_PERSON chip is taken at that tag's ordinal in the tag row. The search keeps
        // Cats and Birds in newest-first order and leaves out Dogs.
        val realPerson = search.binding.packsTagsLinearLayout.getChildAt(CommunityPackModel.CloudTags.REAL_PERSON.ordinal)
        realPerson.findViewById<View>(R.id.customChipCard).performClick()
        search.binding.searchPacksButton.performClick()
        waitUntil { shown(search.binding.searchPacksRecyclerView).isNotEmpty() }
        assertEquals(listOf("Cats", "Birds"), shown(search.binding.searchPacksRecyclerView).map { it.name })

        preview(search, search.binding.searchPacksRecyclerView, "Birds").binding.downloadPackCommunityButton.performClick()
        // The count goes from the seeded 2 to 3 once the pack is saved.
        waitUntil { downloads() == 3 }
        assertTrue(File(context.getExternalFilesDir(null), "Birds/2.webp").exists())
        val index = File(context.getExternalFilesDir(null), "stickers_creator_packs_info_whatsapp.json").readText()
        assertTrue(index.contains("\"Birds\""))
    }

    @Test
    fun turningTheDeviceAfterASearchKeepsTheSearchScreen() {
        UserSubStatus.instance.proState.value = ProState(subActive = true)
        val main = startApp()
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_community
        main.binding.fabNewSticker.performClick()
        // Built from the plain start through an ActivityController, which is what allows
        // recreate() to be called below.
        val search = Robolectric.buildActivity(SearchPacksActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        search.get().binding.searchPacksButton.performClick()
        waitUntil { shown(search.get().binding.searchPacksRecyclerView).isNotEmpty() }
        // recreate() puts the activity through a configuration change. After half a second idle,
        // the search screen must still be open and not finishing.
        search.recreate()
        idleFor(500)
        assertFalse(search.get().isFinishing)
    }

    @Test
    fun reportSendsAnEmailNamingThePack() {
        signIn(anonymous = false, downloads = 0, firstDownloadDaysAgo = 0)
        val main = startApp()
        preview(main, communityTab(main), "Dogs").binding.reportPackHintTextView.performClick()
        // The report opens a chooser whose EXTRA_INTENT carries the mail. Its subject names the
        // pack id, p2 for Dogs.
        val mail = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Report P_id: p2", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(listOf("abuse@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun downloadQuotaWindows() {
        val now = System.currentTimeMillis()
        // Builds an author with count downloads, the first one daysAgo days before now.
        // canDownload takes the Pro flag, the limit and the current time.
        fun author(count: Int, daysAgo: Int) = AuthorModel(down_count = count, first_download = Timestamp(Date(now - daysAgo * day)))
        // free: 3 within the week; the count starts over once the first download is 6 days old
        assertFalse(author(3, 5).canDownload(false, 3, now))
        // Same count, but the first download is 7 days old, so the earlier three no longer block a
        // download.
        assertTrue(author(3, 7).canDownload(false, 3, now))
        // Pro: 5 a day, again the next day
        assertTrue(author(4, 0).canDownload(true, 5, now))
        // Five today reaches the Pro limit of 5. The same five with the first a day earlier belong
        // to an older window and allow another download.
        assertFalse(author(5, 0).canDownload(true, 5, now))
        assertTrue(author(5, 1).canDownload(true, 5, now))
    }
}
