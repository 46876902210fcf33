package tibet.dawa.lunar.feature.user

/**
 * 用户页 UI 状态。
 */
data class UserState(
    val loginType: String,
    val userName: String?,
    val userPhone: String?,
    val language: String,
    val voiceEnabled: Boolean,
    val notificationsEnabled: Boolean,
    val avatarIndex: Int,
    val avatarPath: String?,
    val birthDate: String?,
    // 藏文字体偏好
    val tibetanFont: String,
    // 手机登录
    val phoneInput: String,
    val codeInput: String,
    val codeSent: Boolean,
    // 注册
    val loginMode: String,
    val passwordInput: String,
    val passwordConfirm: String,
    val nameInput: String,
    val gender: String,
    val regBirthday: String?,
    val emailInput: String,
    val bioInput: String,
    val secQuestionInput: String,
    val secAnswerInput: String,
    val secQuestion: String?,
    val registered: Boolean,
    val busy: Boolean,
    val hasError: Boolean,
    // 个人资料
    val profileGender: String?,
    val profileBirthday: String?,
    val profileEmail: String?,
    val profileBio: String?,
    // 资料保存失败标记
    val profileSaveFailed: Boolean,
    // 升级
    val currentVersion: String,
    val latestVersion: String?,
    val latestSizeBytes: Long?,
    val updateDownloadId: Long?,
)
