// Stand-in for the app's obfuscated view helpers (e.a.a.k.a): dp and px from the display metrics, show().
package e.a.a.k.a

import android.content.Context
import android.view.View

object DimenUtil {
    fun dp2px(view: View, dp: Int) = ScreenUtil.dp2px(view.context, dp)
}

object ScreenUtil {
    fun dp2px(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun px2dp(context: Context, px: Int) = px / context.resources.displayMetrics.density
}

fun View.show() {
    visibility = View.VISIBLE
}
