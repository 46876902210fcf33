/*
 * Deletes the user event with the given id. It binds the id into the owner's shared prepared
 * delete statement and runs it inside a transaction, then returns Unit.
 */
package tibet.dawa.lunar.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UserEventDeleteCallable implements Callable<Object> {
    public final long id;
    public final UserEventDao_Impl owner;

    public UserEventDeleteCallable(UserEventDao_Impl owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserEventDao_Impl.DeleteStatement deleteStatement = this.owner.__preparedStmtOfDelete;
        RoomDatabase roomDatabase = this.owner.__db;
        SupportSQLiteStatement acquire = deleteStatement.acquire();
        // Index 1 is the statement's first placeholder.
        acquire.bindLong(1, this.id);
        try {
            roomDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                // Reached only when the delete did not throw; deleting an id that matches no row
                // still commits.
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // The outer finally hands the statement back even when the transaction fails.
            deleteStatement.release(acquire);
        }
    }
}
