/*
 * Handles the main screen's image-to-sticker flow, pack creation and renaming, and a guide chooser
 * overlay. A picked image is checked for GIF content; a GIF first goes through a crop dialog, then
 * CropFormActivity is started with the image, the preview grid's item count and the current pack
 * path from mainActivityConfig. The pack dialog checks the typed name, creates a directory under
 * the packs storage, registers it through PacksUtils, and for a rename moves the current pack's
 * stickers into it. Snackbar feedback is anchored to welcomeLayout and lifts the chooseImage
 * button while it shows. The lateinit views and config must be assigned before any of these
 * methods run.
 */
package com.elrezo.federico.stickerscreatorad3

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.elrezo.federico.stickerscreatorad3.adapters.PackItemWhatsApp
import com.elrezo.federico.stickerscreatorad3.adapters.WhatsappPackAdapter
import com.elrezo.federico.stickerscreatorad3.guide_slides.StickerBotGuide
import com.elrezo.federico.stickerscreatorad3.guide_slides.WhatsAppFirstGuide
import com.elrezo.federico.stickerscreatorad3.utility.GifUtility
import com.elrezo.federico.stickerscreatorad3.utility.MainActivityConfig
import com.elrezo.federico.stickerscreatorad3.utility.PacksUtils
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import com.elrezo.federico.stickerscreatorad3.utility.dialogsUtility
import com.vanniktech.emoji.EmojiPopup

import java.io.File
import java.io.IOException

class MainActivity : AppCompatActivity() {

    /**
     * Supplies the current pack path, the identifier and animated-pack strings, and the activity
     * used to start the guides.
     */
    private lateinit var mainActivityConfig: MainActivityConfig

    /**
     * Nullable, yet showInfoSnackBar dereferences it with !!, so it must be set before any
     * snackbar is shown.
     */
    private var chooseImage: FloatingActionButton? = null

    /**
     * Dimmed and made clickable while the guide chooser is open, so taps don't reach the views
     * beneath it.
     */
    private lateinit var fabRelative: View

    private lateinit var welcomeLayout: LinearLayout

    private lateinit var previewStickersGridView: RecyclerView

    /**
     * Its adapter must be a WhatsappPackAdapter, or whatsAppAdapterData throws ClassCastException.
     */
    private lateinit var whatsAppgridView: GridView

    private var emojiPopup: EmojiPopup? = null

