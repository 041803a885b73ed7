/*
 * Maps WiFiLightCountdown objects to the WI_FI_LIGHT_COUNTDOWN table through greenDAO's
 * AbstractDao, using deviceCode as a text primary key. The static methods create and drop the
 * table, and the bindValues overloads write the seven fields to parameters 1 to 7. The readEntity
 * methods rebuild or refill an entity from columns offset+0 to offset+6. All key hooks read
 * deviceCode, so the key is whatever value the caller set before the insert, never one assigned by
 * the database.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

public class WiFiLightCountdownDao extends AbstractDao<WiFiLightCountdown, String> {

    public static final String TABLENAME = "WI_FI_LIGHT_COUNTDOWN";

    /**
     * Properties of entity WiFiLightCountdown.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only DeviceCode has the primary-key flag set, matching the String key type. Ordinal n is
         * cursor offset n and bind index n+1.
         */
        public final static Property DeviceCode = new Property(0, String.class, "deviceCode", true, "DEVICE_CODE");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Pts = new Property(2, long.class, "pts", false, "PTS");
        public final static Property Red = new Property(3, int.class, "red", false, "RED");
        public final static Property Green = new Property(4, int.class, "green", false, "GREEN");
        public final static Property Blue = new Property(5, int.class, "blue", false, "BLUE");
        public final static Property Lum = new Property(6, int.class, "lum", false, "LUM");
    }


    public WiFiLightCountdownDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public WiFiLightCountdownDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, which does nothing when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEVICE_CODE is PRIMARY KEY NOT NULL, so an insert with a null deviceCode is rejected by
        // SQLite. All numeric columns are NOT NULL because they hold primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"WI_FI_LIGHT_COUNTDOWN\" (" +
                "\"DEVICE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceCode
                "\"TYPE\" TEXT," + // 1: type
                "\"PTS\" INTEGER NOT NULL ," + // 2: pts
                "\"RED\" INTEGER NOT NULL ," + // 3: red
                "\"GREEN\" INTEGER NOT NULL ," + // 4: green
                "\"BLUE\" INTEGER NOT NULL ," + // 5: blue
                "\"LUM\" INTEGER NOT NULL );"); // 6: lum
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WI_FI_LIGHT_COUNTDOWN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WiFiLightCountdown entity) {
        // Resets all parameters to NULL so that a skipped null string does not carry over the
        // previous entity's value.
        stmt.clearBindings();
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(1, deviceCode);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        // The int colour and lum values widen to long for bindLong and are read back with getInt.
        stmt.bindLong(3, entity.getPts());
        stmt.bindLong(4, entity.getRed());
        stmt.bindLong(5, entity.getGreen());
        stmt.bindLong(6, entity.getBlue());
        stmt.bindLong(7, entity.getLum());
    }

    /**
     * Must mirror the DatabaseStatement overload index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WiFiLightCountdown entity) {
        stmt.clearBindings();
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(1, deviceCode);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        stmt.bindLong(3, entity.getPts());
        stmt.bindLong(4, entity.getRed());
        stmt.bindLong(5, entity.getGreen());
        stmt.bindLong(6, entity.getBlue());
        stmt.bindLong(7, entity.getLum());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first entity column, mapping SQL NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WiFiLightCountdown readEntity(Cursor cursor, int offset) {
        // Argument order follows the WiFiLightCountdown constructor: deviceCode, type, pts, red,
        // green, blue, lum.
        WiFiLightCountdown entity = new WiFiLightCountdown(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.getLong(offset + 2), // pts
            cursor.getInt(offset + 3), // red
            cursor.getInt(offset + 4), // green
            cursor.getInt(offset + 5), // blue
            cursor.getInt(offset + 6) // lum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WiFiLightCountdown entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructing version.
        entity.setDeviceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPts(cursor.getLong(offset + 2));
        entity.setRed(cursor.getInt(offset + 3));
        entity.setGreen(cursor.getInt(offset + 4));
        entity.setBlue(cursor.getInt(offset + 5));
        entity.setLum(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WiFiLightCountdown entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied deviceCode, which is returned
        // unchanged.
        return entity.getDeviceCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WiFiLightCountdown entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getDeviceCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WiFiLightCountdown entity) {
        // Unlike getKey, this reads from entity without a null check, so the argument must be
        // non-null. An entity counts as keyed once its deviceCode is set.
        return entity.getDeviceCode() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns a fixed true; all seven properties have setters, which the in-place readEntity
        // uses.
        return true;
    }
    
}
