/*
 * Goods loading for the mall page: the request runs on a new thread and its outcome is posted to
 * the main looper. There dataList gets only that page's rows as type 1 beans, and refreshState
 * tells refresh from load-more by page == 1, failures included.
 */
package welvonix.app.kilowatt.ui.mall

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import cn.buding.gumpert.common.base.BaseViewModel
import e.a.a.f.AdNativeExpressHelper
import welvonix.app.kilowatt.model.MallApi
import welvonix.app.kilowatt.ui.home.bean.HomeShopBean
import kotlin.concurrent.thread

class MallViewModel : BaseViewModel() {
    val dataList = MutableLiveData<MutableList<HomeShopBean>>()
    var currentPage = 1
        private set

    fun setPage(page: Int) {
        currentPage = page
    }

    /** 后台取一页商品, 主线程发出, 再交出该页广告 */
    fun loadGoods(type: String, page: Int, adHelper: AdNativeExpressHelper, onAd: (HomeShopBean) -> Unit) {
        thread {
            val goods = runCatching { MallApi.goods(type, page) }.getOrNull()
            Handler(Looper.getMainLooper()).post {
                if (goods == null) {
                    refreshState.value = if (page == 1) RefreshState.REFRESH_FAILED else RefreshState.LOAD_MORE_FAILED
                } else {
                    dataList.value = goods.mapTo(arrayListOf()) { HomeShopBean(good = it) }
                    refreshState.value = if (page == 1) RefreshState.REFRESH_SUCCESS else RefreshState.LOAD_MORE_SUCCESS
                    // Ads follow only non-empty pages and arrive through onAd as type 3 rows, not
                    // through dataList.
                    if (goods.isNotEmpty()) adHelper.loadAd { onAd(HomeShopBean(type = 3, ad = it)) }
                }
            }
        }
    }
}
