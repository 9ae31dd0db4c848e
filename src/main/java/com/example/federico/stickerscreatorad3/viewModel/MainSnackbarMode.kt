/*
 * Snackbar states: hidden, or shown after a sticker or pack deletion.
 */
package com.example.federico.stickerscreatorad3.viewModel

enum class MainSnackbarMode{
    HIDE, STICKER_DELETED, PACK_DELETED
}
