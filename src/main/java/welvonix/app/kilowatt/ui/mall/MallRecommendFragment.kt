/*
 * Builds the mall recommendation page: a fragment that reads a goods request type and an optional
 * activity and shop configuration from its arguments. It fills a stack of operations sections from
 * that configuration and pages a two-column goods list through MallViewModel. initView wires the
 * views and adapters, renders the configuration with setData and starts the first load. bindData's
 * observers then put each loaded page into the goods adapter and end the refresh layout's refresh
 * or load-more state. Section and list clicks report a click event and open the item's target
 * through Router, while pull-to-refresh only posts a MallEvent and stops its spinner.
 */
package welvonix.app.kilowatt.ui.mall

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import android.os.Bundle

import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.shape.layout.ShapeConstraintLayout
import cn.buding.gumpert.common.shape.layout.ShapeLinearLayout
import cn.buding.gumpert.common.shape.layout.ShapeRecyclerView
import cn.buding.gumpert.common.shape.view.ShapeTextView
import cn.buding.gumpert.common.widgets.GridSpacingItemDecoration

import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhpan.bannerview.BannerViewPager

import e.a.a.f.AdNativeExpressHelper
import e.a.a.k.a.DimenUtil
import e.a.a.k.a.ScreenUtil
import e.a.a.k.a.show
import e.a.b.b.e.Router
import e.a.b.b.g.DeviceUtil
import e.a.b.b.g.c.hide
import e.a.b.b.g.c.a.ImageLoader

import f.c.a.b.ScreenSize
import f.p.a.d.DensityUtil

import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.CommonService
import welvonix.app.kilowatt.model.beans.MallConfigs
import welvonix.app.kilowatt.ui.BaseAppFragment
import welvonix.app.kilowatt.ui.home.adapter.HomeGoodsAdapter
import welvonix.app.kilowatt.ui.home.adapter.HomeTopBannerAdapter
import welvonix.app.kilowatt.ui.home.bean.HomeShopBean
import welvonix.app.kilowatt.ui.mall.adapter.MallFourAdapter
import welvonix.app.kilowatt.ui.mall.adapter.MallTopAdapter
import welvonix.app.kilowatt.ui.mall.event.MallEvent

/**
 *    desc   : 首页商城条目
 */
class MallRecommendFragment : BaseAppFragment() {
    /**
     * Assigned in initView before the first loadData, which passes it to loadGoods; as a lateinit
     * it throws if read before that assignment.
     */
    private lateinit var mAdNativeExpressHelper: AdNativeExpressHelper
    /**
     * Set in initView to the screen width minus 40 dp, turned into dp by ScreenUtil.px2dp; for
     * example a 360 dp wide screen gives 320.
     */
    private var px2dp = 0f
    private val mViewModel: MallViewModel by viewModels()
    /**
     * Goods request type taken from GOOD_REQUEST_PARAM, or an empty string when the argument or
     * the arguments bundle is missing; sent with every loadGoods call.
     */
    private var mType = ""
    private val mAdList = arrayListOf<NebulaeNativeAd>()
    private val mData = arrayListOf<HomeShopBean>()
    /**
     * Goods list adapter whose page value is both the page loadData requests and the value the
     * dataList observer compares with 1 to choose between replacing and appending.
     */
    private val mAdapter: HomeGoodsAdapter by lazy { HomeGoodsAdapter(arrayListOf()) }
    /**
     * Optional activity from CLASS_ACTIVITY; when set, the observer inserts it as a type 2 row on
     * page 1.
     */
    private var mClassActivity : CommonService?=null
    /**
     * Shop configuration from SHOP_CONFIG, rendered once by setData during initView.
     */
    private var mHomeConfigs : MallConfigs?=null
    /**
     * Requests page mAdapter.page of mType goods. The callback given to loadGoods appends its
     * result straight to mAdapter with addData, separately from rows delivered through the
     * dataList observer in bindData.
     */
    private fun loadData() {
        mData.clear()
        mAdList.clear()
        mViewModel.loadGoods(mType, mAdapter.page, mAdNativeExpressHelper) {
            mAdapter.addData(it)
        }
    }

