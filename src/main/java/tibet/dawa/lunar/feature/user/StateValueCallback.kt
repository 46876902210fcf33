/*
 * Bundles several one-argument callbacks behind one class. classId picks how the argument is cast
 * and where it goes, while first, second and state hold captured objects whose types depend on
 * that case. Case 0 saves edited profile text and clears the editing state, case 1 moves a pager
 * to a picked month, case 2 fills a lazy list with year menu items, and any other case handles a
 * password-reset question.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tibet.dawa.lunar.R
import tibet.dawa.lunar.feature.month.YearMenuItem
import tibet.dawa.lunar.feature.month.goToPickedMonth

/** Single-argument callbacks shared by several screens, selected by [classId]. */
@Suppress("UNCHECKED_CAST")
internal class StateValueCallback : (Any?) -> Unit {
    private val first: Any?
    private val second: Any?
    private val state: MutableState<Any?>
    private val classId: Int

    /**
     * General constructor: first and second must have the types that the chosen classId casts them
     * to, or invoke throws ClassCastException.
     */
    constructor(classId: Int, state: MutableState<Any?>, first: Any?, second: Any?) {
        this.classId = classId
        this.first = first
        this.second = second
        this.state = state
    }

    /**
     * Profile text editor form: fixes classId to 0, with the field name in first and the view
     * model in second.
     */
    constructor(field: String, viewModel: UserViewModel, state: MutableState<Any?>) {
        this.classId = 0
        this.first = field
        this.second = viewModel
        this.state = state
    }

    /**
     * Reset-question form: fixes classId to 3, so the dialog state becomes state and the question
     * and error states become first and second.
     */
    constructor(dialogState: MutableState<Any?>, questionState: MutableState<Any?>, errorState: MutableState<Any?>) {
        this.classId = 3
        this.state = dialogState
        this.first = questionState
        this.second = errorState
    }

    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                val text = p1 as String
                val field = first as String
                val model = second as UserViewModel
                // Any field name other than name or email is saved as the bio.
                when (field) {
                    "name" -> model.saveProfileField(name = text)
                    "email" -> model.saveProfileField(email = text)
                    else -> model.saveProfileField(bio = text)
                }
                state.value = null
            }
            1 -> {
                val month = p1 as YearMonth
                // The picker flag is cleared before the pager move is launched, and the launch
                // returns without waiting for it.
                state.value = false
                val pagerState = second as PagerState
                (first as CoroutineScope).launch { goToPickedMonth(pagerState, month) }
            }
            2 -> {
                val content = p1 as LazyListScope
                val years = (first as IntRange).toList()
                val selected = second as MutableState<Any?>
                content.items(years) { year ->
                    YearMenuItem(year, state, selected)
                }
            }
            else -> {
                val question = p1 as String?
                state.value = false
                if (question != null) {
                    (first as MutableState<Any?>).value = question
                } else {
                    (second as MutableState<Any?>).value = R.string.user_reset_no_question
                }
            }
        }
    }
}
