// Replacement for the Tenor v1 GIF API (g.tenor.com, which is not reachable here). A tiny HTTP server
// in this process, bound to 127.0.0.1 only on a free port, serving the GIF files of one folder:
//   GET /v1/trending?key=&limit=&media_filter=[&pos=]   every GIF of the folder, by name
//   GET /v1/search?q=&key=&limit=&media_filter=[&pos=]  the GIFs whose file name holds every word of q
//   GET /media/<file name>                              the GIF itself
// Answers have Tenor v1's shape: {"results":[{"id","title","media":[{"gif":{"url","size"},
// "tinygif":{"url","size"}}]}],"next":"<pos>"}, next being "0" after the last page. Other
// parameters (key, media_filter, searchfilter) are accepted and not used. The app builds its URLs
// from the system property "tenor.url" (default https://g.tenor.com): start(folder) returns the
// address to put there. Its thread is a daemon, so it never keeps the JVM alive.
package com.tenor

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

object TenorServer {

    /** Serves the GIFs of [folder]; returns the base address, e.g. http://127.0.0.1:41234. */
    fun start(folder: File): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        server.createContext("/v1/") { exchange ->
            val query = parameters(exchange)
            val words = query["q"]?.lowercase()?.split(" ")?.filter { it.isNotBlank() }
            val gifs = (folder.listFiles() ?: emptyArray()).filter { it.name.endsWith(".gif") }.sortedBy { it.name }
                .filter { gif -> words == null || words.all { gif.nameWithoutExtension.lowercase().contains(it) } }
            val pos = query["pos"]?.toIntOrNull() ?: 0
            val limit = query["limit"]?.toIntOrNull() ?: 20
            val page = gifs.drop(pos).take(limit)
            val results = JSONArray()
            page.forEach { gif ->
                val media = JSONObject().put("url", "$base/media/${gif.name}").put("size", gif.length())
                results.put(JSONObject().put("id", gif.nameWithoutExtension).put("title", gif.nameWithoutExtension)
                    .put("media", JSONArray().put(JSONObject().put("gif", media).put("tinygif", media))))
            }
            val next = if (pos + page.size < gifs.size) "${pos + page.size}" else "0"
            when (exchange.requestURI.path) {
                "/v1/trending", "/v1/search" -> answer(exchange, 200, JSONObject().put("results", results).put("next", next).toString().toByteArray(), "application/json")
                else -> answer(exchange, 404, ByteArray(0), "text/plain")
            }
        }
        server.createContext("/media/") { exchange ->
            val gif = File(folder, exchange.requestURI.path.removePrefix("/media/"))
            if (gif.isFile && gif.parentFile == folder) answer(exchange, 200, gif.readBytes(), "image/gif")
            else answer(exchange, 404, ByteArray(0), "text/plain")
        }
        // the server's thread takes the daemon flag of the thread that starts it
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        return base
    }

    private fun parameters(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    private fun answer(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
        exchange.close()
    }
}
