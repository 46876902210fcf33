package tibet.dawa.lunar.data.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.impl.model.WorkTagDao_Impl$1;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.UnsignedKt;

import retrofit2.OkHttpCall$1;

/**
 * kind selects the work. 0 reads a nullable Integer, 1 reads a nullable Boolean, and any other
 * value inserts the GutuCheckIn held in statement. The type of statement must match kind.
 */
public final class GutuCheckInCallable implements Callable<Object> {
    public final int kind;
    public final OkHttpCall$1 owner;
    public final Object statement;

    public GutuCheckInCallable(OkHttpCall$1 owner, Object statement, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                RoomDatabase roomDatabase = (RoomDatabase) this.owner.val$callback;
                RoomSQLiteQuery roomSQLiteQuery = (RoomSQLiteQuery) this.statement;
                Cursor query = UnsignedKt.query(roomDatabase, roomSQLiteQuery);
                try {
                    // Returns null both when no row matches and when the first column is NULL.
                    return query.moveToFirst() && !query.isNull(0) ? Integer.valueOf(query.getInt(0)) : null;
                } finally {
                    // The cursor is closed and the pooled query released even if reading throws. A
                    // released query must not be run again, so each instance runs once.
                    query.close();
                    roomSQLiteQuery.release();
                }
            case 1:
                RoomDatabase roomDatabase2 = (RoomDatabase) this.owner.val$callback;
                RoomSQLiteQuery roomSQLiteQuery2 = (RoomSQLiteQuery) this.statement;
                Cursor query2 = UnsignedKt.query(roomDatabase2, roomSQLiteQuery2);
                try {
                    Boolean bool = null;
                    // Same single-column read as kind 0.
                    Integer value = query2.moveToFirst() ? query2.isNull(0) ? null : Integer.valueOf(query2.getInt(0)) : null;
                    if (value != null) {
                        // Any nonzero value counts as true. No row or a NULL cell gives null, not
                        // false.
                        bool = Boolean.valueOf(value.intValue() != 0);
                    }
                    return bool;
                } finally {
                    query2.close();
                    roomSQLiteQuery2.release();
                }
            default:
                OkHttpCall$1 dao = this.owner;
                RoomDatabase roomDatabase3 = (RoomDatabase) dao.val$callback;
                // If the insert throws, setTransactionSuccessful is skipped and ending the
                // transaction rolls it back.
                roomDatabase3.beginTransaction();
                try {
                    ((WorkTagDao_Impl$1) dao.this$0).insert((GutuCheckIn) this.statement);
                    roomDatabase3.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase3.internalEndTransaction();
                }
        }
    }
}
