/*
 * Declares a Snackbar callback that overrides nothing, so every event reaches the base handlers.
 */
package com.elrezo.federico.stickerscreatorad3

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

class LessSnackbarCallback internal constructor() : BaseTransientBottomBar.BaseCallback<Snackbar>()
