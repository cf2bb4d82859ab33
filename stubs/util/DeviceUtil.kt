// Stand-in for the app's obfuscated device helper (e.a.b.b.g): screen width from the display metrics.
package e.a.b.b.g

import android.content.Context

object DeviceUtil {
    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels
}
