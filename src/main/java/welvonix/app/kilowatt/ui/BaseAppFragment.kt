/*
 * Base for the app's fragments: the subclass's layout is inflated unattached, and once the view
 * exists initView runs before bindData, so binding can use what initView set up.
 */
package welvonix.app.kilowatt.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseAppFragment : Fragment() {
    abstract fun getLayoutId(): Int
    abstract fun getPageName(): String
    abstract fun needImmersionBar(): Boolean
    abstract fun initView()
    abstract fun bindData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        bindData()
    }

    /** 点击上报: 无统计服务, 记入日志 */
    fun reportCommonClickEvent(name: String, content: String? = null) {
        // Writes page name, item name and content, so a null content prints as null.
        Log.i("Click", "${getPageName()} $name $content")
    }
}
