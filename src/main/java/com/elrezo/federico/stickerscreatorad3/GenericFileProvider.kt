package com.elrezo.federico.stickerscreatorad3

import androidx.core.content.FileProvider

/**
 * FileProvider subclass used for sharing files
 */
class GenericFileProvider : FileProvider()
