package com.example.federico.stickerscreatorad3

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Returns the extras from [extrasProducer], falling back to the
 * [ComponentActivity]'s default creation extras.
 */
internal fun ComponentActivity.creationExtras(
	extrasProducer: (() -> CreationExtras)?
): CreationExtras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
