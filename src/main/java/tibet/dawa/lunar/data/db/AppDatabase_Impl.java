package tibet.dawa.lunar.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/** What Room's annotation processor would generate for {@link AppDatabase}, written by hand. */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile UserEventDao userEventDao;
    private volatile GutuCheckInDao gutuCheckInDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `title` TEXT NOT NULL, `location` TEXT NOT NULL, `startEpochMs` INTEGER NOT NULL, `endEpochMs` INTEGER NOT NULL, `reminderOffsetMin` INTEGER NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `gutu_checkins` (`date` TEXT NOT NULL, `checkedAtMs` INTEGER NOT NULL, PRIMARY KEY(`date`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `user_events`");
                db.execSQL("DROP TABLE IF EXISTS `gutu_checkins`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5c1e0f8a9b7d4e2f8a6b3c1d0e9f7a21", "7a21e0f8a9b7d4e2f8a6b3c1d0e95c1e");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(callback).build();
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "user_events", "gutu_checkins");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `user_events`");
        db.execSQL("DELETE FROM `gutu_checkins`");
    }

    @Override
    public UserEventDao userEventDao() {
        if (userEventDao == null) {
            synchronized (this) {
                if (userEventDao == null) userEventDao = new UserEventDao_Impl(this);
            }
        }
        return userEventDao;
    }

    @Override
    public GutuCheckInDao gutuCheckInDao() {
        if (gutuCheckInDao == null) {
            synchronized (this) {
                if (gutuCheckInDao == null) gutuCheckInDao = new GutuCheckInDao_Impl(this);
            }
        }
        return gutuCheckInDao;
    }
}
