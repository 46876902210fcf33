package tibet.dawa.lunar.feature.user

import android.content.BroadcastReceiver
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

/**
 * 在 DisposableEffect 结束时注销 UpdateDialog 注册的广播接收器。
 * @param context 注册接收器时使用的上下文
 * @param receiver 需要注销的广播接收器
 */
class UnregisterOnDispose(
    private val context: Context,
    private val receiver: BroadcastReceiver
) : DisposableEffectResult {

    /**
     * Unregistering needs the context the receiver was registered with.
     */
    override fun dispose() {
        // unregisterReceiver throws if the receiver is not registered, so every failure is
        // swallowed here.
        try {
            // 内部完成注销操作
            context.unregisterReceiver(receiver)
        } catch (ignore: Throwable) {
            // 注销失败时忽略异常
        }
    }
}
