/*
 * Runs a full-screen, two-slide guide for decorating, built on AppIntro2. onCreate adds the slides
 * in display order and styles the bar. Back, skip and done each leave the activity with a fade
 * transition.
 */
package com.example.federico.stickerscreatorad3.guide_slides

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.example.federico.stickerscreatorad3.R
import com.github.paolorotolo.appintro.AppIntro2

class GifOverlayGuide : AppIntro2(){
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate has to run first, so the intro's layout exists before flags are set and
        // slides are added.
        super.onCreate(savedInstanceState)

        //hide status bar
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } catch (e: Exception) {
            Log.d("Exception hideBars", e.message!!)
        }

        //Guide slides
        setTitle(R.string.decorate_title)
        addSlide(GifOverlaySlide1())
        addSlide(GifOverlaySlide2())


        setBarColor(ContextCompat.getColor(applicationContext, R.color.colorPrimaryDark))
        // With the skip button hidden, users leave by finishing the slides or by pressing back.
        showSkipButton(false)
        isProgressButtonEnabled = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onSkipPressed(currentFragment: Fragment) {
        super.onSkipPressed(currentFragment)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onDonePressed(currentFragment: Fragment) {
        super.onDonePressed(currentFragment)
        // overridePendingTransition comes right after finish, so the fade replaces the default
        // closing animation of this activity.
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
