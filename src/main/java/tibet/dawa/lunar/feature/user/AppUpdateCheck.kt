package tibet.dawa.lunar.feature.user

class AppUpdateCheck(private val model: UserViewModel) {
    suspend fun run() {
        // Queried once rather than collected, so later releases are not picked up.
        val data = model.appUpdate.latest()
        // Publishes the latest available version and its download size; both are cleared when nothing was found
        model._state.value = model._state.value.copy(latestVersion = data?.version, latestSizeBytes = data?.sizeBytes)
        model.apkUrl = data?.url
    }
}
