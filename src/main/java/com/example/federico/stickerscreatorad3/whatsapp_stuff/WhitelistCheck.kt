package com.example.federico.stickerscreatorad3.whatsapp_stuff

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.example.federico.stickerscreatorad3.BuildConfig

/**
 * Asks WhatsApp whether a pack of this app's sticker provider was added. Each WhatsApp app
 * (consumer and Business) answers through its own provider
 * <package>.provider.sticker_whitelist_check, queried at
 * is_whitelisted?authority=<our authority>&identifier=<pack identifier>, with a "result" column
 * holding 1 when the pack is added.
 */
class WhitelistCheck {

    /**
     * True only when every installed WhatsApp app has the pack, so the add button stays offered
     * while one of them lacks it. With no WhatsApp installed the answer is false.
     */
    fun isWhitelisted(context: Context, identifier: String): Boolean {
        val consumerInstalled = isPackageInstalled(CONSUMER_WHATSAPP_PACKAGE, context.packageManager)
        val businessInstalled = isPackageInstalled(BUSINESS_WHATSAPP_PACKAGE, context.packageManager)
        if (!consumerInstalled && !businessInstalled) return false
        if (consumerInstalled && !isWhitelistedInApp(context, identifier, CONSUMER_WHATSAPP_PACKAGE)) return false
        if (businessInstalled && !isWhitelistedInApp(context, identifier, BUSINESS_WHATSAPP_PACKAGE)) return false
        return true
    }

    private fun isWhitelistedInApp(context: Context, identifier: String, whatsAppPackage: String): Boolean {
        val queryUri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("$whatsAppPackage.provider.sticker_whitelist_check")
            .appendPath("is_whitelisted")
            .appendQueryParameter("authority", BuildConfig.CONTENT_PROVIDER_AUTHORITY)
            .appendQueryParameter("identifier", identifier)
            .build()
        // A null cursor means the query was not understood, e.g. by a WhatsApp too old for
        // stickers; that counts as not added.
        context.contentResolver.query(queryUri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1
            }
        }
        return false
    }

    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            // A disabled app counts as not installed.
            packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    companion object {
        private const val CONSUMER_WHATSAPP_PACKAGE = "com.whatsapp"
        private const val BUSINESS_WHATSAPP_PACKAGE = "com.whatsapp.w4b"
    }
}
