/*
 * Maps WiFiLightTimeZone objects to the WI_FI_LIGHT_TIME_ZONE table, keyed by the device code
 * string rather than a generated number. Column positions 0 to 2 are shared by createTable, the
 * 1-based binds in bindValues and the cursor offsets in readEntity. Because the key comes from the
 * entity itself, an insert writes no row id back, and one device code identifies at most one row.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
* DAO for table "WI_FI_LIGHT_TIME_ZONE".
*/
public class WiFiLightTimeZoneDao extends AbstractDao<WiFiLightTimeZone, String> {

    public static final String TABLENAME = "WI_FI_LIGHT_TIME_ZONE";

    /**
     * Properties of entity WiFiLightTimeZone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * DeviceCode is the primary key; Id is an ordinary nullable text column.
         */
        public final static Property DeviceCode = new Property(0, String.class, "deviceCode", true, "DEVICE_CODE");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Str = new Property(2, String.class, "str", false, "STR");
    }


    public WiFiLightTimeZoneDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public WiFiLightTimeZoneDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEVICE_CODE is PRIMARY KEY NOT NULL, so a second plain insert with an existing code
        // fails with a constraint error. ID and STR may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WI_FI_LIGHT_TIME_ZONE\" (" +
                "\"DEVICE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceCode
                "\"ID\" TEXT," + // 1: id
                "\"STR\" TEXT);"); // 2: str
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WI_FI_LIGHT_TIME_ZONE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WiFiLightTimeZone entity) {
        // Clearing first makes an unset id or str go in as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
        // Bound without a null check because this is the NOT NULL key column. Android's bindString
        // rejects null with IllegalArgumentException, so deviceCode must be set before an insert
        // or update.
        stmt.bindString(1, entity.getDeviceCode());
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String str = entity.getStr();
        if (str != null) {
            stmt.bindString(3, str);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WiFiLightTimeZone entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type, and the two must
        // be kept in step.
        stmt.clearBindings();
        stmt.bindString(1, entity.getDeviceCode());
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String str = entity.getStr();
        if (str != null) {
            stmt.bindString(3, str);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No null check is needed because the key column cannot hold NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public WiFiLightTimeZone readEntity(Cursor cursor, int offset) {
        WiFiLightTimeZone entity = new WiFiLightTimeZone(
            cursor.getString(offset + 0), // deviceCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // str
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WiFiLightTimeZone entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor form
        // above.
        entity.setDeviceCode(cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(WiFiLightTimeZone entity, long rowId) {
        // rowId is ignored because the key is the device code already on the entity, so nothing is
        // written back.
        return entity.getDeviceCode();
    }
    
    @Override
    public String getKey(WiFiLightTimeZone entity) {
        if(entity != null) {
            return entity.getDeviceCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WiFiLightTimeZone entity) {
        // Always throws, so code using this DAO cannot ask whether an entity has a key. getKey
        // returns the device code instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
