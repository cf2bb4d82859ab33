// Stand-in for the maker's common library (cn.buding.gumpert.common): shape layouts as plain layouts.
package cn.buding.gumpert.common.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class ShapeConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)

class ShapeLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)

class ShapeRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
