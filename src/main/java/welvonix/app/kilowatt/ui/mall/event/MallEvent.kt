package welvonix.app.kilowatt.ui.mall.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/** 商城下拉刷新 */
class MallEvent : LiveEvent
