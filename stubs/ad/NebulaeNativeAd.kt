// Stand-in for the ad SDK's native ad: the view to show.
package cn.buding.core.nebulae.model.bean

import android.view.View

class NebulaeNativeAd(val view: View)
