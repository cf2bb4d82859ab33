/*
 * Binds config entries to item_mall_service rows, setting the title and loading the icon through
 * ImageLoader; it is open so other sections can reuse the binding.
 */
package welvonix.app.kilowatt.ui.mall.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import e.a.b.b.g.c.a.ImageLoader
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.CommonService

open class MallTopAdapter(data: MutableList<CommonService>) :
    BaseQuickAdapter<CommonService, BaseViewHolder>(R.layout.item_mall_service, data) {
    override fun convert(holder: BaseViewHolder, item: CommonService) {
        holder.setText(R.id.tv_title, item.title)
        ImageLoader.load(holder.getView(R.id.iv_icon), item.icon)
    }
}
