package com.example.federico.stickerscreatorad3

import androidx.core.content.FileProvider

/**
 * Empty FileProvider subclass, declared under its own name.
 */
class GenericFileProvider : FileProvider()
