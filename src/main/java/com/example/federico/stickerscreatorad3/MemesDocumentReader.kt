/*
 * Suspends while it calls CloudUtility.readMemesDocument, and returns that result unchanged.
 */
package com.example.federico.stickerscreatorad3

import com.example.federico.stickerscreatorad3.utility.CloudUtility

suspend fun readMemesDocumentSnapshot() =
        CloudUtility.readMemesDocument()
