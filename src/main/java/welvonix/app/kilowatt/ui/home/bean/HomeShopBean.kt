/*
 * Row model for the goods list: a row holds a good, a service or an ad, and its type, 1 unless
 * given, is the adapter's item type.
 */
package welvonix.app.kilowatt.ui.home.bean

import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import com.chad.library.adapter.base.entity.MultiItemEntity
import welvonix.app.kilowatt.model.beans.CommonService

data class GoodsBean(val title: String? = null, val icon: String? = null, val target: String? = null)

class HomeShopBean(
    val good: GoodsBean? = null,
    val service: CommonService? = null,
    val type: Int = 1,
    val ad: NebulaeNativeAd? = null
) : MultiItemEntity {
    override val itemType: Int get() = type
}
