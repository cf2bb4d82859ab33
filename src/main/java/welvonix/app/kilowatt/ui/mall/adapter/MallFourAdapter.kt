/*
 * Binds the same title and icon rows as MallTopAdapter, adding nothing.
 */
package welvonix.app.kilowatt.ui.mall.adapter

import welvonix.app.kilowatt.model.beans.CommonService

class MallFourAdapter(data: MutableList<CommonService>) : MallTopAdapter(data)
