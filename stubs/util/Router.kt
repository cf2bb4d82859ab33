// Stand-in for the app's obfuscated router (e.a.b.b.e): opens a target as an ACTION_VIEW intent.
package e.a.b.b.e

import android.content.Context
import android.content.Intent
import android.net.Uri

object Router {
    fun open(context: Context, target: String?) {
        if (target.isNullOrBlank()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
    }
}
