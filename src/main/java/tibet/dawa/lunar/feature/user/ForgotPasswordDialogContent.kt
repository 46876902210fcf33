/*
 * Renders the forgot-password dialog body as a stateless Compose column. Field values are read
 * from UserState, and each edit is passed to a UserViewModel update method. The caller owns the
 * question state and the message text. The answer and new-password fields exist only while
 * question holds a non-null value, so setting it back to null removes them.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * 비밀번호 찾기(forgot-password) 다이얼로그 본문.
 *
 * 전화번호 입력 필드를 항상 그리고, 보안 질문이 있으면 질문 + Answer + 새 비밀번호 +
 * 비밀번호 확인 필드를 추가로 그린다. 메시지가 있으면 맨 아래에 표시.
 */
@Composable
fun ForgotPasswordDialogContent(
    state: UserState,
    vm: UserViewModel,
    phoneHint: String,
    secHint: String,
    newPwHint: String,
    pwConfirmHint: String,
    pwMismatch: String,
    messageText: String?,
    question: MutableState<String?>,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // remember(vm) keeps one bound callback per vm across recompositions instead of building a
        // new method reference each time.
        LineField(state.phoneInput, remember(vm) { vm::updatePhone }, phoneHint)
        question.value?.let { q ->
            Text(
                text = q,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold
            )
            LineField(state.secAnswerInput, remember(vm) { vm::updateSecAnswerInput }, secHint)
            LineField(state.passwordInput, remember(vm) { vm::updatePassword }, newPwHint, isPassword = true)
            // The error appears only once the confirm field has text: with password "abc", an
            // empty confirm shows no error, but "ab" does.
            val mismatch = state.passwordConfirm.isNotEmpty() && state.passwordConfirm != state.passwordInput
            LineField(
                state.passwordConfirm,
                remember(vm) { vm::updatePasswordConfirm },
                pwConfirmHint,
                isPassword = true,
                isError = mismatch,
                errorText = if (mismatch) pwMismatch else null
            )
        }
        // A null message draws nothing, but an empty string still adds an empty Text.
        messageText?.let { msg ->
            Text(
                text = msg,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.secondary
            )
        }
    }
}
