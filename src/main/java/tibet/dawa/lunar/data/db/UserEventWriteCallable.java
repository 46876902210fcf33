/*
 * Runs an insert (kind 0) or an update (any other kind) of one UserEvent through the owner's Room
 * adapters, each inside a transaction. The insert returns the new row id as a Long. The update
 * returns Unit and ignores how many rows changed.
 */
package tibet.dawa.lunar.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UserEventWriteCallable implements Callable<Object> {
    public final int kind;
    public final UserEventDao_Impl owner;
    public final UserEvent event;

    public UserEventWriteCallable(UserEventDao_Impl owner, UserEvent event, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                RoomDatabase roomDatabase = this.owner.__db;
                roomDatabase.beginTransaction();
                try {
                    UserEventDao_Impl.InsertAdapter insertAdapter = this.owner.__insertionAdapterOfUserEvent;
                    UserEvent userEvent = this.event;
                    SupportSQLiteStatement acquire = insertAdapter.acquire();
                    // The statement is released on both the success path and the catch path. The
                    // catch rethrows, so the transaction is not marked successful and
                    // endTransaction rolls back.
                    try {
                        insertAdapter.bind(acquire, userEvent);
                        // The SQLite row id of the inserted row, boxed below for the Object
                        // return.
                        long executeInsert = acquire.executeInsert();
                        insertAdapter.release(acquire);
                        Long l = Long.valueOf(executeInsert);
                        // Marked successful only after the statement is released; any earlier
                        // throw skips this line.
                        roomDatabase.setTransactionSuccessful();
                        return l;
                    } catch (Throwable th) {
                        insertAdapter.release(acquire);
                        throw th;
                    }
                } finally {
                    roomDatabase.endTransaction();
                }
            default:
                RoomDatabase roomDatabase2 = this.owner.__db;
                roomDatabase2.beginTransaction();
                try {
                    UserEventDao_Impl.UpdateAdapter updateAdapter = this.owner.__updateAdapterOfUserEvent;
                    UserEvent userEvent2 = this.event;
                    SupportSQLiteStatement acquire2 = updateAdapter.acquire();
                    try {
                        updateAdapter.bind(acquire2, userEvent2);
                        // The update count is discarded, so an event whose id matches no row still
                        // commits and returns Unit.
                        acquire2.executeUpdateDelete();
                        updateAdapter.release(acquire2);
                        roomDatabase2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } catch (Throwable th2) {
                        updateAdapter.release(acquire2);
                        throw th2;
                    }
                } finally {
                    roomDatabase2.endTransaction();
                }
        }
    }
}
