package tibet.dawa.lunar.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Single local store backing the user-event feature and the Gutu check-in journal.
 */
@Database(entities = {UserEvent.class, GutuCheckIn.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Room supplies the concrete subclass. Each getter returns the DAO object that the callables
     * take as their owner.
     */
    public abstract UserEventDao userEventDao();

    public abstract GutuCheckInDao gutuCheckInDao();
}
