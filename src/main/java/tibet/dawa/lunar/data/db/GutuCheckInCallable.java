/*
 * Runs one of three DAO operations chosen by kind and returns its result as an Object: 0 reads a
 * single nullable integer, 1 reads a single integer as a Boolean, and any other value inserts a
 * check-in. The statement field is a RoomSQLiteQuery for kinds 0 and 1 and a GutuCheckIn
 * otherwise, so the owner must pair them correctly or the cast fails.
 */
package tibet.dawa.lunar.data.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import kotlin.Unit;

public final class GutuCheckInCallable implements Callable<Object> {
    public final int kind;
    public final GutuCheckInDao_Impl owner;
    public final Object statement;

    public GutuCheckInCallable(GutuCheckInDao_Impl owner, Object statement, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                RoomDatabase roomDatabase = this.owner.__db;
                RoomSQLiteQuery roomSQLiteQuery = (RoomSQLiteQuery) this.statement;
                Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    // Only the first row and column count; an empty result or a NULL value yields
                    // null.
                    return query.moveToFirst() && !query.isNull(0) ? Integer.valueOf(query.getInt(0)) : null;
                } finally {
                    query.close();
                    roomSQLiteQuery.release();
                }
            case 1:
                RoomDatabase roomDatabase2 = this.owner.__db;
                RoomSQLiteQuery roomSQLiteQuery2 = (RoomSQLiteQuery) this.statement;
                Cursor query2 = DBUtil.query(roomDatabase2, roomSQLiteQuery2, false, null);
                try {
                    Boolean bool = null;
                    // Maps 0 to false and any other number, such as 3, to true; with no row the
                    // result stays null.
                    Integer value = query2.moveToFirst() ? query2.isNull(0) ? null : Integer.valueOf(query2.getInt(0)) : null;
                    if (value != null) {
                        bool = Boolean.valueOf(value.intValue() != 0);
                    }
                    return bool;
                } finally {
                    query2.close();
                    roomSQLiteQuery2.release();
                }
            default:
                GutuCheckInDao_Impl dao = this.owner;
                RoomDatabase roomDatabase3 = dao.__db;
                roomDatabase3.beginTransaction();
                try {
                    dao.__insertionAdapterOfGutuCheckIn.insert((GutuCheckIn) this.statement);
                    roomDatabase3.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // If the insert throws, endTransaction runs without setTransactionSuccessful,
                    // so the insert is rolled back.
                    roomDatabase3.endTransaction();
                }
        }
    }
}
