package com.example.federico.stickerscreatorad3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.example.federico.stickerscreatorad3.custom_views.SmartCroppingView
import android.widget.ImageView
import android.widget.SeekBar
import android.graphics.drawable.BitmapDrawable
import com.example.federico.stickerscreatorad3.guide_slides.CropFormGuide
import com.example.federico.stickerscreatorad3.guide_slides.CropGuide
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CropTest {
    private val context = RuntimeEnvironment.getApplication()

    /** A 400x400 photo: white background with a red square in the middle. */
    private fun photo(): Uri {
        val file = File(context.cacheDir, "picked/photo.png").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawRect(120f, 120f, 280f, 280f, Paint().apply { color = Color.RED })
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Main screen -> Stickers tab -> new sticker -> Gallery -> the picker returns [picked]. */
    private fun pickFromGallery(picked: Uri): MainActivity {
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val main = startApp()
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_stickers
        idleFor(300)
        main.binding.fabNewSticker.performClick()
        idleFor(300)
        val source = main.supportFragmentManager.findFragmentByTag("new_sticker_source_dialog") as DialogFragment
        source.requireView().findViewById<View>(R.id.imageSorceForStickerGalleryButton).performClick()
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).nextStartedActivity.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        idleFor(300)
        return main
    }

    private fun chooseCrop(main: MainActivity, smart: Boolean) {
        val dialog = main.supportFragmentManager.findFragmentByTag("choose_crop_dialog") as DialogFragment
        dialog.requireView().findViewById<View>(if (smart) R.id.smartCutChooseLayout else R.id.formCropChooseLayout).performClick()
    }

    private fun stroke(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        for (i in 1..10) {
            val x = fromX + (toX - fromX) * i / 10
            val y = fromY + (toY - fromY) * i / 10
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, toY, 0))
    }

    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /** The cut EraseActivity got: the red subject in the middle, transparent corners; its pixels. */
    private fun assertCutOut(erase: EraseActivity): IntArray {
        val cut = BitmapFactory.decodeFile(Uri.parse(erase.intent.getStringExtra("choosenBitmap")).path)
        assertEquals(Color.RED, cut.getPixel(cut.width / 2, cut.height / 2))
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)))
        return IntArray(cut.width * cut.height).also { cut.getPixels(it, 0, cut.width, 0, 0, cut.width, cut.height) }
    }

    /** CropFormActivity after its guide: picks the circle and goes forward. */
    private fun circleCut(form: CropFormActivity): EraseActivity {
        idleFor(500)
        assertEquals(CropFormGuide::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        form.findViewById<ViewGroup>(R.id.customBottomMenuScrollableChild).getChildAt(1).performClick()
        shadowOf(form).clickMenuItem(R.id.actionBarSkipForwardButton)
        return follow(form, EraseActivity::class.java)
    }

    /** CropActivity after its guide: a subject stroke on the red square, background strokes on the white, forward. */
    private fun smartCut(crop: CropActivity): EraseActivity {
        assertEquals(CropGuide::class.java.name, shadowOf(crop).nextStartedActivity.component!!.className)
        idleFor(800)
        val view = find(crop.window.decorView, SmartCroppingView::class.java)!!
        val w = view.width.toFloat()
        val items = crop.findViewById<ViewGroup>(R.id.customBottomMenuLayout)
        items.getChildAt(1).performClick()          // subject
        stroke(view, w * 0.4f, w * 0.5f, w * 0.6f, w * 0.5f)
        items.getChildAt(2).performClick()          // background
        stroke(view, w * 0.05f, w * 0.05f, w * 0.95f, w * 0.05f)
        stroke(view, w * 0.05f, w * 0.95f, w * 0.95f, w * 0.95f)
        shadowOf(crop).clickMenuItem(R.id.actionBarSkipForwardButton)
        return follow(crop, EraseActivity::class.java)
    }

    private fun noWhiteLeft(pixels: IntArray) = assertTrue(pixels.none { Color.alpha(it) == 255 && Color.green(it) > 200 })

    @Test
    fun galleryPngThroughSmartCutReachesEraseWithTheBackgroundRemoved() {
        val main = pickFromGallery(photo())
        chooseCrop(main, smart = true)
        noWhiteLeft(assertCutOut(smartCut(follow(main, CropActivity::class.java))))
    }

    @Test
    fun autoCutFallsBackToTheSegmentationExecutorAndReachesErase() {
        val main = pickFromGallery(photo())
        chooseCrop(main, smart = true)
        val crop = follow(main, CropActivity::class.java)
        shadowOf(crop).nextStartedActivity   // the guide
        idleFor(800)
        crop.findViewById<View>(R.id.customBottomMenuAutoFab).performClick()
        idleFor(300)
        val dialog = crop.supportFragmentManager.findFragmentByTag("AutoCutDialog") as DialogFragment
        val shown = dialog.requireView().findViewById<ImageView>(R.id.autoCutDialogImageView)
        waitUntil { shown.drawable is BitmapDrawable }
        dialog.requireView().findViewById<View>(R.id.autoCutDoneTextView).performClick()
        val cut = BitmapFactory.decodeFile(Uri.parse(follow(crop, EraseActivity::class.java).intent.getStringExtra("choosenBitmap")).path)
        assertEquals(Color.RED, cut.getPixel(cut.width / 2, cut.height / 2))
    }

    @Test
    fun freeUserPastThreeSmartCropsGetsThePaywallInsteadOfErase() {
        context.getSharedPreferences("stickers_settings_cloud", 0).edit().putInt("smartCropCount", 2).commit()
        val main = pickFromGallery(photo())
        chooseCrop(main, smart = true)
        val crop = follow(main, CropActivity::class.java)
        smartCut(crop)                                           // the third one
        while (shadowOf(crop).nextStartedActivity != null) Unit  // EraseActivity's guide
        shadowOf(crop).clickMenuItem(R.id.actionBarSkipForwardButton)
        idleFor(1500)
        assertEquals(null, shadowOf(crop).nextStartedActivity)
        assertEquals(context.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun galleryPngThroughTheCircleReachesEraseCutToTheCircle() {
        val main = pickFromGallery(photo())
        chooseCrop(main, smart = false)
        assertCutOut(circleCut(follow(main, CropFormActivity::class.java)))
    }

    @Test
    fun galleryGifFrameChosenOnTheSeekBarIsCut() {
        val gif = File(context.cacheDir, "picked/anim.gif").apply { parentFile!!.mkdirs() }
        javaClass.getResourceAsStream("/three_frames.gif")!!.use { gif.writeBytes(it.readBytes()) }
        val main = pickFromGallery(Uri.fromFile(gif))
        val dialog = main.supportFragmentManager.findFragmentByTag("choose_image_source_dialog") as DialogFragment
        dialog.requireView().findViewById<SeekBar>(R.id.chooseFrameSeekBar).progress = 2   // the red frame
        dialog.requireView().findViewById<View>(R.id.formCropFrameChooseLayout).performClick()
        assertCutOut(circleCut(follow(main, CropFormActivity::class.java)))
    }

    @Test
    fun sharedImageReachesSmartCutFromTheSplash() {
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo())
        val splash = Robolectric.buildActivity(SplashActivity::class.java, send).setup().get()
        waitUntil { splash.findViewById<View>(R.id.chooseCropLayoutSplash).visibility == View.VISIBLE }
        splash.findViewById<View>(R.id.smartCutChooseLayoutSplash).performClick()
        noWhiteLeft(assertCutOut(smartCut(follow(splash, CropActivity::class.java))))
    }
}
