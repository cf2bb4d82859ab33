// Stand-in for the maker's common library (cn.buding.gumpert.common): the view model base.
package cn.buding.gumpert.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    enum class RefreshState { REFRESH_SUCCESS, REFRESH_FAILED, LOAD_MORE_SUCCESS, LOAD_MORE_FAILED }

    val refreshState = MutableLiveData<RefreshState>()
}
