// Stand-in for Firebase Storage (not served by any registry here): the download server. A tiny
// HTTP server in this process, bound to 127.0.0.1 only on a free port, started on first use;
// GET /o/<URL-encoded object path> answers the bytes of that file under FirebaseStorage.rootDir,
// or 404. Its thread is a daemon, so it never keeps the JVM alive.
package com.google.firebase.storage

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder

internal object StorageServer {

    val port: Int by lazy {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.createContext("/o/") { exchange ->
            val file = File(FirebaseStorage.rootDir, URLDecoder.decode(exchange.requestURI.rawPath.removePrefix("/o/"), "UTF-8"))
            if (file.isFile) {
                exchange.responseHeaders.add("Content-Type", URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        // the server's thread takes the daemon flag of the thread that starts it
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        server.address.port
    }
}
