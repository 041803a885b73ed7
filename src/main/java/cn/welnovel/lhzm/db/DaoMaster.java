/*
 * Defines the greenDAO schema, version 12, as eighteen DAO classes that createAllTables,
 * dropAllTables and the constructor each handle in the same order. The constructor turns every
 * registered DAO class into a DaoConfig in daoConfigMap. newSession passes that shared map to a
 * new DaoSession, which looks up a config for each DAO. Databases are opened through an
 * OpenHelper, whose onCreate builds all tables in a fresh database, while DevOpenHelper rebuilds
 * them on any upgrade. A new DAO has to be added to all three lists.
 */
package cn.welnovel.lhzm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Master of DAO (schema version 12): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper compares this with the version stored in the database file; raising it sends
     * existing databases through onUpgrade on their next open.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE TABLE fails if its table already exists, so that
        // mode fits only a database that does not yet have these tables.
        WiFiLightEffectDao.createTable(db, ifNotExists);
        TimedTaskDao.createTable(db, ifNotExists);
        WiFiLightDeviceInfoDao.createTable(db, ifNotExists);
        WiFiLightPowerOnDao.createTable(db, ifNotExists);
        WiFiLightEffectColorDao.createTable(db, ifNotExists);
        SmartSocketInfoDao.createTable(db, ifNotExists);
        WeatherInfoDao.createTable(db, ifNotExists);
        FamilyRoomInfoDao.createTable(db, ifNotExists);
        UpgradeOtherDeviceInfoDao.createTable(db, ifNotExists);
        WiFiLightTimeZoneDao.createTable(db, ifNotExists);
        MeshLightDeviceInfoDao.createTable(db, ifNotExists);
        RhythmDeviceCodesInfoDao.createTable(db, ifNotExists);
        CountdownTaskDao.createTable(db, ifNotExists);
        MoveDetectionDownloadInfoDao.createTable(db, ifNotExists);
        WiFiLightTimerDao.createTable(db, ifNotExists);
        CommonLightInfoDao.createTable(db, ifNotExists);
        WiFiLightSceneDao.createTable(db, ifNotExists);
        WiFiLightCountdownDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that is absent, for example from an older schema, is skipped
        // instead of raising an error.
        WiFiLightEffectDao.dropTable(db, ifExists);
        TimedTaskDao.dropTable(db, ifExists);
        WiFiLightDeviceInfoDao.dropTable(db, ifExists);
        WiFiLightPowerOnDao.dropTable(db, ifExists);
        WiFiLightEffectColorDao.dropTable(db, ifExists);
        SmartSocketInfoDao.dropTable(db, ifExists);
        WeatherInfoDao.dropTable(db, ifExists);
        FamilyRoomInfoDao.dropTable(db, ifExists);
        UpgradeOtherDeviceInfoDao.dropTable(db, ifExists);
        WiFiLightTimeZoneDao.dropTable(db, ifExists);
        MeshLightDeviceInfoDao.dropTable(db, ifExists);
        RhythmDeviceCodesInfoDao.dropTable(db, ifExists);
        CountdownTaskDao.dropTable(db, ifExists);
        MoveDetectionDownloadInfoDao.dropTable(db, ifExists);
        WiFiLightTimerDao.dropTable(db, ifExists);
        CommonLightInfoDao.dropTable(db, ifExists);
        WiFiLightSceneDao.dropTable(db, ifExists);
        WiFiLightCountdownDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb creates or opens the file and runs onCreate or the dropping onUpgrade as
        // needed before the session is built; each call creates a new helper, master and session.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class keeps db and the version; each registerDaoClass then reads a DAO class to
        // build its DaoConfig, with table name and columns, into daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(WiFiLightEffectDao.class);
        registerDaoClass(TimedTaskDao.class);
        registerDaoClass(WiFiLightDeviceInfoDao.class);
        registerDaoClass(WiFiLightPowerOnDao.class);
        registerDaoClass(WiFiLightEffectColorDao.class);
        registerDaoClass(SmartSocketInfoDao.class);
        registerDaoClass(WeatherInfoDao.class);
        registerDaoClass(FamilyRoomInfoDao.class);
        registerDaoClass(UpgradeOtherDeviceInfoDao.class);
        registerDaoClass(WiFiLightTimeZoneDao.class);
        registerDaoClass(MeshLightDeviceInfoDao.class);
        registerDaoClass(RhythmDeviceCodesInfoDao.class);
        registerDaoClass(CountdownTaskDao.class);
        registerDaoClass(MoveDetectionDownloadInfoDao.class);
        registerDaoClass(WiFiLightTimerDao.class);
        registerDaoClass(CommonLightInfoDao.class);
        registerDaoClass(WiFiLightSceneDao.class);
        registerDaoClass(WiFiLightCountdownDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same row twice returns the
        // same object until the session is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None gives a session with no entity cache, where each load builds a
        // new object.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)} 
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because the helper calls onCreate only for a newly created
            // database.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come first, since onCreate creates tables without IF NOT EXISTS; every
            // stored row is lost, whatever oldVersion was.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
