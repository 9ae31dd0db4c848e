package com.example.federico.stickerscreatorad3

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Returns the [ViewModelStore] of the [ComponentActivity].
 */
internal fun ComponentActivity.viewModelStore(): ViewModelStore {
	// Returns the ViewModelStore itself, not a ViewModelStoreOwner.
	return viewModelStore
}
