package tibet.dawa.lunar.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/** Room DAO of [UserEvent]; [UserEventDao_Impl] runs each method through the UserEvent*Callable classes. */
@Dao
interface UserEventDao {
    @Insert
    suspend fun insert(e: UserEvent): Long

    @Update
    suspend fun update(e: UserEvent)

    @Query("DELETE FROM user_events WHERE id = :id")
    suspend fun delete(id: Long)

    @Query("SELECT * FROM user_events WHERE date = :date ORDER BY startEpochMs")
    suspend fun forDate(date: String): List<UserEvent>

    @Query("SELECT * FROM user_events WHERE startEpochMs > :nowMs ORDER BY startEpochMs")
    suspend fun eventsAfter(nowMs: Long): List<UserEvent>

    @Query("SELECT DISTINCT date FROM user_events WHERE date BETWEEN :from AND :to")
    suspend fun distinctEventDates(from: String, to: String): List<String>
}
