/*
 * Supplies ViewModel creation extras, taking them from the caller's producer when given, else the
 * activity defaults.
 */
package com.example.federico.stickerscreatorad3

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducerThree(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    /**
     * A non-null producer's result is always used; only a null producer falls back.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
}
