package tibet.dawa.lunar.data.db;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * What Room's annotation processor would generate for {@link UserEventDao}, written by hand (no
 * processor runs in this build). Each method runs one of the UserEvent*Callable classes.
 */
public final class UserEventDao_Impl implements UserEventDao {
    public final RoomDatabase __db;
    public final InsertAdapter __insertionAdapterOfUserEvent;
    public final UpdateAdapter __updateAdapterOfUserEvent;
    public final DeleteStatement __preparedStmtOfDelete;

    public UserEventDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfUserEvent = new InsertAdapter(db);
        this.__updateAdapterOfUserEvent = new UpdateAdapter(db);
        this.__preparedStmtOfDelete = new DeleteStatement(db);
    }

    static void bindAll(SupportSQLiteStatement st, UserEvent e) {
        st.bindLong(1, e.getId());
        st.bindString(2, e.getDate());
        st.bindString(3, e.getTitle());
        st.bindString(4, e.getLocation());
        st.bindLong(5, e.getStartEpochMs());
        st.bindLong(6, e.getEndEpochMs());
        st.bindLong(7, e.getReminderOffsetMin());
        st.bindString(8, e.getNote());
        st.bindLong(9, e.getCreatedAt());
    }

    public static final class InsertAdapter extends EntityInsertionAdapter<UserEvent> {
        InsertAdapter(RoomDatabase db) { super(db); }

        @Override
        public String createQuery() {
            return "INSERT OR ABORT INTO `user_events` (`id`,`date`,`title`,`location`,`startEpochMs`,`endEpochMs`,`reminderOffsetMin`,`note`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement st, UserEvent e) { bindAll(st, e); }
    }

    public static final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<UserEvent> {
        UpdateAdapter(RoomDatabase db) { super(db); }

        @Override
        public String createQuery() {
            return "UPDATE OR ABORT `user_events` SET `id` = ?,`date` = ?,`title` = ?,`location` = ?,`startEpochMs` = ?,`endEpochMs` = ?,`reminderOffsetMin` = ?,`note` = ?,`createdAt` = ? WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement st, UserEvent e) {
            bindAll(st, e);
            st.bindLong(10, e.getId());
        }
    }

    public static final class DeleteStatement extends SharedSQLiteStatement {
        DeleteStatement(RoomDatabase db) { super(db); }

        @Override
        public String createQuery() { return "DELETE FROM user_events WHERE id = ?"; }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object execute(RoomDatabase db, boolean inTransaction, Callable<Object> body, Continuation<?> cont) {
        return CoroutinesRoom.execute(db, inTransaction, body, (Continuation) cont);
    }

    @Override
    public Object insert(UserEvent e, Continuation<? super Long> cont) {
        return execute(__db, true, new UserEventWriteCallable(this, e, 0), cont);
    }

    @Override
    public Object update(UserEvent e, Continuation<? super Unit> cont) {
        return execute(__db, true, new UserEventWriteCallable(this, e, 1), cont);
    }

    @Override
    public Object delete(long id, Continuation<? super Unit> cont) {
        return execute(__db, true, new UserEventDeleteCallable(this, id), cont);
    }

    @Override
    public Object forDate(String date, Continuation<? super List<UserEvent>> cont) {
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire("SELECT * FROM user_events WHERE date = ? ORDER BY startEpochMs", 1);
        q.bindString(1, date);
        return execute(__db, false, new UserEventQueryCallable(this, q, 0), cont);
    }

    @Override
    public Object eventsAfter(long nowMs, Continuation<? super List<UserEvent>> cont) {
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire("SELECT * FROM user_events WHERE startEpochMs > ? ORDER BY startEpochMs", 1);
        q.bindLong(1, nowMs);
        return execute(__db, false, new UserEventQueryCallable(this, q, 1), cont);
    }

    @Override
    public Object distinctEventDates(String from, String to, Continuation<? super List<String>> cont) {
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire("SELECT DISTINCT date FROM user_events WHERE date BETWEEN ? AND ?", 2);
        q.bindString(1, from);
        q.bindString(2, to);
        return execute(__db, false, new UserEventQueryCallable(this, q, 2), cont);
    }
}
