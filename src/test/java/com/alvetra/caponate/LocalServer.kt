/*
 * A test HTTP server: it serves a fixed map of bodies by path on a free port until closed, and
 * url() builds addresses on that port.
 */
package com.alvetra.caponate

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** A file server on 127.0.0.1 that a test starts: it serves [files] by path and counts the GETs. */
class LocalServer(private val files: Map<String, ByteArray>, private val lastModified: String? = null) : AutoCloseable {
    /**
     * Port 0 lets the system pick a free port; backlog 0 takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    var gets = 0

    init {
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            // The header goes on every reply, 404s included, when one was given.
            lastModified?.let { exchange.responseHeaders.add("Last-Modified", it) }
            when {
                body == null -> exchange.sendResponseHeaders(404, -1)
                // HEAD gets 200 with no body and is not counted, so gets counts only body
                // downloads.
                exchange.requestMethod == "HEAD" -> exchange.sendResponseHeaders(200, -1)
                else -> { gets++; exchange.sendResponseHeaders(200, body.size.toLong()); exchange.responseBody.write(body) }
            }
            // Closing the exchange ends every response.
            exchange.close()
        }
        server.start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}
