package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/**
 * 登录触发协程函数
 * 功能：检查登录状态，未登录则触发登录弹窗
 */
suspend fun CoroutineScope.userScreenLoginEffect(
    // 登录触发信号 (>0 表示需要检查登录状态)
    loginTrigger: Int,

    // 当前用户状态 (UserState 对象，包含 loginType 等信息)
    state: State<UserState>,

    // 控制登录弹窗显示的可变状态
    showLogin: MutableState<Boolean>
) {
    // 当触发信号 >0 时执行
    if (loginTrigger > 0) {
        // 检查当前用户是否为未登录状态 (guest)
        if (state.value.loginType == "guest") {
            // 显示登录弹窗
            showLogin.value = true
        }
    }
}
