package com.example.federico.stickerscreatorad3.guide_slides

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * One page of the Telegram bot guide. The pages differ only by layout, so the layout id is passed
 * in, e.g. TelegramBotSlide(R.layout.telegram_bot_slide_1). It is kept in the arguments, so the
 * fragment manager can rebuild the page through the no-argument constructor.
 */
class TelegramBotSlide() : Fragment() {
    constructor(layoutId: Int) : this() {
        arguments = Bundle().apply { putInt("layoutId", layoutId) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(requireArguments().getInt("layoutId"), container, false)
    }
}
