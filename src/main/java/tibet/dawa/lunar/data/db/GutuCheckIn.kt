package tibet.dawa.lunar.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One Gutu check-in, keyed by its ISO date, so a second check-in the same day replaces the first. */
@Entity(tableName = "gutu_checkins")
data class GutuCheckIn(
    @PrimaryKey val date: String,
    val checkedAtMs: Long,
)
