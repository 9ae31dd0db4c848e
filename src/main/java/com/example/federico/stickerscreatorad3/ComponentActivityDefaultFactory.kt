package com.example.federico.stickerscreatorad3

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the activity's default [ViewModelProvider.Factory].
 */
internal fun ComponentActivity.defaultViewModelFactory(): ViewModelProvider.Factory =
    defaultViewModelProviderFactory
