package tibet.dawa.lunar.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;
import androidx.work.impl.model.WorkTagDao_Impl$2;

import java.util.concurrent.Callable;

import kotlin.Unit;

import okhttp3.Dispatcher;

/**
 * Deletes the user event whose id was passed. Deleting an id that has no row is not an error.
 */
public final class UserEventDeleteCallable implements Callable<Object> {
    public final long id;
    public final Dispatcher owner;

    public UserEventDeleteCallable(Dispatcher dispatcher, long id) {
        this.owner = dispatcher;
        this.id = id;
    }

    @Override
    public final Object call() {
        WorkTagDao_Impl$2 deleteStatement = (WorkTagDao_Impl$2) this.owner.runningSyncCalls;
        RoomDatabase roomDatabase = (RoomDatabase) this.owner.executorServiceOrNull;
        FrameworkSQLiteStatement acquire = deleteStatement.acquire();
        // The id is bound once, before the transaction opens.
        acquire.bindLong(this.id, 1);
        // The outer finally returns the statement to its adapter even if beginning the transaction
        // or the delete throws.
        try {
            roomDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.internalEndTransaction();
            }
        } finally {
            deleteStatement.release(acquire);
        }
    }
}
