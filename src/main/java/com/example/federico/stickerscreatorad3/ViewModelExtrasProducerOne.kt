/*
 * Supplies ViewModel creation extras, preferring a producer given by the caller over the
 * activity's defaults.
 */
package com.example.federico.stickerscreatorad3

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducerOne(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    /**
     * The fallback applies only when no producer was passed, since a producer's result is
     * non-null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
}