    /**
     * Filled by setData with setList; initView attaches it and gives it a click listener that
     * indexes its data by the clicked position.
     */
    private val mMallTopAdapter: MallTopAdapter by lazy { MallTopAdapter(arrayListOf()) }
    /**
     * Same pattern as the top adapter, but its layout manager is chosen in setData from the item
     * count, not in initView.
     */
    private val mMallFourAdapter: MallFourAdapter by lazy { MallFourAdapter(arrayListOf()) }

    companion object {
        const val GOOD_REQUEST_PARAM = "GOOD_REQUEST_PARAM"
        const val CLASS_ACTIVITY = "CLASS_ACTIVITY"
        const val SHOP_CONFIG = "SHOP_CONFIG"
        /**
         * Either object may be null. initView checks each read-back value for null before casting,
         * so a missing config skips setData and a missing activity adds no type 2 row.
         */
        fun newInstance(good_request_param: String, classActivity: CommonService?, shopConfig: MallConfigs?): BaseAppFragment {
            val bundle = Bundle()
            bundle.putString(GOOD_REQUEST_PARAM, good_request_param)
            bundle.putSerializable(CLASS_ACTIVITY, classActivity)
            bundle.putSerializable(SHOP_CONFIG, shopConfig)
            return MallRecommendFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mall_item
    }

    override fun getPageName(): String {
        return "商城"
    }

    override fun needImmersionBar(): Boolean {
        return false
    }
    /**
     * Shows or hides each operations section from its list in configs and binds content only into
     * the shown ones. Views are found through requireView, so this may only run once the
     * fragment's view exists. initBanners must already have run, because the banner branch calls
     * refreshData on it.
     */
    private fun setData(configs: MallConfigs) {
        // shop_banners may be null or empty; either case hides the banner instead of refreshing
        // it.
        if (configs.shop_banners.isNullOrEmpty()) {
            requireView().findViewById<BannerViewPager<CommonService>>(R.id.banner_mall).hide()
        } else {
            requireView().findViewById<BannerViewPager<CommonService>>(R.id.banner_mall).refreshData(configs.shop_banners)
            requireView().findViewById<BannerViewPager<CommonService>>(R.id.banner_mall).show()
        }
        // shop_operate_one fills the three-column grid that initView sets up.
        if (configs.shop_operate_one.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_mall_top_recommend).hide()

        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_mall_top_recommend).show()
            mMallTopAdapter.setList(configs.shop_operate_one)
        }
        if (configs.shop_operate_four.isEmpty()) {
            requireView().findViewById<ShapeRecyclerView>(R.id.rv_recommend_four).hide()
        } else {
            requireView().findViewById<ShapeRecyclerView>(R.id.rv_recommend_four).show()
            // Up to four items share one row: for example three items give a grid with span 3,
            // each cell a third of the width. Five or more switch to a horizontal list that
            // scrolls instead of wrapping. Here min never lowers the span, since size is at most
            // 4.
            if(configs.shop_operate_four.size<=4) {
                requireView().findViewById<ShapeRecyclerView>(R.id.rv_recommend_four).layoutManager =
                    GridLayoutManager(context, kotlin.math.min(configs.shop_operate_four.size, 4))
            }else{
                requireView().findViewById<ShapeRecyclerView>(R.id.rv_recommend_four).layoutManager =
                    LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
            }
            mMallFourAdapter.setList(configs.shop_operate_four)

        }
        if(configs.shop_operate_two.isEmpty()){
            requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_two).hide()
        }else{
            requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_two).show()
            // Only the first entry of shop_operate_two is bound; any further entries are ignored.
            val  activity = configs.shop_operate_two[0]
            ImageLoader.load(requireView().findViewById<ImageView>(R.id.iv_recommend_two),activity.icon)
            requireView().findViewById<ShapeTextView>(R.id.tv_recommend_two_title).text=activity.title
            requireView().findViewById<TextView>(R.id.tv_recommend_two_sub_title).text=activity.subtitle
            requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_two).setOnClickListener {
                reportCommonClickEvent("省钱公告", activity.title)
                Router.open(requireContext(), activity.target)
            }
        }
        // Sizes 2, 1 and 0 each have a branch; any other size matches none and leaves the
        // section's views as they were. With one item, only the left card is bound and the right
        // card's visibility is not changed here.
        when(configs.shop_operate_three.size){

            2->{
                    requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_three).show()
                    requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_left).show()
                    val  activityLeft = configs.shop_operate_three[0]
                    // firstOrNull hands ImageLoader null when icon_list is empty. A second icon,
                    // when present, goes to the smaller sub image; otherwise the sub image is
                    // hidden.
                    ImageLoader.load(requireView().findViewById<ImageView>(R.id.iv_shop_left),activityLeft.icon_list.firstOrNull())
                    if(activityLeft.icon_list.size>1) {
                        ImageLoader.load(
                            requireView().findViewById<ImageView>(R.id.iv_shop_left_sub),
                            activityLeft.icon_list[1]
                        )
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_shop_left_sub).hide()
                    }
                    requireView().findViewById<TextView>(R.id.tv_shop_left_title).text=activityLeft.title
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_subtitle).text=activityLeft.subtitle
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).text=activityLeft.flag
                    // A null or empty flag hides the tip label; otherwise the flag is set and the
                    // label shown.
                    if(activityLeft.flag.isNullOrEmpty()){
                        requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).hide()
                    }else{
                        requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).text=activityLeft.flag
                        requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).show()
                    }
                    requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_left).setOnClickListener {
                        reportCommonClickEvent("活动橱窗", activityLeft.title)
                        Router.open(requireContext(), activityLeft.target)
                    }
                requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_right).show()
                // The right card is bound the same way as the left one, from the second entry.
                val  activityRight = configs.shop_operate_three[1]
                requireView().findViewById<ShapeTextView>(R.id.tv_shop_right_title).text=activityRight.title
                ImageLoader.load(requireView().findViewById<ImageView>(R.id.iv_shop_right),activityRight.icon_list.firstOrNull())
                if(activityRight.icon_list.size>1) {
                    ImageLoader.load(
                        requireView().findViewById<ImageView>(R.id.iv_shop_right_sub),
                        activityRight.icon_list[1]
                    )
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_shop_right_sub).hide()
                }
                requireView().findViewById<ShapeTextView>(R.id.tv_shop_right_subtitle).text=activityRight.subtitle
                if(activityRight.flag.isNullOrEmpty()){
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_right_tip).hide()
                }else{
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_right_tip).text=activityRight.flag
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_right_tip).show()
                }
                    requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_right).setOnClickListener {
                        reportCommonClickEvent("活动橱窗", activityRight.title)
                        Router.open(requireContext(), activityRight.target)
                    }
            }
            // One item: the left card is bound as in the two-item case but reported under a
            // different click label.
            1->{
                requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_three).show()
                requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_left).show()
                val  activityLeft = configs.shop_operate_three[0]
                ImageLoader.load(requireView().findViewById<ImageView>(R.id.iv_shop_left),activityLeft.icon_list.firstOrNull())
                if(activityLeft.icon_list.size>1) {
                    ImageLoader.load(
                        requireView().findViewById<ImageView>(R.id.iv_shop_left_sub),
                        activityLeft.icon_list[1]
                    )
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_shop_left_sub).hide()
                }
                requireView().findViewById<TextView>(R.id.tv_shop_left_title).text=activityLeft.title
                requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_subtitle).text=activityLeft.subtitle
                requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).text=activityLeft.flag
                if(activityLeft.flag.isNullOrEmpty()){
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).hide()
                }else{
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).text=activityLeft.flag
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).show()
                }
                requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_left).setOnClickListener {
                    reportCommonClickEvent("活动橱窗1", activityLeft.title)
                    Router.open(requireContext(), activityLeft.target)
                }
            }
            0->{
                // An empty list hides the whole container, both cards included.
                requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_three).hide()
            }
        }
        // Each image gets ScreenSize.widthPx()/2-15 as the third ImageLoader argument, for example
        // 525 on a 1080 pixel wide screen. With one item the right image is left untouched, and
        // sizes above 2 match no branch.
        when(configs.shop_operate_five.size){
            2->{
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).show()
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_right).show()
                val  activity = configs.shop_operate_five[0]
                ImageLoader.load(requireView().findViewById<ImageView>(R.id.iv_recommend_five_left),activity.icon,ScreenSize.widthPx()/2-15)
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).setOnClickListener {
                    reportCommonClickEvent("运营配置位1")
                    Router.open(requireContext(), activity.target)
                }
                val  activityRight = configs.shop_operate_five[1]
                ImageLoader.load(requireView().findViewById<ImageView>(R.id.iv_recommend_five_right),activityRight.icon,ScreenSize.widthPx()/2-15)
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_right).setOnClickListener {
                    reportCommonClickEvent("运营配置位2")
                    Router.open(requireContext(), activityRight.target)
                }
            }
            1->{
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).show()
                val  activity = configs.shop_operate_five[0]
                ImageLoader.load(requireView().findViewById<ImageView>(R.id.iv_recommend_five_left),activity.icon,ScreenSize.widthPx()/2-15)
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).setOnClickListener {
                    reportCommonClickEvent("运营配置位1")
                    Router.open(requireContext(), activity.target)
                }
            }
            0->{
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).hide()
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_right).hide()

            }
        }


    }

    /**
     * Both observers use the fragment itself as the lifecycle owner and read views through
     * requireView when they fire.
     */
    override fun bindData() {
        mViewModel.dataList.observe(this) {
            // Page 1 replaces the list. If mClassActivity is set, it is first inserted at index 1
            // as a type 2 row, so it shows after the first item, or first when the page is empty.
            // Later pages are appended unchanged.
            if (mAdapter.page == 1) {
                //初始化 添加二级分类
                if(mClassActivity!=null) it.add(minOf(1, it.size), HomeShopBean(service = mClassActivity,type =  2))
                // setPage receives the adapter's page value in both branches before the rows are
                // applied.
                mViewModel.setPage(mAdapter.page)
                mAdapter.setList(it)
            } else {
                mViewModel.setPage(mAdapter.page)
                mAdapter.addData(it)
            }
        }
        // Each of the four states ends the matching animation, passing false on failure so the
        // layout shows the attempt as failed.
        mViewModel.refreshState.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishRefresh()
                BaseViewModel.RefreshState.REFRESH_FAILED -> requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishRefresh(false)
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishLoadMore()
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishLoadMore(false)
            }
        }
    }

    /**
     * Order matters here: initBanners runs before setData because setData refreshes the banner,
     * and the ad helper and mType are set before loadData reads them.
     */
    override fun initView() {
        // 轮播图
        initBanners()
        // Screen width less 40 dp in pixels, then converted back to dp.
        px2dp = ScreenUtil.px2dp(
            requireContext(),
            DeviceUtil.getScreenWidth(requireContext()) - ScreenUtil.dp2px(requireContext(), 40)
        )
        mAdNativeExpressHelper = AdNativeExpressHelper(requireActivity())
        // getString's default covers a missing key, and the elvis covers a null arguments bundle.
        mType = arguments?.getString(GOOD_REQUEST_PARAM, "") ?: ""
        // Without SHOP_CONFIG, setData is skipped and every section keeps the visibility given by
        // the layout.
        if(arguments?.getSerializable(SHOP_CONFIG)!=null){
            mHomeConfigs = arguments?.getSerializable(SHOP_CONFIG) as MallConfigs
            setData(mHomeConfigs!!)
        }
        loadData()
        if(arguments?.getSerializable(CLASS_ACTIVITY)!=null){
            mClassActivity = arguments?.getSerializable(CLASS_ACTIVITY) as CommonService?
        }
        // A two-column vertical staggered grid, so goods rows and activity rows of different
        // heights pack into columns.
        requireView().findViewById<RecyclerView>(R.id.rv_home_shop).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv_home_shop).adapter = mAdapter
        // 顶部二级位
        requireView().findViewById<RecyclerView>(R.id.rv_mall_top_recommend).layoutManager =  GridLayoutManager(context, 3)
        // The decoration's span count of 3 matches the grid above, so changing one needs the other
        // changed too; items are spaced 10 dp apart.
        requireView().findViewById<RecyclerView>(R.id.rv_mall_top_recommend).addItemDecoration(
            GridSpacingItemDecoration(3, DensityUtil.dp2px(10F), false)
        )
        requireView().findViewById<RecyclerView>(R.id.rv_mall_top_recommend).adapter = mMallTopAdapter
        // 四位
        requireView().findViewById<ShapeRecyclerView>(R.id.rv_recommend_four).adapter = mMallFourAdapter
        // Load more calls loadData with the adapter's page, the next one to ask for; the observer
        // appends that page.
        requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout)
            .setOnLoadMoreListener {
                loadData()
            }
        // Refresh posts a MallEvent and ends the animation at once without waiting for a reload;
        // this handler does not reload the fragment's own goods list.
        requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).setOnRefreshListener {
            LiveEventBus.get<MallEvent>(MallEvent::class.java).post(MallEvent())
            requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishRefresh()
        }
        // The clicked position indexes the adapter data; the click is reported under 金刚区 and then
        // the item's target is opened.
        mMallTopAdapter.setOnItemClickListener{_, view, i ->
            mMallTopAdapter.data[i].let {
                reportCommonClickEvent("金刚区",it.title)
                Router.open(requireContext(), it.target)
            }
        }
        // Same handling for the four-slot section, reported under 活动橱窗.
        mMallFourAdapter.setOnItemClickListener{_, view, i ->
            mMallFourAdapter.data[i].let {
                reportCommonClickEvent("活动橱窗",it.title)
                Router.open(requireContext(), it.target)
            }
        }
        // The view type decides which field holds the target: good for type 1, service for type 2.
        // A null target skips both the report and the navigation, and other view types do nothing.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item: HomeShopBean = adapter.data[position] as HomeShopBean
            // 1: 商品, 2: 活动
            when (adapter.getItemViewType(position)) {
                1 -> {
                    item.good?.target?.let {
                        reportCommonClickEvent("分类","点击商品")
                        Router.open(requireContext(), it)
                    }
                }
                2 -> {
                    item.service?.target?.let {
                        reportCommonClickEvent("活动广告",item.service.title)
                        Router.open(requireContext(), it)
                    }
                }
            }
        }
    }

    /**
     * Configures the banner and calls create() last, after every setting; the pages themselves
     * arrive later through refreshData in setData.
     */
    private fun initBanners() {
        val adv: BannerViewPager<CommonService> = requireView().findViewById(R.id.banner_mall)
        /* 是否禁止ViewPager的滑动事件 **/
        adv.disallowParentInterceptDownEvent(true)
        adv.setAdapter(HomeTopBannerAdapter(requireActivity()))
        adv.setLifecycleRegistry(lifecycle)
        // The indicator is 2 dp tall with a 15 dp wide slider, converted to pixels by DimenUtil.
        adv.setIndicatorHeight(DimenUtil.dp2px(adv, 2))
        adv.setIndicatorSliderWidth(DimenUtil.dp2px(adv, 15))
        // Opens the target first and then reports it; nothing happens when the fragment has no
        // activity.
        adv.setOnPageClickListener { _, position ->
            val service = adv.data[position]
            activity?.let {
                Router.open(it, service.target)
                reportCommonClickEvent("banner", service.title)
            }
        }
        adv.create()
    }

}
