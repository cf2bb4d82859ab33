// Stand-in for the app's obfuscated screen size helper (f.c.a.b): width from the system display metrics.
package f.c.a.b

import android.content.res.Resources

object ScreenSize {
    fun widthPx() = Resources.getSystem().displayMetrics.widthPixels
}
