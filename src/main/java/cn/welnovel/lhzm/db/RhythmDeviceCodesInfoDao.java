/*
 * Maps RhythmDeviceCodesInfo objects to the RHYTHM_DEVICE_CODES_INFO table for greenDAO's
 * AbstractDao, with deviceCode as a text primary key and synchDeviceCodes as a single nullable
 * text column. Writes bind the two getters at parameters 1 and 2, and reads take columns offset
 * and offset + 1. The key always comes from deviceCode, never from SQLite's row id, so inserts do
 * not change the entity.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "RHYTHM_DEVICE_CODES_INFO".
*/
public class RhythmDeviceCodesInfoDao extends AbstractDao<RhythmDeviceCodesInfo, String> {

    public static final String TABLENAME = "RHYTHM_DEVICE_CODES_INFO";

    /**
     * Properties of entity RhythmDeviceCodesInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property DeviceCode = new Property(0, String.class, "deviceCode", true, "DEVICE_CODE");
        public final static Property SynchDeviceCodes = new Property(1, String.class, "synchDeviceCodes", false, "SYNCH_DEVICE_CODES");
    }


    public RhythmDeviceCodesInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public RhythmDeviceCodesInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEVICE_CODE is TEXT PRIMARY KEY NOT NULL, so an insert with a null deviceCode fails, and
        // a second plain insert with the same code violates the key.
        db.execSQL("CREATE TABLE " + constraint + "\"RHYTHM_DEVICE_CODES_INFO\" (" +
                "\"DEVICE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceCode
                "\"SYNCH_DEVICE_CODES\" TEXT);"); // 1: synchDeviceCodes
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RHYTHM_DEVICE_CODES_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RhythmDeviceCodesInfo entity) {
        // Null values are skipped rather than bound, so clearing first keeps a null field from
        // carrying over the previous entity's value.
        stmt.clearBindings();
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(1, deviceCode);
        }
 
        String synchDeviceCodes = entity.getSynchDeviceCodes();
        if (synchDeviceCodes != null) {
            stmt.bindString(2, synchDeviceCodes);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RhythmDeviceCodesInfo entity) {
        stmt.clearBindings();
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(1, deviceCode);
        }
 
        String synchDeviceCodes = entity.getSynchDeviceCodes();
        if (synchDeviceCodes != null) {
            stmt.bindString(2, synchDeviceCodes);
        }
    }

    /**
     * Returns null when the key column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RhythmDeviceCodesInfo readEntity(Cursor cursor, int offset) {
        RhythmDeviceCodesInfo entity = new RhythmDeviceCodesInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // synchDeviceCodes
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place from the same two columns.
     */
    @Override
    public void readEntity(Cursor cursor, RhythmDeviceCodesInfo entity, int offset) {
        entity.setDeviceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSynchDeviceCodes(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * Ignores rowId, because the key is the text deviceCode and not SQLite's row id; it returns
     * the code already on the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(RhythmDeviceCodesInfo entity, long rowId) {
        return entity.getDeviceCode();
    }
    
    @Override
    public String getKey(RhythmDeviceCodesInfo entity) {
        if(entity != null) {
            return entity.getDeviceCode();
        } else {
            return null;
        }
    }

    /**
     * True exactly when deviceCode is non-null; unlike the long-keyed DAO, a missing key is
     * possible here.
     */
    @Override
    public boolean hasKey(RhythmDeviceCodesInfo entity) {
        return entity.getDeviceCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
