/*
 * Wraps a parcel file descriptor region as an AssetFileDescriptor, forwarding all arguments
 * unchanged.
 */
package com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil

import android.content.res.AssetFileDescriptor
import android.os.ParcelFileDescriptor

/**
 * Offset and length are byte positions within fd, as AssetFileDescriptor defines them.
 */
class MyAssetFileDescriptor(fd: ParcelFileDescriptor, startOffset: Long, length: Long) : AssetFileDescriptor(fd, startOffset, length)
