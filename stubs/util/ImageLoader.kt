// Stand-in for the app's obfuscated image loader (e.a.b.b.g.c.a): hands on to Glide.
package e.a.b.b.g.c.a

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

object ImageLoader {
    fun load(view: ImageView, url: String?, width: Int? = null) {
        val request = Glide.with(view).load(url)
        (if (width == null) request else request.override(width, Target.SIZE_ORIGINAL)).into(view)
    }
}