    internal fun hideSoftKeyboard() {
        // Toggles the soft keyboard only while the emoji popup is showing; nothing happens if
        // emojiPopup was never assigned.
        if (emojiPopup?.isShowing == true) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // toggleSoftInput flips the keyboard's current state rather than only hiding it.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    /**
     * Both branches start CropFormActivity with the same extras; only GIFs pass through the crop
     * dialog first, and the dialog's callback supplies the URI that is sent on.
     */
    private fun createStickerWithInPack( imageUri: Uri?) {
        val contentResolver = this.contentResolver
        // A null URI, or a null stream from openInputStream, throws NullPointerException through
        // the !! operators.
        val imageStream = contentResolver.openInputStream(imageUri!!)

        val gifUtility = GifUtility()
        // use closes the stream once the GIF check returns, so this stream is read only for the
        // check.
        if (imageStream!!.use { gifUtility.uriIsGif(it) }) {
            dialogsUtility.showGifCrop(this, imageUri, 33) { _, imageUri, _ ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setClass(this@MainActivity, CropFormActivity::class.java)
                // This imageUri is the callback's parameter, which shadows the method's own
                // argument.
                intent.putExtra("imagePath", imageUri.toString())
                // The pack size sent is the number of items in the preview grid's adapter.
                intent.putExtra("stickers_in_pack", previewStickersGridView.adapter?.itemCount ?: 0)
                intent.putExtra("pack_name", mainActivityConfig.currentStickerPathPack)
                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.left_out)
            }

        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClass(this, CropFormActivity::class.java)
            intent.putExtra("imagePath", imageUri.toString())
            intent.putExtra("stickers_in_pack", previewStickersGridView.adapter?.itemCount ?: 0)
            intent.putExtra("pack_name", mainActivityConfig.currentStickerPathPack)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }

    internal fun whatsAppAdapterData(): ArrayList<PackItemWhatsApp> {
        // Hands back the adapter's data property, so callers work on the list the grid displays.
        return (whatsAppgridView.adapter as WhatsappPackAdapter).data
    }

    /**
     * visibleLength takes Snackbar duration constants such as LENGTH_SHORT.
     */
    internal fun showInfoSnackBar(messageID: Int, visibleLength: Int) {
        Snackbar.make(welcomeLayout, this.getText(messageID), visibleLength)
            .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                    super.onDismissed(transientBottomBar, event)

                    // Brings the button back to its resting position over 200 ms when the snackbar
                    // goes away, undoing the lift at the end of this method.
                    chooseImage!!.animate().translationY(0f).duration = 200
                }
            }).show()

        // Raises the button by 88% of its height so the snackbar doesn't cover it. For example, a
        // 100 px button moves to translationY -88.
        chooseImage!!.animate().translationY(-chooseImage!!.height * 0.88f).duration = 200
    }

    /**
     * Each option hides the card, clears the overlay's dim and click blocking, and then opens its
     * own guide with a fade transition.
     */
    private fun showStickerBotGuide() {
        fabRelative.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.black_overlay))
        fabRelative.isClickable = true

        val guidelayout = findViewById<View>(R.id.chooseGuideCardView)
        guidelayout.isClickable = true
        guidelayout.visibility = View.VISIBLE

        val whatsappLayout = findViewById<View>(R.id.whatsAppGuideLayoutLinear)
        whatsappLayout.setOnClickListener {
            guidelayout.visibility = View.GONE

            fabRelative.setBackgroundColor(Color.TRANSPARENT)
            fabRelative.isClickable = false

            val whatsAppGuide = Intent(mainActivityConfig.activity, WhatsAppFirstGuide::class.java)
            startActivity(whatsAppGuide)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        val telegramLayout = findViewById<View>(R.id.telegramGuideLayoutLinear)
        telegramLayout.setOnClickListener {
            guidelayout.visibility = View.GONE

            fabRelative.setBackgroundColor(Color.TRANSPARENT)
            fabRelative.isClickable = false

            val stickerBotGuide = Intent(mainActivityConfig.activity, StickerBotGuide::class.java)
            startActivity(stickerBotGuide)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * In rename mode only the name field is shown, so the animated switch stays unchecked and the
     * pack is registered with the non-animated string.
     */
    private fun createNewPack(renamingPack: Boolean) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(if (renamingPack) R.string.rename else R.string.new_pack))

        val input = EditText(this)
        input.hint = getString(R.string.create_new_pack_title)
        input.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                hideSoftKeyboard()
        }
        input.setPadding(30, 60, 30, 50)

        val newStickerPackAnimated = SwitchMaterial(this)
        newStickerPackAnimated.text = getString(R.string.creating_animated_pack)
        newStickerPackAnimated.setPadding(30, 60, 30, 50)


        val layout = LinearLayout(this)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layout.orientation = LinearLayout.VERTICAL

        layout.addView(input)
        // The animated switch and its warning appear only when creating a new pack.
        if (!renamingPack) {
            layout.addView(newStickerPackAnimated)
            val warning = TextView(this)
            warning.text = getString(R.string.animated_warning_importing)
            warning.setPadding(30, 4, 30, 50)
            warning.setTextColor(getColor(R.color.text_warning_color))
            warning.textSize = 13F
            layout.addView(warning)
        }

        builder.setView(layout)

        builder.setPositiveButton(getString(R.string.ok_sticker_rename)) { _, _ ->
            if (newPackageNameIsValid(input)) {
                // The typed name is appended directly to the storage path string, with no
                // separator added here.
                val newStickerDirectory = File(
                    StorageUtils.getPacksStorage(this.applicationContext) + input.text
                )
                // An existing directory is refused, so two packs can never share a name.
                if (!newStickerDirectory.exists()) {
                    if (newStickerDirectory.mkdirs()) {
                        PacksUtils.createStickerPack(newStickerDirectory,
                            mainActivityConfig.identifierStickerPackDirectory,
                            if (newStickerPackAnimated.isChecked) mainActivityConfig.animatedPackString else "identifing pack directory"
                        )

                        if (renamingPack) {
                            try {
                                // The stickers move from the current pack path into the new
                                // directory; a null currentStickerPathPack throws here, and that
                                // is not caught.
                                PacksUtils.moveStickersToNewDirectory(
                                    newStickerDirectory.absolutePath,
                                    mainActivityConfig.currentStickerPathPack!!, this.applicationContext
                                )
                                // The pack menu closes only after the move succeeds.
                                hideStickerPackMenuNoAnimation()

                            } catch (ioe: IOException) {
                                showInfoSnackBar(R.string.notvalid_sticker_rename, Snackbar.LENGTH_SHORT)
                                ioe.printStackTrace()
                            }

                        }
                        // Runs after any successful mkdirs, even when the move failed, so the new
                        // directory still shows up in the list.
                        refreshPackAdapter()
                    } else {
                        showInfoSnackBar(R.string.notvalid_sticker_rename, Snackbar.LENGTH_SHORT)
                    }
                } else {
                    showInfoSnackBar(R.string.notvalid_sticker_rename, Snackbar.LENGTH_SHORT)
                }
            } else {
                showInfoSnackBar(R.string.notvalid_sticker_rename, Snackbar.LENGTH_SHORT)
            }

            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(input.windowToken, 0)
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(input.windowToken, 0)

            dialog.cancel()
        }
        val dialog = builder.create()
        // With the dialog not cancelable, back presses and outside taps do nothing, so only OK or
        // Cancel closes it.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Rejects empty names and names containing '/', '.' or ','. "cats.v2" fails, while "my pack"
     * passes, and so does a name made only of spaces, since isNotEmpty doesn't trim.
     */
    private fun newPackageNameIsValid(input: EditText): Boolean {
        return (input.text.toString().isNotEmpty() && !input.text.toString().contains("/") &&
            !input.text.toString().contains(".") && !input.text.toString().contains(","))
    }
}
