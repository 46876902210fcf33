package tibet.dawa.lunar.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A personal event on one day; id 0 on insert lets SQLite assign the row id. */
@Entity(tableName = "user_events")
data class UserEvent(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val date: String,
    val title: String,
    val location: String,
    val startEpochMs: Long,
    val endEpochMs: Long,
    val reminderOffsetMin: Int,
    val note: String,
    val createdAt: Long,
)
