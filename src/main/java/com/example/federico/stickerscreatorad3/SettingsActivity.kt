/*
 * Settings screen that keeps an author name and a rename toggle in the "whatsapp_pref"
 * preferences, lists imported PNG images with a removal dialog, and opens a slide-up menu to
 * repair or reset the sticker pack JSON. The menu card is hidden by moving it down by the screen
 * height. Its translationY is the open or closed state that the overlay click, the back handling
 * and the repair flow all read. Repair and reset run before a coroutine keeps the loading overlay
 * up for 1.7 seconds and then shows a snackbar. Back always saves a non-empty author name, then
 * either closes the menu or leaves.
 */
package com.example.federico.stickerscreatorad3

import android.annotation.SuppressLint
import android.content.Context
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.adapters.RecycleAdapterImportedImage
import com.example.federico.stickerscreatorad3.databinding.ActivitySettingsBinding
import com.example.federico.stickerscreatorad3.guide_slides.CropGuide
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.DataGetter
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Needed because launchRemoveDialog refreshes the whole adapter after removing one item.
 */
@SuppressLint("NotifyDataSetChanged")
class SettingsActivity : AppCompatActivity() {

    private lateinit var binding : ActivitySettingsBinding

    private lateinit var authorInput : EditText
    private lateinit var prefs: SharedPreferences

    private lateinit var repairJsonView: View
    private lateinit var deleteJsonView: View
    /**
     * Shown by setting alpha 1 and making it clickable; onBackPressed reads isClickable as the
     * "loading shown" flag.
     */
    private lateinit var loadingLayout: View

    /**
     * Dimmed backdrop behind the menu; it is clickable only while the menu is open, so it doesn't
     * catch touches otherwise.
     */
    private lateinit var fabRelative : View
    /**
     * A translationY equal to the screen height means hidden; any other value is treated as open.
     */
    private lateinit var menuLayout : View
    private lateinit var repairFab: View

    private lateinit var recycleAdapterImportedImage: RecycleAdapterImportedImage

