// Stand-in for the app's obfuscated density helper (f.p.a.d): dp to px from the system display metrics.
package f.p.a.d

import android.content.res.Resources

object DensityUtil {
    fun dp2px(dp: Float) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
