/*
 * Each test builds a fresh instance, so the field initialisers rewrite cat.png in red and dog.png
 * in blue before that test calls startApp. Both therefore appear in the Stickers grid. Every test
 * opens a sheet through openStickerSheet, taps one entry, and feeds any outside result back with
 * Robolectric's receiveResult. The test then checks the files on disk and the grid adapter's
 * titles.
 */
package com.example.federico.stickerscreatorad3

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The details sheet of a saved sticker (Stickers tab): edit, export, share, delete with undo, rename. */
@RunWith(RobolectricTestRunner::class)
class StickerSheetTest {
    private val context = RuntimeEnvironment.getApplication()
    private val stickers = File(context.getExternalFilesDir(null), "StickersCreator")
    private val cat = writePng(File(stickers, "cat.png"))
    private val dog = writePng(File(stickers, "dog.png"), android.graphics.Color.BLUE)

    /**
     * The grid adapter, whose item titles are full file paths.
     */
    private fun grid(main: MainActivity) = main.binding.gridView.adapter as StickersMainScreenAdapter

    @Test
    fun exportCopiesIntoThePickedFolderWithoutOverwriting() {
        // The folder that the tree Uri below names as primary:Exported on external storage.
        val folder = File(Environment.getExternalStorageDirectory(), "Exported").apply { mkdirs() }
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AExported")
        val main = startApp()

        openStickerSheet(main, cat).findViewById<View>(R.id.linearLayoutExportSticker).performClick()
        // The tree picker is started for a result, and its intent is needed to deliver the result.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(tree))
        assertTrue(File(folder, "cat.png").readBytes().contentEquals(cat.readBytes()))

        // a file of that name already in the folder is left as it is
        File(folder, "cat.png").writeText("mine")
        openStickerSheet(main, cat).findViewById<View>(R.id.linearLayoutExportSticker).performClick()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(tree))
        assertEquals("mine", File(folder, "cat.png").readText())
    }

    @Test
    fun shareSendsAContentUriThatReadsTheSticker() {
        val main = startApp()
        openStickerSheet(main, cat).findViewById<View>(R.id.linearLayoutShareSticker).performClick()

        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // Reading through the content resolver shows that the Uri resolves to the sticker's bytes.
        val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertTrue(bytes.contentEquals(cat.readBytes()))
    }

    @Test
    fun deleteRemovesTheFileOnDismissAndRestoreKeepsIt() {
        val main = startApp()
        openStickerSheet(main, cat).findViewById<View>(R.id.linearLayoutDeleteSticker).performClick()
        // The item leaves the grid at once, while the file stays on disk until the snackbar ends.
        waitUntil { grid(main).data.none { it.title == cat.path } }
        main.snackbar!!.view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // Undo must put the item back and close the snackbar before the file is checked.
        waitUntil { grid(main).data.any { it.title == cat.path } && !main.snackbar!!.isShownOrQueued }
        idleFor(300)
        assertTrue(cat.exists())

        openStickerSheet(main, dog).findViewById<View>(R.id.linearLayoutDeleteSticker).performClick()
        waitUntil { grid(main).data.none { it.title == dog.path } }
        // Dismissing without undo is what lets the deletion go through.
        main.snackbar!!.dismiss()
        waitUntil { !dog.exists() }
        // Only cat is left listed after the file is gone.
        assertEquals(listOf(cat.path), grid(main).data.map { it.title })
    }

    @Test
    fun renameWithTheSettingsSwitchOnMovesTheFileAndRefusesATakenName() {
        val main = startApp()
        shadowOf(main).clickMenuItem(R.id.actionSettings)
        val settings = follow(main, SettingsActivity::class.java)
        // Renaming is only offered with this switch on; back returns to MainActivity.
        settings.findViewById<View>(R.id.canRenameStickerSwitch).performClick()
        settings.onBackPressed()

        rename(openStickerSheet(main, cat), "dog")
        // The taken name is refused, so both files stay as they were.
        assertTrue(cat.exists() && dog.exists())

        rename(openStickerSheet(main, cat), "my/tiger")
        // The slash is dropped from the name, so "my/tiger" becomes mytiger.png.
        val tiger = File(stickers, "mytiger.png")
        assertTrue(tiger.exists() && !cat.exists())
        // Sorted, because the order of the grid is not what is checked.
        assertEquals(listOf(dog.path, tiger.path), grid(main).data.map { it.title }.sorted())
    }

    private fun rename(sheet: View, name: String) {
        val label = sheet.findViewById<TextView>(R.id.stickerPathTextView)
        // The path label must be visible, which needs the settings switch on.
        assertEquals(View.VISIBLE, label.visibility)
        label.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The first EditText in the dialog's view tree takes the new name.
        views(dialog.window!!.decorView).filterIsInstance<EditText>().first().setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(300)
    }

}
