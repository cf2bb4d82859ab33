/*
 * Robolectric tests of the mall recommend page against the local server: each test starts the app,
 * may reshow the fragment with chosen arguments or pull the refresh layout, and then checks views,
 * list rows, adapter.page and refreshState. Rows are type and title pairs, so an ad is (3, null).
 */
package welvonix.app.kilowatt

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.buding.gumpert.common.base.BaseViewModel.RefreshState
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import welvonix.app.kilowatt.model.beans.CommonService
import welvonix.app.kilowatt.model.beans.MallConfigs
import welvonix.app.kilowatt.ui.mall.MallRecommendFragment
import welvonix.app.kilowatt.ui.mall.MallViewModel
import java.time.Duration

class MallRecommendFragmentTest : MallTestBase() {
    private fun <T : View> view(id: Int): T = fragment!!.requireView().findViewById(id)

    private fun shown(vararg ids: Int) = ids.map { view<View>(it).visibility == View.VISIBLE }

    private fun rows() = adapter.data.map { it.type to (it.good?.title ?: it.service?.title) }

    /**
     * Null until a load has reported its state.
     */
    private val state get() = ViewModelProvider(fragment!!)[MallViewModel::class.java].refreshState.value

    /**
     * Page one after start(): four goods, which is the test server's PAGE_SIZE, then the ad asked
     * for after a non-empty page.
     */
    private val page1 = listOf(1 to "Phone A", 1 to "Lamp", 1 to "Phone B", 1 to "Kettle", 3 to null)

    private fun show(type: String, classActivity: CommonService?, config: MallConfigs?) {
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, MallRecommendFragment.newInstance(type, classActivity, config)).commitNow()
        // commitNow builds the view at once, but goods load on another thread, so the test waits
        // until success or failure is reported.
        waitUntil { state != null }
    }

    private fun pull(refresh: Boolean) {
        view<SmartRefreshLayout>(R.id.showcase_refresh_layout).apply { if (refresh) autoRefresh() else autoLoadMore() }
        // Moving the main looper's clock forward two seconds runs the delayed work that the
        // simulated gesture posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun startShowsConfigAndFirstPage() {
        start()
        assertEquals("Notice", view<TextView>(R.id.tv_recommend_two_title).text)
        assertEquals(3, (view<RecyclerView>(R.id.rv_recommend_four).layoutManager as GridLayoutManager).spanCount)
        val ids = intArrayOf(R.id.banner_mall, R.id.tv_shop_left_tip, R.id.tv_shop_right_tip, R.id.iv_shop_right_sub, R.id.iv_recommend_five_right)
        assertEquals(listOf(true, true, false, false, true), shown(*ids))
        assertEquals(page1, rows())
        // Child 4 is the ad row, which must hold the attached ad view.
        assertTrue((view<RecyclerView>(R.id.rv_home_shop).getChildAt(4) as ViewGroup).getChildAt(0).isShown)
        assertEquals(2, adapter.page)
    }

    @Test
    fun sectionsFollowTheConfig() {
        start()
        val one = listOf(CommonService(title = "One"))
        // No banners and five fourth-section entries; the expected layout for that section changes
        // from a three-column grid to a horizontal list.
        show("", null, MallConfigs(shop_operate_three = one, shop_operate_four = List(5) { CommonService() }, shop_operate_five = one))
        assertEquals(RecyclerView.HORIZONTAL, (view<RecyclerView>(R.id.rv_recommend_four).layoutManager as LinearLayoutManager).orientation)
        val ids = intArrayOf(R.id.banner_mall, R.id.rv_mall_top_recommend, R.id.ll_recommend_two, R.id.cons_recommend_three_left,
            R.id.cons_recommend_three_right, R.id.tv_shop_left_tip, R.id.iv_recommend_five_left, R.id.iv_recommend_five_right)
        assertEquals(listOf(false, false, false, true, false, false, true, false), shown(*ids))
    }

    @Test
    fun classActivityIsTheSecondRowOfPageOne() {
        start()
        show("phone", CommonService(title = "Class"), null)
        // The class activity is inserted at index 1 as a type 2 row, and the ad stays last.
        assertEquals(listOf(1 to "Phone A", 2 to "Class", 1 to "Phone B", 1 to "Phone C", 3 to null), rows())
    }

    @Test
    fun classActivityIsTheOnlyRowOfAnEmptyPageOne() {
        start()
        show("none", CommonService(title = "Class"), null)
        assertEquals(listOf(2 to "Class"), rows())
    }

    @Test
    fun loadMoreAppendsTheNextPageUntilTheLast() {
        start()
        pull(false)
        waitUntil { adapter.page == 3 }
        // Page two adds two goods and one ad, eight rows in all.
        assertEquals(page1 + listOf(1 to "Phone C", 1 to "Fan", 3 to null), rows())
        pull(false)
        waitUntil { adapter.page == 4 }
        // Page three is empty: page still advances to 4, yet nothing is added, not even an ad.
        assertEquals(8, rows().size)
    }

    @Test
    fun refreshShowsANewPageOne() {
        start()
        val first = fragment
        pull(true)
        // A refresh is expected to replace the fragment, so the test waits for a new instance with
        // loaded rows.
        waitUntil { fragment !== first && fragment?.view != null && adapter.data.isNotEmpty() }
        assertEquals(page1, rows())
    }

    @Test
    fun failedLoadsCloseTheIndicatorAsFailed() {
        start()
        server.stop(0)
        pull(false)
        waitUntil { state == RefreshState.LOAD_MORE_FAILED }
        // A failed load never calls addData, so page stays at 2.
        assertEquals(2, adapter.page)
        show("", null, null)
        assertEquals(RefreshState.REFRESH_FAILED, state)
    }

    @Test
    fun clicksOpenTheirTargets() {
        start()
        // Gives the data of the activity the click started, or null; nextStartedActivity removes
        // it from the queue, so each result belongs to one click.
        fun click(view: View) = view.performClick().let { shadowOf(activity).nextStartedActivity?.dataString }
        val banner = (view<ViewGroup>(R.id.banner_mall).getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        assertEquals("app://banner/1", click(banner.getChildAt(0)))
        assertEquals("app://three/right", click(view(R.id.cons_recommend_three_right)))
        val goods = view<RecyclerView>(R.id.rv_home_shop)
        assertEquals("app://goods/1", click(goods.getChildAt(0)))
        assertNull(click(goods.getChildAt(3)))
        // Reports are logged as page name, item name and content.
        assertTrue(ShadowLog.getLogsForTag("Click").any { it.msg == "商城 banner Banner 1" })
    }
}
