// Stand-in for the ad SDK's express helper: no ad network; each request delivers one blank placeholder ad.
package e.a.a.f

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import cn.buding.core.nebulae.model.bean.NebulaeNativeAd

class AdNativeExpressHelper(private val activity: Activity) {
    fun loadAd(onAd: (NebulaeNativeAd) -> Unit) {
        onAd(NebulaeNativeAd(View(activity).apply {
            setBackgroundColor(Color.LTGRAY)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200)
        }))
    }
}
