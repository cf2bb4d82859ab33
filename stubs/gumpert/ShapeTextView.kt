// Stand-in for the maker's common library (cn.buding.gumpert.common): shape text view as a plain TextView.
package cn.buding.gumpert.common.shape.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ShapeTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
