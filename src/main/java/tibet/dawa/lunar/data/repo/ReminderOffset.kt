package tibet.dawa.lunar.data.repo

/**
 * How long before an event's start its reminder fires. The event stores [minutes]
 * (reminderOffsetMin); a turned-off reminder is stored as -1 instead.
 */
enum class ReminderOffset(val minutes: Int) {
    AT_START(0),
    MIN_5(5),
    MIN_15(15),
    MIN_30(30),
    HOUR_1(60),
    DAY_1(1440),
}
