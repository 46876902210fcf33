package tibet.dawa.lunar.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** Room DAO of [GutuCheckIn]; [GutuCheckInDao_Impl] runs each method through [GutuCheckInCallable]. */
@Dao
interface GutuCheckInDao {
    @Query("SELECT EXISTS(SELECT 1 FROM gutu_checkins WHERE date = :date)")
    suspend fun exists(date: String): Boolean

    @Query("SELECT COUNT(*) FROM gutu_checkins")
    suspend fun totalCheckIns(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(c: GutuCheckIn)
}
