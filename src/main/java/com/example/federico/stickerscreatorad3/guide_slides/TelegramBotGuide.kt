/*
 * Runs a full-screen, three-slide guide on AppIntro2, with each slide a TelegramBotSlide built
 * from its own layout resource. onCreate sets up the slides and the bar in order, and back, skip
 * and done each close with a fade transition.
 */
package com.example.federico.stickerscreatorad3.guide_slides

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.example.federico.stickerscreatorad3.R
import com.github.paolorotolo.appintro.AppIntro2

class TelegramBotGuide : AppIntro2(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //hide status bar
        try {
            // FLAG_FULLSCREEN hides the status bar. A failure is only logged, so the guide still
            // opens, with the bar visible.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } catch (e: Exception) {
            Log.d("Exception hideBars", e.message!!)
        }

        //Guide slides
        setTitle(R.string.telegram_stickers_title)

        // Slides appear in the order they are added, so layouts 1, 2 and 3 show in that sequence.
        // Adding a step takes a new layout and a new line here.
        addSlide(TelegramBotSlide(R.layout.telegram_bot_slide_1))
        addSlide(TelegramBotSlide(R.layout.telegram_bot_slide_2))
        addSlide(TelegramBotSlide(R.layout.telegram_bot_slide_3))




        setBarColor(ContextCompat.getColor(applicationContext, R.color.colorPrimaryDark))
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
        // Calling finish and then overridePendingTransition makes the fade apply to this
        // activity's exit.
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
