// Stand-in for the app's obfuscated view helper (e.a.b.b.g.c): hide().
package e.a.b.b.g.c

import android.view.View

fun View.hide() {
    visibility = View.GONE
}
