/*
 * Runs a Room query supplied by the owning DAO and turns the cursor into a list, picking the
 * mapping by kind. Kinds 0 and 1 read every row into a UserEvent and differ only in which
 * statement the owner passes in. Any other kind collects the first column of each row as a
 * nullable string. Every path closes the cursor and then releases the query in finally, so each
 * instance's query is released after one call.
 */
package tibet.dawa.lunar.data.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class UserEventQueryCallable implements Callable<Object> {
    public final int kind;
    public final RoomSQLiteQuery statement;
    public final UserEventDao_Impl owner;

    public UserEventQueryCallable(UserEventDao_Impl owner, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // The kind is fixed at construction, so one instance always takes the same branch.
        switch (this.kind) {
            case 0:
                RoomDatabase roomDatabase = this.owner.__db;
                RoomSQLiteQuery roomSQLiteQuery = this.statement;
                // The false and null arguments turn off cursor copying and pass no cancellation
                // signal.
                Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    // Columns are found by name, so the result set may order them freely, but a
                    // missing column throws before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "date");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "location");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "startEpochMs");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "endEpochMs");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "reminderOffsetMin");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "note");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    // Sized to the row count; no rows give an empty list, never null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Arguments must follow the UserEvent constructor order: id, date, title,
                        // location, start, end, reminder offset, note, createdAt. The four text
                        // columns become null when NULL, while the numeric columns are read
                        // directly with no null check.
                        arrayList.add(new UserEvent(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.getLong(columnIndexOrThrow9)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    // Release follows close, so the query goes back to Room only after the cursor
                    // is done with it.
                    roomSQLiteQuery.release();
                }
            case 1:
                RoomDatabase roomDatabase2 = this.owner.__db;
                RoomSQLiteQuery roomSQLiteQuery2 = this.statement;
                Cursor query2 = DBUtil.query(roomDatabase2, roomSQLiteQuery2, false, null);
                try {
                    // Same column lookup and row mapping as kind 0, applied to whatever query the
                    // owner supplied for this kind.
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query2, "date");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query2, "title");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query2, "location");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query2, "startEpochMs");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query2, "endEpochMs");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query2, "reminderOffsetMin");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query2, "note");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query2, "createdAt");
                    ArrayList arrayList2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        arrayList2.add(new UserEvent(query2.getLong(columnIndexOrThrow10), query2.isNull(columnIndexOrThrow11) ? null : query2.getString(columnIndexOrThrow11), query2.isNull(columnIndexOrThrow12) ? null : query2.getString(columnIndexOrThrow12), query2.isNull(columnIndexOrThrow13) ? null : query2.getString(columnIndexOrThrow13), query2.getLong(columnIndexOrThrow14), query2.getLong(columnIndexOrThrow15), query2.getInt(columnIndexOrThrow16), query2.isNull(columnIndexOrThrow17) ? null : query2.getString(columnIndexOrThrow17), query2.getLong(columnIndexOrThrow18)));
                    }
                    return arrayList2;
                } finally {
                    query2.close();
                    roomSQLiteQuery2.release();
                }
            default:
                RoomDatabase roomDatabase3 = this.owner.__db;
                RoomSQLiteQuery roomSQLiteQuery3 = this.statement;
                Cursor query3 = DBUtil.query(roomDatabase3, roomSQLiteQuery3, false, null);
                try {
                    // Returns one entry per row and keeps NULL values as null entries, so the list
                    // may hold nulls and duplicates.
                    ArrayList arrayList3 = new ArrayList(query3.getCount());
                    while (query3.moveToNext()) {
                        // Only column 0 is read; any other selected columns are ignored.
                        arrayList3.add(query3.isNull(0) ? null : query3.getString(0));
                    }
                    return arrayList3;
                } finally {
                    query3.close();
                    roomSQLiteQuery3.release();
                }
        }
    }
}
