/*
 * Lets the user browse trending GIFs or search GIFs on the Tenor API, preview one, and return the
 * downloaded file to the calling activity as a result. A blank search term loads the trending list
 * and any other term loads the search list; the two lists are separate RecyclerViews and only one
 * is visible at a time. Requests run on the IO dispatcher: they build a URL, call get, and hand
 * the JSON to formatSearchingResults, which appends models and posts the list to the matching
 * adapter on the main thread. Paging relies on the "next" token kept in nextSearchIndex and
 * nextTrendingSearchIndex, and on scroll listeners added in onPostResume that ask for another page
 * when a list reaches its bottom. Choosing a GIF opens a preview overlay, and confirming it
 * downloads the file for subscribers and finishes with RESULT_OK.
 */
package com.example.federico.stickerscreatorad3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.federico.stickerscreatorad3.adapters.GifWebResearchAdapter
import com.example.federico.stickerscreatorad3.databinding.ActivityWebSearchBinding
import com.example.federico.stickerscreatorad3.models.GifWebModel
import com.example.federico.stickerscreatorad3.models.MyInterstitialObj
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.GifUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class WebSearchActivity : AppCompatActivity() {

    lateinit var binding: ActivityWebSearchBinding
    lateinit var activity: Activity
    /**
     * Set by the switch in onCreate; while true, both URL builders append a sticker search filter.
     * Lists already on screen are not fetched again when it changes.
     */
    private var searchingStickers: Boolean = false

    /**
     * Holds search results across pages. search() clears it when a non-blank term is submitted, so
     * further pages append to it.
     */
    val gifsWebModel = arrayListOf<GifWebModel>()
    /**
     * Holds trending results across pages; only the blank-term branch of search() clears it.
     */
    val gifsTrendingWebModel = arrayListOf<GifWebModel>()

    private val mInterstitialAd = MyInterstitialObj()
    /**
     * Makes downloadGifFromUrl show the interstitial only on its first call in this activity
     * instance.
     */
    private var adShown = false

    /**
     * first is the "next" token from the last search response and second is the term that produced
     * it. getSearchResults sends the token only while second still equals the text field, so a
     * changed term starts again from the first page.
     */
    private var nextSearchIndex: Pair<String, String> = Pair("", "")
    /**
     * Trending pages have no term, so second is always "".
     */
    var nextTrendingSearchIndex: Pair<String, String> = Pair("", "")

    //downloading creating a static sticker. This var is for setting after the correct return
    var creatingStaticStickerFromPack: Boolean = false

    var loadingResult = false
    private var previousSearch: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.search)
        supportActionBar?.subtitle = getString(R.string.search_gif_subtitle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)

        activity = this

        AdsLoaderUtil.loadBanner(binding.adViewWebSearch)
        AdsLoaderUtil.loadInterstitial(this, mInterstitialAd)

        // The flag is passed back unchanged in the result intent built by gifChoosed.
        if (intent.hasExtra("creating_from_pack"))
           creatingStaticStickerFromPack = intent.getBooleanExtra("creating_from_pack", false)

        // Only the presence of this extra matters; its value is never read.
        if(intent.hasExtra("creating_static_sticker"))
            findViewById<TextView>(R.id.webSearchDialogTitleTextView).setText(R.string.selected_gif)

        if (UserSubStatus.getInstance().subAvailable()) {
            binding.imageView10.visibility = View.GONE
        }

        //activate the key getting the input (keyboard)
        binding.gifSearchEditText.setOnKeyListener { v, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_DOWN)) {
                // Only ACTION_DOWN with Enter runs search, so one press gives one request.
                // Returning true consumes that event; other keys and up events go on to the
                // EditText.
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        search()
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }

        // Both adapters start empty. formatSearchingResults casts them to GifWebResearchAdapter,
        // so they must remain that type.
        binding.webSeachingRecyclingView.adapter = GifWebResearchAdapter(this, arrayListOf())
        binding.webSeachingTrendingRecyclingView.adapter = GifWebResearchAdapter(this, arrayListOf())

        UiUtility.clickWithHaptic(binding.gifSearchButton) {
            search()
        }
        binding.searchStickersSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            searchingStickers = isChecked
            binding.searchStickersSwitch.text =
                getString(if (searchingStickers) R.string.search_for_stickers_on else R.string.search_for_stickers_off)
        }

    }

    //launch a get to GIF
    fun search() {
        val searchTerm = findViewById<EditText>(R.id.gifSearchEditText).text.toString()
        // A non-blank term resets search paging and starts from page one. A blank term resets
        // trending paging and reloads trending instead.
        if(!searchTerm.isBlank()) {
            nextSearchIndex = Pair("", "")
            gifsWebModel.clear()
            searchForGifs(searchTerm)
        } else {
            // getTrendingResults does blocking network I/O, so it runs under Dispatchers.IO after
            // a short delay.
            CoroutineScope(Dispatchers.Main).launch {
                delay(100)
                withContext(Dispatchers.IO) {
                    nextTrendingSearchIndex = Pair("", "")
                    gifsTrendingWebModel.clear()
                    getTrendingResults()
                }
            }
        }
        // The keyboard is hidden at once in both branches, before any results arrive.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.gifSearchEditText).windowToken, 0)
    }

    override fun onPostResume() {
        super.onPostResume()
        binding.adViewWebSearch.resume()
        //fill the Recyclerview with trending gif when it is empty
        findViewById<EditText>(R.id.gifSearchEditText).setText("")
        // withContext suspends until the trending fetch returns, so the scroll listeners below are
        // added only after the first trending page.
        CoroutineScope(Dispatchers.Main).launch {
            delay(100)
                withContext(Dispatchers.IO) {
                    getTrendingResults()
                }
        //listener for the Recyclerview for load next
            binding.webSeachingTrendingRecyclingView.clearOnScrollListeners()
            binding.webSeachingTrendingRecyclingView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // loadingResult blocks a second page request while one is in flight. It is
                    // cleared at the end of formatSearchingResults, or at once when no page is fetched.
                    if (!recyclerView.canScrollVertically(1) && !loadingResult) {
                        loadingResult = true
                        CoroutineScope(Dispatchers.IO).launch {
                            // If a term was typed in the meantime, no trending page is fetched and
                            // the flag is released straight away.
                            if (binding.gifSearchEditText.text.toString() == "") {
                                getTrendingResults()
                            } else {
                                loadingResult = false
                            }
                        }
                    }
                }
            })
        binding.webSeachingRecyclingView.clearOnScrollListeners()
        binding.webSeachingRecyclingView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Same guard as the trending listener, but a page is fetched only while the field
                // holds a term.
                if (!recyclerView.canScrollVertically(1) && !loadingResult) {
                    loadingResult = true
                    CoroutineScope(Dispatchers.IO).launch {
                        if (binding.gifSearchEditText.text.toString() != ""){
                            searchForGifs(binding.gifSearchEditText.text.toString())
                        } else {
                            loadingResult = false
                        }
                    }
                }
            }
        })
        }
    }

    //create the connection and call the get with the correct parameter
    fun searchForGifs(searchingString: String) {
        // isBlank also rejects whitespace-only input, which the scroll listener's != "" check lets
        // through.
        if (!searchingString.isBlank()) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(100)
                withContext(Dispatchers.IO) {
                    getSearchResults(searchingString)
                }
            }

        } else {
            Toast.makeText(this, "Insert a searching term", Toast.LENGTH_SHORT).show()
        }
    }

    //fill gifs array with all the infos
    private fun formatSearchingResults(json: JSONObject?){
        if (json != null) {
            previousSearch = nextSearchIndex.second
            // Decides which list to fill from the field's text at parse time. Both fetchers apply
            // the same test just before calling here.
            val isTrending = binding.gifSearchEditText.text.toString().isBlank()
            if (!isTrending && previousSearch != nextSearchIndex.second) {
                gifsWebModel.clear()
            }
            val results = json.getJSONArray("results")
            for (i in 0 until results.length()) {
                var images = ""
                var gif =  ""
                val resultObj = results.get(i) as JSONObject
                // Scans media entries in order and stops at the first entry that gives a full-size
                // URL. Within an entry, transparent variants are checked before plain ones. For
                // example, an entry with only tinygif and gif sets images from tinygif and gif
                // from gif, then breaks. An entry that has gif_transparent breaks before its
                // tinygif is read.
                for (j in 0 until resultObj.getJSONArray("media").length()){
                    if (resultObj.getJSONArray("media").getJSONObject(j).has("tinygif_transparent")) {
                        images = resultObj.getJSONArray("media").getJSONObject(j).getJSONObject("tinygif_transparent").getString("url")
                    }
                    if (resultObj.getJSONArray("media").getJSONObject(j).has("gif_transparent")) {
                        gif = resultObj.getJSONArray("media").getJSONObject(j).getJSONObject("gif_transparent").getString("url")
                        break
                    }
                    if (resultObj.getJSONArray("media").getJSONObject(j).has("tinygif")) {
                        images = resultObj.getJSONArray("media").getJSONObject(j).getJSONObject("tinygif").getString("url")
                    }
                    if (resultObj.getJSONArray("media").getJSONObject(j).has("gif")) {
                        gif = resultObj.getJSONArray("media").getJSONObject(j).getJSONObject("gif").getString("url")
                        break
                    }
                }

                val id = resultObj.getString("id")
                // A result is kept only when both URLs were found, so a page can add fewer than
                // the limit.
                if (images.isNotBlank() && gif.isNotBlank()) {
                    if(isTrending) {
                        gifsTrendingWebModel.add(GifWebModel(id, gif, images))
                    } else {
                        gifsWebModel.add(GifWebModel(id, gif, images))
                    }
                }
            }
            if(isTrending) {
                // toString keeps the token as text whatever JSON type "next" has. Trending paging
                // stores no term.
                val posIndex = json.get("next").toString()
                nextTrendingSearchIndex = Pair(posIndex, "")
            } else {
                val posIndex = json.get("next").toString()
                // Stores the token together with the current term, which getSearchResults checks
                // before sending pos.
                nextSearchIndex = Pair(posIndex, binding.gifSearchEditText.text.toString())
            }
            Log.d("Searching-Gif", nextTrendingSearchIndex.toString())
            Log.d("Searching-Gif", nextSearchIndex.toString())
            Log.d("Searching-Gif", previousSearch)
            // Adapter updates must run on the main thread, so they are posted there. Each adapter
            // receives the whole accumulated list, not just the new page.
            CoroutineScope(Dispatchers.Main).launch {
                if (isTrending) {
                    (binding.webSeachingTrendingRecyclingView.adapter as GifWebResearchAdapter).setUpNewData(
                        gifsTrendingWebModel
                    )
                } else {
                    (binding.webSeachingRecyclingView.adapter as GifWebResearchAdapter).setUpNewData(
                        gifsWebModel
                    )
                }

                Log.d("Searching-Gif", "search -> " + (binding.webSeachingRecyclingView.adapter as GifWebResearchAdapter).data.size)
                Log.d("Searching-Gif", "trend -> " + (binding.webSeachingTrendingRecyclingView.adapter as GifWebResearchAdapter).data.size)
            }
        } else {
            //Handle the case when the connection is null
            Log.d("Searching-Gif", "no gifs found.")
        }
        // Reset on both the success and null paths, so the next scroll to the bottom can request
        // again.
        loadingResult = false
    }

    /**
     * Both fetchers ask for 14 results per page by default.
     */
    private fun getTrendingResults(limit: Int = 14) {
        // The visibility swap is posted to the main thread; the network call below does not wait
        // for it.
        CoroutineScope(Dispatchers.Main).launch {
            binding.webSeachingRecyclingView.visibility = View.GONE
            binding.webSeachingTrendingRecyclingView.visibility = View.VISIBLE
        }
        val apiKey = "YOUR_TENOR_API_KEY"
        val filter = "minimal"
        // The API's address; the system property "tenor.url" points both calls elsewhere.
        var url = String.format(System.getProperty("tenor.url", "https://g.tenor.com") + "/v1/trending?key=%1\$s&limit=%2\$s&media_filter=%3\$s",
            apiKey, limit, filter)
        // Extra query parameter, added only while the sticker switch is on.
        if(searchingStickers) url += "&searchfilter=sticker,-static"

        var json: JSONObject? = null
        try {
            // pos is left out for the first page (empty token) and when the token is "0". Other
            // tokens continue from where the previous trending page ended.
            if (nextTrendingSearchIndex.first != "" && nextTrendingSearchIndex.first != "0") {
                url += "&pos=${nextTrendingSearchIndex.first}"
            }
            json = get(url)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // If a term was typed while this request was in flight, the trending result is dropped and
        // only the flag is cleared.
        if (binding.gifSearchEditText.text.toString().isBlank()) {
            formatSearchingResults(json)
        } else {
            loadingResult = false
        }
    }

    private fun getSearchResults(searchTerm: String, limit: Int = 14) {
        CoroutineScope(Dispatchers.Main).launch {
            binding.webSeachingRecyclingView.visibility = View.VISIBLE
            binding.webSeachingTrendingRecyclingView.visibility = View.GONE
        }
        val apiKey = "YOUR_TENOR_API_KEY"
        val filter = "minimal"
        // The term is URL-encoded as UTF-8 so spaces and symbols cannot break the query. For
        // example, "cat & dog" becomes "cat+%26+dog".
        var url = String.format(System.getProperty("tenor.url", "https://g.tenor.com") + "/v1/search?q=%1\$s&key=%2\$s&limit=%3\$s&media_filter=%4\$s",
            URLEncoder.encode(searchTerm, "UTF-8"), apiKey, limit, filter)
        if(searchingStickers) url += "&searchfilter=sticker,-static"

        var json: JSONObject? = null
        try {
            // The token is reused only when it was produced for the term now in the field.
            if (nextSearchIndex.first != "" && nextSearchIndex.second == binding.gifSearchEditText.text.toString()) {
                if(nextSearchIndex.first != "0") {
                    url += "&pos=${nextSearchIndex.first}"
                }
            }
            json = get(url)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Mirrors getTrendingResults: if the field was cleared during the request, the search
        // result is dropped and only the flag is cleared.
        if (binding.gifSearchEditText.text.toString().isNotBlank()) {
            formatSearchingResults(json)
        } else {
            loadingResult = false
        }
    }

    @Throws(JSONException::class, IOException::class)
    private fun get(url: String): JSONObject {
        try{
            // Opens a plain GET for the JSON body. The caller must already be off the main thread.
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.doInput = true
                connection.doOutput = false
                connection.requestMethod = "GET"
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept", "application/json")
                // setRequestProperty replaces an earlier value for the same key, so this
                // Content-Type is the one that is sent.
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                val status = connection.responseCode
                // Accepts only 200 and 201. Any other code throws a ConnectException that carries
                // the code and the URL.
                if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_CREATED) {
                    throw ConnectException(String.format("HTTP Code: '%1\$s' from '%2\$s'", status, url))
                }

                val obj = parser(connection)
                Log.d(javaClass.simpleName, obj.toString())

                return obj
            } catch (error: Exception) {
                error.printStackTrace()
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
        return JSONObject("")
    }

    /**
     * Reads the whole response body as UTF-8 into a StringWriter in 4096-char chunks, then parses
     * it as one JSON object.
     */
    private fun parser(connection: HttpURLConnection): JSONObject {
        var `is`: InputStream? = null
        try {
            `is` = BufferedInputStream(connection.inputStream)
            val inputStreamReader = InputStreamReader(`is`, "UTF-8")
            var read: Int
            val buff = CharArray(1024 * 4)
            val out = StringWriter()
            while (true) {
                read = inputStreamReader.read(buff)
                // read returns -1 at end of stream, which ends the loop.
                if (-1 == read) break
                out.write(buff, 0, read)
            }

            return JSONObject(out.toString())
        } catch (ex: IOException) {
            return JSONObject("")
        } finally {
            // Closes the buffered stream whether parsing succeeded or not. An error while closing
            // is ignored.
            try {
                `is`?.close()
            } catch (ignored: IOException) {
            }

        }
    }

    /**
     * Each call reloads the overlay preview and rebinds its three click handlers, so the done
     * button always uses the most recently tapped model.
     */
    fun downloadGifFromUrl(gifWebModel: GifWebModel) {
        if (!adShown) {
            mInterstitialAd.showIfNotPro(this)
            adShown = true
        }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.gifSearchEditText).windowToken, 0)
        Glide.with(this).load(gifWebModel.preview).into(findViewById<ImageView>(R.id.gifDownloadStickerPreview))
        findViewById<View>(R.id.gifDownloadLayoutPreviewBarrier).visibility = View.VISIBLE

        UiUtility.clickWithHaptic(findViewById<View>(R.id.gifDownloadLayoutPreviewBarrier)) {
            findViewById<View>(R.id.gifDownloadLayoutPreviewBarrier).visibility = View.GONE
        }
        UiUtility.clickWithHaptic(findViewById<View>(R.id.cancelDownloadGifButton)) {
            findViewById<View>(R.id.gifDownloadLayoutPreviewBarrier).visibility = View.GONE
        }
        UiUtility.clickWithHaptic(findViewById<View>(R.id.doneDownloadGifButton)) {
            gifChoosed(gifWebModel.url)
        }
    }

    fun loading(isLoading: Boolean) {
        findViewById<View>(R.id.webSearchLoadingView).visibility =  if(isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Non-subscribers are sent to the purchase flow and stay on this screen; nothing is
     * downloaded.
     */
    private fun gifChoosed(url: String) {
        if (!UserSubStatus.getInstance().subAvailable()) {
            UserSubStatus.getInstance().launchPurchaseFlow(this, supportFragmentManager)
            return
        }
        // The spinner is shown on the main thread while the download runs under Dispatchers.IO.
        CoroutineScope(Dispatchers.Main).launch {
            loading(true)
            delay(200)
            withContext(Dispatchers.IO) {
                val gifUtility = GifUtility()
                val gifDownloaded = gifUtility.downloadImageFromPath(url, activity)
                // If the download returns null, no result is set and the activity still finishes,
                // so the caller gets the default RESULT_CANCELED.
                if (gifDownloaded != null) {
                    val returnIntent = Intent()
                    // The same path is returned twice: as the "selected" extra and, parsed, as the
                    // intent data.
                    returnIntent.putExtra("selected", gifDownloaded)
                    Log.d("GifWebSearch", gifDownloaded)
                    returnIntent.putExtra("creating_from_pack", creatingStaticStickerFromPack)
                    returnIntent.data = Uri.parse(gifDownloaded)
                    setResult(Activity.RESULT_OK, returnIntent)
                }
            }
            loading(false)
            // A short pause after hiding the spinner, before the activity closes.
            delay(200)
            finish()
        }
    }

    //return to back
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back with haptic feedback. The super call still runs.
        if (item.itemId == android.R.id.home) {
            UiUtility.performHaptic(window.decorView)
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the banner here; onPostResume resumes it.
        binding.adViewWebSearch.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.adViewWebSearch.destroy()
    }
}
