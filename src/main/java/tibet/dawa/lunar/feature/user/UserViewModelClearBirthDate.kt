/*
 * Suspending wrapper that hands clearing the stored birth date to settings.
 */
package tibet.dawa.lunar.feature.user

suspend fun UserViewModel.clearBirthDate(){
    settings.clearBirthDate()
}
