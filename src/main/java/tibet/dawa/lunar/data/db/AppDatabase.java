package tibet.dawa.lunar.data.db;

import androidx.room.RoomDatabase;

import okhttp3.Dispatcher;

import retrofit2.OkHttpCall$1;

/**
 * Single local store backing the user-event feature and the Gutu check-in journal.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Room supplies the concrete subclass. Each getter returns the DAO object that the callables
     * take as their owner.
     */
    public abstract Dispatcher userEventDao();

    public abstract OkHttpCall$1 gutuCheckInDao();
}
