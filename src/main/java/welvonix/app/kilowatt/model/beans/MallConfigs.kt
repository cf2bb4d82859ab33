/*
 * Gson models for the mall config: optional banners and five operation sections, each a list of
 * clickable entries.
 */
package welvonix.app.kilowatt.model.beans

import java.io.Serializable

data class CommonService(
    val title: String? = null,
    val subtitle: String? = null,
    val icon: String? = null,
    val icon_list: List<String> = emptyList(),
    val flag: String? = null,
    val target: String? = null
) : Serializable

/**
 * As in CommonService, every parameter has a default, so Kotlin emits a no-argument constructor,
 * and Gson keeps these defaults for absent keys.
 */
data class MallConfigs(
    val shop_banners: List<CommonService>? = null,
    val shop_operate_one: List<CommonService> = emptyList(),
    val shop_operate_two: List<CommonService> = emptyList(),
    val shop_operate_three: List<CommonService> = emptyList(),
    val shop_operate_four: List<CommonService> = emptyList(),
    val shop_operate_five: List<CommonService> = emptyList()
) : Serializable
