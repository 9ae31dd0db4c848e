package com.example.federico.stickerscreatorad3

import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The pack index (stickers_creator_packs_info_whatsapp.json) that every pack job writes and reads. */
@RunWith(RobolectricTestRunner::class)
class PackIndexTest {
    private val context = RuntimeEnvironment.getApplication()
    private val root = context.getExternalFilesDir(null)!!

    @Test
    fun packAndStickersWithEmojisAreWrittenAndReadBack() {
        val index = JsonFileManager(context)
        index.writeForTheFirstTime(1, "cats", "me", "$root/cats/a.webp", listOf("😀"), "$root/cats/tray.png", false)
        index.addStickerToJsonArray("$root/cats/b.webp", listOf("🍔", "🐽"), "$root/cats")

        assertEquals(listOf("😀", "🍔🐽"), index.readAssignedEmojis("$root/cats"))
        val pack = JSONObject(File(root, "stickers_creator_packs_info_whatsapp.json").readText())
            .getJSONArray("sticker_packs").getJSONObject(0)
        assertEquals("cats", pack.getString("name"))
        assertEquals("me", pack.getString("publisher"))
        assertEquals("b.webp", pack.getJSONArray("stickers").getJSONObject(1).getString("image_file"))
    }

    @Test
    fun removingAPackLeavesTheOthers() {
        val index = JsonFileManager(context)
        index.writeForTheFirstTime(1, "cats", "me", "$root/cats/a.webp", listOf("😀"), "$root/cats/tray.png", false)
        index.addStickerPackToJsonFile(2, "dogs", "me", "$root/dogs/a.webp", listOf("🐶"), "$root/dogs/tray.png", true)
        index.removePackFromJsonFile("cats")

        assertTrue(index.readAssignedEmojis("$root/cats").isEmpty())
        assertEquals(listOf("🐶"), index.readAssignedEmojis("$root/dogs"))
        assertFalse(File(root, "stickers_creator_packs_info_whatsapp.json").readText().contains("\"cats\""))
    }
}
