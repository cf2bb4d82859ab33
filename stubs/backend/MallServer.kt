// Stand-in for the mall backend: serves GET mall/config and GET mall/goods?type=T&page=N (pages of PAGE_SIZE
// goods of that type, "" for all) from a JSON data file such as mall.json beside this file.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object MallServer {
    const val PAGE_SIZE = 4

    fun start(dataFile: File, port: Int = 8080): HttpServer {
        val data = JsonParser.parseString(dataFile.readText()).asJsonObject
        return HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/mall/config") { reply(it, data["config"].toString()) }
            createContext("/mall/goods") { exchange ->
                val query = exchange.requestURI.query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
                val type = query["type"].orEmpty()
                val page = query.getValue("page").toInt()
                val goods = data["goods"].asJsonArray.filter { type.isEmpty() || it.asJsonObject["type"].asString == type }
                reply(exchange, JsonArray().apply { goods.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach(::add) }.toString())
            }
            start()
        }
    }

    private fun reply(exchange: HttpExchange, json: String) {
        val body = json.toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
