package tibet.dawa.lunar.feature.user

import java.io.File

suspend fun UserViewModel.logout() {
    profileGeneration++ // 退出：让任何在途的 loadProfile 作废，避免晚归结果在清理后回写
    // 执行登出清理操作
    settings.setAvatarPath(null) // 清除本地头像路径
    settings.setAvatarIndex(0) // 恢复默认头像索引
    // delete() returns false for a missing file; that result is ignored and logout continues.
    File(appContext.filesDir, "avatar_custom.jpg").delete() // 删除本地自定义头像文件
    File(appContext.filesDir, "avatar_server.jpg").delete() // 删除本地服务器头像文件
    settings.clearBirthDate() // 清除本地生日信息
    auth.settings.clearSession() // 清除本地会话信息
}
