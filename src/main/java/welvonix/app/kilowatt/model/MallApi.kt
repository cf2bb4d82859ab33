/*
 * Blocking HTTP GETs to the mall backend, parsed with Gson; network and parse errors are thrown to
 * the caller.
 */
package welvonix.app.kilowatt.model

import com.google.gson.Gson
import welvonix.app.kilowatt.model.beans.MallConfigs
import welvonix.app.kilowatt.ui.home.bean.GoodsBean
import java.net.URL
import java.net.URLEncoder

/**
 *    desc   : 商城后台; baseUrl 取 -Dmall.url, 默认本机
 */
object MallApi {
    /**
     * Read on every call, so tests can repoint it at a local server.
     */
    var baseUrl: String = System.getProperty("mall.url", "http://localhost:8080/")
    private val gson = Gson()

    fun config(): MallConfigs = gson.fromJson(URL(baseUrl + "mall/config").readText(), MallConfigs::class.java)

    fun goods(type: String, page: Int): List<GoodsBean> =
        gson.fromJson(URL(baseUrl + "mall/goods?type=${URLEncoder.encode(type, "UTF-8")}&page=$page").readText(), Array<GoodsBean>::class.java).toList()
}
