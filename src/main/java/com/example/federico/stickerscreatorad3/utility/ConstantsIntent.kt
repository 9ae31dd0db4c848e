package com.example.federico.stickerscreatorad3.utility

object ConstantsIntent {

    // /////////////////////////////////GLOBAL/////////////////////////////////

    const val TRENDING_IMAGES = "trending_fragment_index"
    const val ANIMATED_PACK = "animated_pack"

    /**
     * This file and relative folder identifies a valid pack
     */
    const val PACK_IDENTIFIER = "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt"

    /**
     * Request codes here share one space with the search and overlay codes below, so every value
     * must stay unique or a result is routed to the wrong handler.
     */
    const val PICK_GIF_FOR_ANIMATED_STICKER = 234
    const val PICK_VIDEO_FOR_ANIMATED_STICKER = 235

    /**
     * Request codes for which pro results are not shown
     */
    val NOT_SHOWING_PRO_RESULTS = listOf(
            VIDEO_TRIMMER_REQ_CODE_FROMVIDEOTRIM,
            ConstantsIntent.ADD_OVERLAY_GIF_STICKER,
            ADD_OVERLAY_GIF_STICKER_ANIMATED,
            ConstantsIntent.CLOUD_SEARCH_STATIC,
            ConstantsIntent.WEB_SEARCH_STATIC,
            ConstantsIntent.WEB_SEARCH,
            ConstantsIntent.PICK_VIDEO_FOR_ANIMATED_STICKER,
            ConstantsIntent.PICK_GIF_FOR_ANIMATED_STICKER)

    const val MAX_FREE_USER_DISPLAYABLE_PACKS = 60

    const val PACKS_LIMIT = 7

    const val DECORATIONS_LIMIT = 5

    const val STANDARD_DIMENSION = 512

    /**
     * Kept below STANDARD_DIMENSION (512), so a GIF made from video has its longest side at most
     * 350.
     */
    const val VIDEO_TO_GIF_MAX_DIMENSION = 350

    const val TRENDING_SEARCH_WEEK_KEYWORD = "trending_week_img"

    /**
     * 7 days search caching
     */
    const val TRENDING_SEARCH_CACHING_DAYS = 7

    const val MAX_PRO_DOWNLOAD_PER_DAY = 5
    /**
     * Counted per week, while MAX_PRO_DOWNLOAD_PER_DAY is counted per day.
     */
    const val MAX_FREE_USER_DOWNLOAD_PER_WEEK = 3

    const val APP_CLOUD_PACKS_COUNT = 41

    /**
     * Search request codes
     */
    const val WEB_SEARCH = 236
    const val WEB_SEARCH_STATIC = 237
    const val CLOUD_SEARCH_STATIC = 238
    const val ADD_OVERLAY_GIF_STICKER = 444
    const val ADD_OVERLAY_GIF_STICKER_ANIMATED = 555
    const val OPEN_DIRECTORY_CODE = 239
    const val CHOOSEN_BITMAP_INTENT = "choosenBitmap"
    const val BING_IMG_MAX_SIZE = 1075

    const val ONE_TAP_GOOGLE = 2345

    // /////////////////////////////GLOBAL/////////////////////////////////

    /**
     * // //////////////////// Animated Pack ///////////////////////////////
     */
    const val ANIMATED_STICKER_FIRST_FILE_MAX_SIZE_KB = 320
    /**
     * Lower than the 320 KB general first-file limit, so Telegram exports need a tighter check.
     */
    const val TELEGRAM_ANIMATED_STICKER_FIRST_FILE_MAX_SIZE_KB = 200

    const val ANIMATED_STICKER_FINAL_FILE_MAX_SIZE_KB = 450

    /**
     * Min seconds duration of an animated sticker
     */
    const val MIN_ANIMATED_DURATION_SEC = 1

    /**
     * Seconds max duration of an animated sticker
     */
    const val MAX_ANIMATED_DURATION_SEC = 4

    /**
     * 300 is the max dimension of a cropped video
     */
    const val CROPPED_VIDEO_MAX_DIMENSION = 300

    /**
     * 25 frames is the max fps of a cropped video
     */
    const val CROPPED_VIDEO_FPS_MAX = 25

    /**
     * // //////////////////// Animated Pack ///////////////////////////////
     */

    const val VIDEO_TRIMMER_REQ_CODE_FROMVIDEOTRIM = 324
}
