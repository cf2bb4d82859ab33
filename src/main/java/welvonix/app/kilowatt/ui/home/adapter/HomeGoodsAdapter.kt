/*
 * Adapter for the mall goods list: rows of types 1 and 2 share the service layout, and type 3 rows
 * host an ad's own view. Every replace or append advances page, so it counts the loads handed to
 * the adapter, not their results.
 */
package welvonix.app.kilowatt.ui.home.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import e.a.b.b.g.c.a.ImageLoader
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.ui.home.bean.HomeShopBean

/** 1 商品, 2 活动, 3 广告; page 是下一次要取的页 */
class HomeGoodsAdapter(data: MutableList<HomeShopBean>) : BaseMultiItemQuickAdapter<HomeShopBean, BaseViewHolder>(data) {
    var page = 1

    init {
        addItemType(1, R.layout.item_mall_service)
        addItemType(2, R.layout.item_mall_service)
        addItemType(3, R.layout.item_home_ad)
    }

    override fun setList(list: Collection<HomeShopBean>?) {
        super.setList(list)
        page++
    }

    override fun addData(newData: Collection<HomeShopBean>) {
        super.addData(newData)
        // Even an empty page advances it.
        page++
    }

    override fun convert(holder: BaseViewHolder, item: HomeShopBean) {
        val ad = item.ad?.view
        if (ad != null) {
            (ad.parent as? ViewGroup)?.removeView(ad)
            holder.getView<FrameLayout>(R.id.fl_ad).apply { removeAllViews() }.addView(ad)
            return
        }
        holder.setText(R.id.tv_title, item.good?.title ?: item.service?.title)
        ImageLoader.load(holder.getView(R.id.iv_icon), item.good?.icon ?: item.service?.icon)
    }
}
