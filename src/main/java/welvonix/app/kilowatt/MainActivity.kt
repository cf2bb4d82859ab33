/*
 * Shows the mall page: on creation, and again on every MallEvent posted to the bus, it fetches the
 * config on a worker thread and then, on the main thread, replaces the content with a new
 * recommend fragment.
 */
package welvonix.app.kilowatt

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import welvonix.app.kilowatt.model.MallApi
import welvonix.app.kilowatt.ui.mall.MallRecommendFragment
import welvonix.app.kilowatt.ui.mall.event.MallEvent
import kotlin.concurrent.thread

/** 启动页: 读取商城配置, 显示推荐页; 下拉刷新时重来 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LiveEventBus.get<MallEvent>(MallEvent::class.java).observe(this) { loadConfig() }
        loadConfig()
    }

    private fun loadConfig() {
        thread {
            // A failed fetch gives null, and the page still opens without config.
            val config = runCatching { MallApi.config() }.getOrNull()
            runOnUiThread {
                supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, MallRecommendFragment.newInstance("", null, config)).commit()
            }
        }
    }
}
