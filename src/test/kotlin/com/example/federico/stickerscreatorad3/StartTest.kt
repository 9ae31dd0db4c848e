/*
 * Tests that start the app through startApp and check what MainActivity lists, and what the first
 * run brings over from the older layout under external storage into the app's own files folder.
 * Each test prepares its files before startApp, because the listing and the import both happen
 * while the app starts. The two import tests differ only in whether the old ImportedEmojis folder
 * and the old index file exist. In each case the old pack must still end up in the new root.
 */
package com.example.federico.stickerscreatorad3

import android.os.Environment
import android.view.View
import com.example.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.example.federico.stickerscreatorad3.adapters.WhatsappPackAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The Robolectric application; getExternalFilesDir(null) on it is the new root that every
     * assertion reads.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun launcherReachesMainWithSavedStickersAndPacks() {
        // Written before the start so that the main screen's first listing already finds it.
        val sticker = writePng(File(context.getExternalFilesDir(null), "StickersCreator/sticker_1.png"))
        val pack = makePack(context, "cats")

        val main = startApp()

        // On start, the Packs tab is the selected one.
        assertEquals(R.id.bottom_navigation_packs, main.binding.bottomNavigationView.selectedItemId)
        val packs = main.binding.whatsAppgridView.adapter as WhatsappPackAdapter
        // Adapter titles are full paths, so the folder returned by makePack is the expected title.
        assertEquals(listOf(pack.path), packs.data.map { it.title })
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_stickers
        // Gives the Stickers tab time to fill its grid before the adapter is read.
        idleFor(500)
        assertEquals(View.VISIBLE, main.binding.gridView.visibility)
        val stickers = main.binding.gridView.adapter as StickersMainScreenAdapter
        assertEquals(listOf(sticker.path), stickers.data.map { it.title })
    }

    @Test
    fun firstRunWithoutOldImportedEmojisStillImportsTheOldPacks() {
        val old = Environment.getExternalStorageDirectory()
        // The old stickers folder gets a sticker but no ImportedEmojis subfolder, which is the
        // case this test covers.
        writePng(File(old, "Android/data/${context.packageName}/StickersCreator/old_sticker.png"))
        val oldPack = File(old, "dogs").apply { mkdirs() }
        // The marker file is what makes the folder count as a pack; its text is the same as in
        // makePack.
        File(oldPack, PACK_MARKER).writeText("identifing pack directory")
        writePng(File(oldPack, "1.png"))

        startApp()

        assertTrue(File(context.getExternalFilesDir(null), "dogs/1.png").exists())
    }

    @Test
    fun firstRunImportsTheOldStorageLayout() {
        val old = Environment.getExternalStorageDirectory()
        // An index with an empty pack list, so the assertion below can compare the text exactly.
        File(old, "stickers_creator_packs_info_whatsapp.json").writeText("""{"sticker_packs":[]}""")
        val oldStickers = File(old, "Android/data/${context.packageName}/StickersCreator")
        writePng(File(oldStickers, "old_sticker.png"))
        File(oldStickers, "ImportedEmojis").mkdirs()
        val oldPack = File(old, "dogs").apply { mkdirs() }
        File(oldPack, PACK_MARKER).writeText("identifing pack directory")
        writePng(File(oldPack, "1.png"))

        startApp()

        val root = context.getExternalFilesDir(null)!!
        // The index must arrive with its text unchanged.
        assertEquals("""{"sticker_packs":[]}""", File(root, "stickers_creator_packs_info_whatsapp.json").readText())
        assertTrue(File(root, "StickersCreator/old_sticker.png").exists())
        // Both the sticker and the marker must be in the new pack folder, so that the pack is
        // still recognised there.
        assertTrue(File(root, "dogs/1.png").exists() && File(root, "dogs/$PACK_MARKER").exists())
    }
}
