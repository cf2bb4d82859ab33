/*
 * Banner pages: Glide loads each entry's icon into the page view, bound to the activity's
 * lifecycle; the view handed to bindData must be an ImageView or the cast throws.
 */
package welvonix.app.kilowatt.ui.home.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zhpan.bannerview.BaseBannerAdapter
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.CommonService

class HomeTopBannerAdapter(private val activity: Activity) : BaseBannerAdapter<CommonService>() {
    override fun getLayoutId() = R.layout.item_banner

    override fun bindData(view: View, data: CommonService) {
        Glide.with(activity).load(data.icon).into(view as ImageView)
    }
}
