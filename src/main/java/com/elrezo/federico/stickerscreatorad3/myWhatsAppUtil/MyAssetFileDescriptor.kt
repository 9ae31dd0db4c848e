/*
 * Subclasses AssetFileDescriptor, passing the file descriptor, start offset and length to its
 * constructor.
 */
package com.elrezo.federico.stickerscreatorad3.myWhatsAppUtil

import android.content.res.AssetFileDescriptor
import android.os.ParcelFileDescriptor

class MyAssetFileDescriptor(fd: ParcelFileDescriptor?, startOffset: Long, length: Long) : AssetFileDescriptor(fd, startOffset, length)
