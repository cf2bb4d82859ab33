/*
 * Shared Robolectric setup: around each test a local HTTP server serves a JSON data file on a free
 * port, with MallApi pointed at it. start() runs MainActivity through setup and waits for the
 * first page; RunApp reuses this to print the visible screen as an indented tree.
 */
package welvonix.app.kilowatt

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.MallServer
import com.scwang.smart.refresh.layout.api.RefreshComponent
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import welvonix.app.kilowatt.model.MallApi
import welvonix.app.kilowatt.ui.home.adapter.HomeGoodsAdapter
import welvonix.app.kilowatt.ui.mall.MallRecommendFragment
import java.io.File

/** Serves stubs/'s data file (or -Dmall.data) on a free port for the app. */
@RunWith(RobolectricTestRunner::class)
abstract class MallTestBase {
    lateinit var server: HttpServer
    lateinit var activity: MainActivity

    @Before
    fun startServer() {
        server = MallServer.start(File(System.getProperty("mall.data", "stubs/backend/mall.json")), 0)
        // Must precede start(), since MallApi reads baseUrl on each request.
        MallApi.baseUrl = "http://localhost:${server.address.port}/"
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Results come from real threads through the main looper, so each round drains it before
     * checking; 200 rounds with 20 ms sleeps give roughly four seconds before failing.
     */
    fun waitUntil(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    val fragment get() = activity.supportFragmentManager.findFragmentById(android.R.id.content) as MallRecommendFragment?

    val adapter get() = fragment!!.requireView().findViewById<RecyclerView>(R.id.rv_home_shop).adapter as HomeGoodsAdapter

    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment appears only after the config fetch, and its rows only after the goods
        // fetch, so both must be waited for.
        waitUntil { fragment?.view != null && adapter.data.isNotEmpty() }
    }
}

/** The start: `mvn -q test -Dtest=RunApp` prints each visible view with an id, its text, its click's report and target. */
class RunApp : MallTestBase() {
    @Test
    fun run() {
        start()
        ShadowLog.stream = System.out
        print(fragment!!.requireView(), "")
    }

    private fun print(view: View, indent: String) {
        if (!view.isShown || view is RefreshComponent) return
        val parent = view.parent
        val name = if (parent is RecyclerView) "row ${parent.getChildViewHolder(view).itemViewType}"
        else if (view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null
        // Clicks each view that has a listener and reads the activity it started.
        val target = if (view.hasOnClickListeners() && view.performClick()) "-> " + shadowOf(activity).nextStartedActivity?.dataString else null
        if (name != null) println(listOfNotNull(indent + name, (view as? TextView)?.text, target).joinToString(" "))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), if (name != null) "$indent  " else indent)
    }
}
