// Stand-in for com.zhpan.bannerview: pages over ViewPager2 with a page click listener; no indicator, no autoplay
// (so nothing follows the lifecycle), and ViewPager2 keeps its own drags from the parent.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

abstract class BaseBannerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data: List<T> = emptyList()
    var onPageClick: ((View, Int) -> Unit)? = null

    abstract fun getLayoutId(): Int
    abstract fun bindData(view: View, data: T)

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindData(holder.itemView, data[position])
        holder.itemView.setOnClickListener { onPageClick?.invoke(it, position) }
    }
}

class BannerViewPager<T>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context).also { addView(it, LayoutParams(-1, -1)) }
    private lateinit var adapter: BaseBannerAdapter<T>
    val data: List<T> get() = adapter.data

    fun disallowParentInterceptDownEvent(disallow: Boolean) {}

    fun setAdapter(adapter: BaseBannerAdapter<T>) {
        this.adapter = adapter
    }

    /**
     * Empty in this stub, while the library's banner observes this lifecycle to pause and resume
     * its autoplay.
     */
    fun setLifecycleRegistry(lifecycle: Lifecycle) {}

    /**
     * Ignored here, as this stub draws no indicator, unlike the library, which sets its
     * indicator's height.
     */
    fun setIndicatorHeight(height: Int) {}

    fun setIndicatorSliderWidth(width: Int) {}

    fun setOnPageClickListener(listener: (View, Int) -> Unit) {
        adapter.onPageClick = listener
    }

    fun create() {
        pager.adapter = adapter
    }

    fun refreshData(list: List<T>?) {
        adapter.data = list.orEmpty()
        adapter.notifyDataSetChanged()
    }
}
