package tibet.dawa.lunar.data.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * What Room's annotation processor would generate for {@link GutuCheckInDao}, written by hand.
 * Each method runs {@link GutuCheckInCallable} with its kind.
 */
public final class GutuCheckInDao_Impl implements GutuCheckInDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<GutuCheckIn> __insertionAdapterOfGutuCheckIn;

    public GutuCheckInDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfGutuCheckIn = new EntityInsertionAdapter<GutuCheckIn>(db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `gutu_checkins` (`date`,`checkedAtMs`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement st, GutuCheckIn c) {
                st.bindString(1, c.getDate());
                st.bindLong(2, c.getCheckedAtMs());
            }
        };
    }

    @Override
    public Object exists(String date, Continuation<? super Boolean> cont) {
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM gutu_checkins WHERE date = ?)", 1);
        q.bindString(1, date);
        return UserEventDao_Impl.execute(__db, false, new GutuCheckInCallable(this, q, 1), cont);
    }

    @Override
    public Object totalCheckIns(Continuation<? super Integer> cont) {
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM gutu_checkins", 0);
        return UserEventDao_Impl.execute(__db, false, new GutuCheckInCallable(this, q, 0), cont);
    }

    @Override
    public Object insert(GutuCheckIn c, Continuation<? super Unit> cont) {
        return UserEventDao_Impl.execute(__db, true, new GutuCheckInCallable(this, c, 2), cont);
    }
}