    /**
     * Cancelled in onDestroy so the delayed coroutine doesn't touch views after the activity is
     * gone.
     */
    private var loadingJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getText(R.string.settings_title)
        AdsLoaderUtil.loadBanner(binding.adViewSettings)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)

        authorInput = findViewById(R.id.authorInputEditText)
        prefs = applicationContext.getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE)
        // Falls back to "me" when no author has been saved.
        val s = prefs.getString("author", "me")
        authorInput.setText(s);

        loadingLayout = findViewById(R.id.loadingJsonSettingLayout);
        repairJsonView = findViewById(R.id.rippleRepairPacks)
        // Any mode other than -2 takes the repair branch of repairJsonFile.
        repairJsonView.clickWithHaptic {
            repairJsonFile(0)
        }

        deleteJsonView = findViewById(R.id.rippleResetApp)
        deleteJsonView.clickWithHaptic {
            showDeletingDialog()
        }

        fabRelative = findViewById(R.id.settingsFabRelative)
        fabRelative.clickWithHaptic{
            // Closes the menu only when it is not already at the hidden offset. hideStickersMenu
            // animates to this same value, so the test matches once that animation ends.
            if(menuLayout.translationY != ScreenDimentionsReader.getReader(applicationContext)!!.heigth.toFloat()){
                hideStickersMenu()
            }
        }

        // The switch mirrors CAN_RENAME_STICKERS_KEY, and each toggle is written in the background
        // with apply.
        binding.canRenameStickerSwitch.isChecked = prefs.getBoolean("CAN_RENAME_STICKERS_KEY", false)
        binding.canRenameStickerSwitch.setOnCheckedChangeListener { _, enabled ->
            prefs.edit().putBoolean("CAN_RENAME_STICKERS_KEY", enabled ).apply()
        }

        // The menu starts hidden, so the backdrop starts unclickable; showStickersMenu turns it
        // back on.
        fabRelative.isClickable = false;

        menuLayout = findViewById(R.id.repairJsonCardView)
        // Moves the card off screen by the full screen height, the same value used later to test
        // whether it is hidden.
        menuLayout.translationY = ScreenDimentionsReader.getReader(applicationContext)!!.heigth.toFloat()
        menuLayout.alpha = 1f

        repairFab = findViewById(R.id.repairJsonFab)
        repairFab.clickWithHaptic {
            showStickersMenu()
        }

        val recycler = findViewById<RecyclerView>(R.id.importedRecycledView)
        recycler.layoutManager =  LinearLayoutManager(applicationContext , LinearLayoutManager.HORIZONTAL, false)
        recycleAdapterImportedImage = RecycleAdapterImportedImage(this, getImportedImages())
        recycler.adapter = recycleAdapterImportedImage

        // Hides the whole card when the imported directory has no PNGs.
        if(recycleAdapterImportedImage.itemCount < 1){
            findViewById<View>(R.id.importedCardView).visibility = View.GONE
        }

        // The guide link is wired only for subscribers and is hidden for everyone else.
        if(UserSubStatus.getInstance().subAvailable()){
            val telegramGuideTextView = findViewById<View>(R.id.showTelegramGuideTextView2)
            telegramGuideTextView.clickWithHaptic {
                startActivity(Intent(this, CropGuide::class.java))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }else{
            findViewById<View>(R.id.showTelegramGuideTextView2).visibility = View.GONE
        }
    }

    /**
     * Deletes the file at path and removes position from data. The list only changes on screen if
     * data is the list the adapter shows, since the only refresh is notifyDataSetChanged.
     */
    fun launchRemoveDialog(path:String, data : ArrayList<*>, position: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.sure_to_remove_imported_image))
        builder.setPositiveButton(getString(R.string.ok_sticker_rename)) { dialog, _ ->
            val file = File(path)
            file.delete()

            data.removeAt(position)
            recycleAdapterImportedImage.notifyDataSetChanged()
            // When the last image is removed, the card is hidden, as onCreate does for an empty
            // directory.
            if(data.isEmpty()){
                findViewById<View>(R.id.importedCardView).visibility = View.GONE
            }
            dialog.cancel()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
        val alertDialog = builder.create()
        // Not cancelable, so only the two buttons close it.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Gathers preview data for the .png files in the imported emojis directory.
     */
    private fun getImportedImages() = run {
        val directory = StorageUtils.getImportedEmojisDirectory(applicationContext).path
        DataGetter.getPreviewStickersData(directory, ".png")
    }

    private fun showDeletingDialog(){
        val builder = AlertDialog.Builder(this)
        val textView = TextView(applicationContext).apply {
            setText(R.string.warning_message_resetting)
            setPadding(25, 25, 25, 25)
            setTextColor(ContextCompat.getColor(applicationContext, R.color.infoColor))
        }
        builder.setView(textView)
        builder.setTitle(getString(R.string.warning_label_title))
        // Confirming runs the reset path by passing mode -2.
        builder.setPositiveButton(getString(R.string.ok_sticker_rename)) { _, _ -> repairJsonFile(-2) }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Anchored on the backdrop view. While the bar shows, the FAB rises by 88% of its height, for
     * example 88px for a 100px FAB, and it drops back when the bar is dismissed.
     */
    private fun showInfoSnackBar(messageID : Int, visibleLength : Int){
        val bar = Snackbar.make(fabRelative, getText(messageID), visibleLength).addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                repairFab.animate().translationY(0f).setDuration(250)
            }
        })
        bar.show()
        repairFab.animate().translationY(-repairFab.height.toFloat() * .88f).setDuration(200)
    }

    /**
     * Mode -2 resets the JSON and any other mode repairs packs. Both run at once on the calling
     * thread, and failed is set by an exception or by a negative repairPacks result.
     */
    private fun repairJsonFile(mode:Int){
        // Closes the menu first so the loading overlay is not drawn behind an open card.
        hideStickersMenu()
        loadingLayout.isClickable = true
        loadingLayout.alpha = 1f
        var failed = false
        if(mode == -2) {
            try {
                val jsonManager = JsonFileManager(applicationContext);
                jsonManager.resetJsonFile()
            } catch (exc: Exception) {
                exc.printStackTrace()
                failed = true
            }
        }
        else{
            try {
                val jsonManager = JsonFileManager(applicationContext);
                if (jsonManager.repairPacks(this) < 0) failed = true
            }catch(exc : Exception){
                exc.printStackTrace()
                failed = true
            }
        }
        // Keeps the overlay up for 1700ms after the work is done, then hides it and picks the
        // snackbar: error, the reset message, or done.
        loadingJob = CoroutineScope(Dispatchers.Main).launch {
            delay(1700)
            loadingLayout.isClickable = false
            loadingLayout.alpha = 0f
            if(failed) {
                showInfoSnackBar(R.string.generic_error, Snackbar.LENGTH_SHORT)
                return@launch
            }
            if(mode == -2) showInfoSnackBar(R.string.done_please_delete_packs, Snackbar.LENGTH_SHORT) else
                showInfoSnackBar(R.string.done_label , Snackbar.LENGTH_SHORT)
        }
    }

    private fun showStickersMenu() {
        fabRelative.isClickable = true;
        fabRelative.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.black_overlay))
        // Target is the backdrop height minus the repair layout height. For example, with a 1900px
        // backdrop and a 600px layout, the card moves to 1300px.
        menuLayout.animate().translationY(-findViewById<View>(R.id.repairLayout).height +  fabRelative.height.toFloat())
    }

    private fun hideStickersMenu() {
        fabRelative.isClickable = false
        fabRelative.setBackgroundColor(Color.TRANSPARENT);
        // Returns the card to the screen height offset that onCreate, the backdrop click and
        // onBackPressed all treat as hidden.
        menuLayout.animate().translationY(ScreenDimentionsReader.getReader(applicationContext)!!.heigth.toFloat())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.settings_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                UiUtility.performHaptic(window.decorView)
                onBackPressed()
            }

            R.id.actionInfo -> {
                startActivity(Intent(this, InfoActivity::class.java));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
        // Returns true for every item, including ids not handled above.
        return true
    }

    override fun onBackPressed() {
        // Only hides the overlay; loadingJob keeps running and hides it again later.
        if(loadingLayout.isClickable) {
            loadingLayout.isClickable = false
            loadingLayout.alpha = 0f
        }

        val prefEditor = prefs.edit()
        // An empty field leaves the stored author as it was; commit writes at once, before the
        // activity may finish.
        if(authorInput.text.toString().isNotEmpty()) {
            prefEditor.putString("author", authorInput.text.toString())
            prefEditor.commit()
        }

        // The first back closes an open menu; the activity only finishes when the menu is already
        // hidden.
        if(menuLayout.translationY == ScreenDimentionsReader.getReader(applicationContext)!!.heigth.toFloat()) {
            super.onBackPressed()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }else {
            hideStickersMenu()
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the banner loaded in onCreate.
        binding.adViewSettings?.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.adViewSettings?.resume()
    }

    /** Called before the activity is destroyed.  */
    override fun onDestroy() {
        // Cancels the pending coroutine before teardown so it can't reach views afterwards.
        loadingJob?.cancel()
        super.onDestroy()
        binding.adViewSettings?.destroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Resumes the banner once creation is complete, as well as in onResume.
        binding.adViewSettings?.resume()
    }
}
