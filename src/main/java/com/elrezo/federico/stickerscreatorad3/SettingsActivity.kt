/*
 * Runs the settings screen, where the user edits a stored author name and can repair or reset the
 * pack JSON file through JsonFileManager. The author is read from the "whatsapp_pref" preferences
 * on create and written back on back press. A card menu sits one screen height below its place and
 * slides up when the fab is tapped. A dimmed overlay closes it, and so does back. Two view
 * properties act as shared state: menuLayout's translationY equal to the screen height means the
 * menu is hidden, and a clickable loadingLayout means a JSON job's overlay is up.
 */
package com.elrezo.federico.stickerscreatorad3

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.elrezo.federico.stickerscreatorad3.guide_slides.WhatsAppPackGuideActivity
import com.elrezo.federico.stickerscreatorad3.myWhatsAppUtil.JsonFileManager
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsActivity : AppCompatActivity() {

    private var zippedPacks: ArrayList<String>? = null
    private var alreadyPresent: ArrayList<String>? = null
    private var loadingLayout: View? = null
    private var screenDimentionsReader: ScreenDimentionsReader? = null
    private lateinit var repairJsonView: View
    private lateinit var deleteJsonView: View
    private lateinit var fabRelative: View
    private lateinit var menuLayout: View
    private lateinit var repairFab: View
    private lateinit var authorInput: EditText
    private lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        title = getText(R.string.settings_title)

        screenDimentionsReader = ScreenDimentionsReader(applicationContext)
        authorInput = findViewById(R.id.authorInputEditText)
        prefs = applicationContext.getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE)
        // When no author has been saved yet, the field shows "me".
        authorInput.setText(prefs.getString("author", "me"))
        findViewById<View>(R.id.showWhatsAppGuideTextView).setOnClickListener {
            startActivity(Intent(this, WhatsAppPackGuideActivity::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        loadingLayout = findViewById<View>(R.id.loadingJsonSettingLayout)

        repairJsonView = findViewById(R.id.rippleRepairPacks)
        repairJsonView.setOnClickListener {
            // Any mode other than -2 runs the repair path, so 0 repairs the packs.
            repairJsonFile(0)
        }
        deleteJsonView = findViewById(R.id.rippleResetApp)
        deleteJsonView.setOnClickListener {
            showDeletingDialog()
        }

        fabRelative = findViewById(R.id.settingsFabRelative)
        // The listener reads menuLayout, which is assigned further down, but it only runs after
        // onCreate has finished.
        fabRelative.setOnClickListener(View.OnClickListener {
            if (menuLayout.getTranslationY() != screenDimentionsReader!!.getHeigth()) {
                hideStickersMenu()
            }
        })
        // setOnClickListener makes the view clickable, so this turns that off again and lets
        // touches through until showStickersMenu enables the overlay.
        fabRelative.setClickable(false)

        menuLayout = findViewById(R.id.repairJsonCardView)
        // The menu starts one full screen height down, and this exact value is what the hidden
        // checks in the overlay listener and onBackPressed compare against.
        menuLayout.setTranslationY(screenDimentionsReader!!.getHeigth())
        menuLayout.setAlpha(1F)

        repairFab = findViewById(R.id.repairJsonFab)
        repairFab.setOnClickListener(View.OnClickListener {
            showStickersMenu()
        })

    }

    /**
     * Asks for confirmation before a reset. The dialog cannot be cancelled from outside, so only
     * OK, which calls repairJsonFile(-2), or Cancel closes it.
     */
    private fun showDeletingDialog() {
        val builder = AlertDialog.Builder(this)
        val textView = TextView(applicationContext)
        textView.setText(R.string.warning_message_resetting)
        textView.setPadding(25, 25, 25, 25)
        textView.setTextColor(ContextCompat.getColor(applicationContext, R.color.infoColor))
        builder.setView(textView)
        builder.setTitle(getString(R.string.warning_label_title))
        builder.setPositiveButton(
            getString(R.string.ok_sticker_rename),
            DialogInterface.OnClickListener { dialog, ID ->
                repairJsonFile(-2)
            })
        builder.setNegativeButton(
            getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, id ->
                dialog.cancel()
            })
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }


    /**
     * Lifts repairFab by 88% of its height so the snackbar does not cover it, and lowers it back
     * when the snackbar is dismissed. For example, a 100 px fab moves up 88 px.
     */
    private fun showInfoSnackBar(messageID: Int, visibilityTime: Int) {
        Snackbar.make(fabRelative, getText(messageID), visibilityTime)
            .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar?>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)

                    repairFab.animate().translationY(0F).setDuration(250)
                }
            }).show()
        repairFab.animate().translationY(-repairFab.height * 0.88F).setDuration(200)
    }

    // mode -2 resets the json file, any other value repairs the packs
    private fun repairJsonFile(mode: Int) {
        // Closes the menu first so the loading overlay shows over the bare screen.
        hideStickersMenu()
        // A clickable, opaque overlay takes the touches while the job runs. onBackPressed uses the
        // clickable flag to tell that loading is in progress.
        loadingLayout!!.setClickable(true)
        loadingLayout!!.setAlpha(1F)
        if (mode == -2) {
            // The JsonFileManager call runs on the calling thread before the coroutine starts. A
            // failure is only printed, and the snackbar still appears after the delay.
            try {
                JsonFileManager(applicationContext).resetJsonFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                JsonFileManager(applicationContext).repairPacks(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            // The overlay stays for a fixed 1700 ms whatever the job took. Running on
            // Dispatchers.Main keeps the view changes below on the UI thread.
            delay(1700)
            loadingLayout!!.setClickable(false)
            loadingLayout!!.setAlpha(0F)
            if (mode == -2) {
                showInfoSnackBar(R.string.done_please_delete_packs, Snackbar.LENGTH_SHORT)
            } else showInfoSnackBar(R.string.done_label, Snackbar.LENGTH_SHORT)
        }
    }


    fun showStickersMenu() {
        fabRelative.setClickable(true)
        fabRelative.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.black_overlay))
        // The target is the overlay height minus repairLayout's height. For example, 1800 and 600
        // give a translationY of 1200.
        menuLayout.animate().translationY((-findViewById<View>(R.id.repairLayout).height + fabRelative.height).toFloat())
    }

    /**
     * Puts the offset back to exactly the screen height so the hidden checks match, and makes the
     * overlay transparent and non-clickable again.
     */
    fun hideStickersMenu() {
        fabRelative.setClickable(false)
        fabRelative.setBackgroundColor(Color.TRANSPARENT)
        menuLayout.animate().translationY(screenDimentionsReader!!.getHeigth())

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.settings_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionInfo) {
            startActivity(Intent(this, InfoActivity::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        // Every item counts as handled, but only actionInfo does anything.
        return true
    }

    override fun onBackPressed() {
        // Removes the loading overlay if one is still showing.
        if (loadingLayout!!.isClickable) {
            loadingLayout!!.setClickable(false)
            loadingLayout!!.setAlpha(0F)
        }
        val editor = prefs.edit()
        // An empty field is not saved, so the author stored before is kept. commit writes the
        // value synchronously.
        if (authorInput.text.toString().isNotEmpty()) {
            editor.putString("author", authorInput.text.toString())
            editor.commit()
        }
        // When the menu is open, back only closes it. The activity finishes only when the menu is
        // already hidden.
        if (menuLayout.getTranslationY() != screenDimentionsReader!!.getHeigth()) {
            hideStickersMenu()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }
}
