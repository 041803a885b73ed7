/*
 * Maps WiFiLightPowerOn objects to WI_FI_LIGHT_POWER_ON, keyed by the caller-supplied DEVICE_CODE
 * text instead of a generated number. Column ordinals in Properties drive the bind positions,
 * which are ordinal+1, and the cursor offsets, which are offset+ordinal. Because the key is a
 * string, inserts never produce a new key: updateKeyAfterInsert just returns the deviceCode
 * already on the entity.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class WiFiLightPowerOnDao extends AbstractDao<WiFiLightPowerOn, String> {

    public static final String TABLENAME = "WI_FI_LIGHT_POWER_ON";

    public static class Properties {
        /**
         * The true flag makes this the primary key. Its ordinal is 0, so it binds at position 1
         * and is read from offset+0.
         */
        public final static Property DeviceCode = new Property(0, String.class, "deviceCode", true, "DEVICE_CODE");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property CtLum = new Property(2, int.class, "ctLum", false, "CT_LUM");
        public final static Property Ct = new Property(3, int.class, "ct", false, "CT");
        public final static Property RgbLum = new Property(4, int.class, "rgbLum", false, "RGB_LUM");
        public final static Property Red = new Property(5, int.class, "red", false, "RED");
        public final static Property Green = new Property(6, int.class, "green", false, "GREEN");
        public final static Property Blue = new Property(7, int.class, "blue", false, "BLUE");
    }


    public WiFiLightPowerOnDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public WiFiLightPowerOnDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DEVICE_CODE is TEXT PRIMARY KEY NOT NULL. A plain insert with an already-stored
        // deviceCode breaks the key, and a null deviceCode is rejected. All other columns are NOT
        // NULL ints.
        db.execSQL("CREATE TABLE " + constraint + "\"WI_FI_LIGHT_POWER_ON\" (" +
                "\"DEVICE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceCode
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"CT_LUM\" INTEGER NOT NULL ," + // 2: ctLum
                "\"CT\" INTEGER NOT NULL ," + // 3: ct
                "\"RGB_LUM\" INTEGER NOT NULL ," + // 4: rgbLum
                "\"RED\" INTEGER NOT NULL ," + // 5: red
                "\"GREEN\" INTEGER NOT NULL ," + // 6: green
                "\"BLUE\" INTEGER NOT NULL );"); // 7: blue
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WI_FI_LIGHT_POWER_ON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, WiFiLightPowerOn entity) {
        // Clearing matters because the statement is reused. A null deviceCode then binds as NULL
        // instead of the previous entity's code, and NOT NULL rejects that row.
        stmt.clearBindings();

        String deviceCode = entity.getDeviceCode();
        // A null deviceCode stays unbound, so the insert fails on the NOT NULL primary key instead
        // of storing a keyless row.
        if (deviceCode != null) {
            stmt.bindString(1, deviceCode);
        }
        // Int fields widen to long. Position n here holds Property ordinal n-1, for example type
        // at ordinal 1 binds at 2.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getCtLum());
        stmt.bindLong(4, entity.getCt());
        stmt.bindLong(5, entity.getRgbLum());
        stmt.bindLong(6, entity.getRed());
        stmt.bindLong(7, entity.getGreen());
        stmt.bindLong(8, entity.getBlue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WiFiLightPowerOn entity) {
        // Must stay identical to the DatabaseStatement overload above.
        stmt.clearBindings();

        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(1, deviceCode);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getCtLum());
        stmt.bindLong(4, entity.getCt());
        stmt.bindLong(5, entity.getRgbLum());
        stmt.bindLong(6, entity.getRed());
        stmt.bindLong(7, entity.getGreen());
        stmt.bindLong(8, entity.getBlue());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is a string here, read from the first column of this entity's slice of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WiFiLightPowerOn readEntity(Cursor cursor, int offset) {
        // Arguments follow the WiFiLightPowerOn constructor order. Only deviceCode is checked for
        // NULL, because the schema forbids NULL elsewhere.
        WiFiLightPowerOn entity = new WiFiLightPowerOn(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceCode
                cursor.getInt(offset + 1), // type
                cursor.getInt(offset + 2), // ctLum
                cursor.getInt(offset + 3), // ct
                cursor.getInt(offset + 4), // rgbLum
                cursor.getInt(offset + 5), // red
                cursor.getInt(offset + 6), // green
                cursor.getInt(offset + 7) // blue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WiFiLightPowerOn entity, int offset) {
        // Refreshes an existing instance from the same offsets used by the constructor form.
        entity.setDeviceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setCtLum(cursor.getInt(offset + 2));
        entity.setCt(cursor.getInt(offset + 3));
        entity.setRgbLum(cursor.getInt(offset + 4));
        entity.setRed(cursor.getInt(offset + 5));
        entity.setGreen(cursor.getInt(offset + 6));
        entity.setBlue(cursor.getInt(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(WiFiLightPowerOn entity, long rowId) {
        // rowId is ignored because SQLite's rowid is not this table's key. The entity keeps the
        // deviceCode it was inserted with.
        return entity.getDeviceCode();
    }

    @Override
    public String getKey(WiFiLightPowerOn entity) {
        if (entity != null) {
            // Returns null for a null entity. Otherwise the deviceCode is the key.
            return entity.getDeviceCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WiFiLightPowerOn entity) {
        // True as soon as deviceCode is set, even before the row is ever inserted, because the key
        // is supplied by the caller.
        return entity.getDeviceCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refresh existing WiFiLightPowerOn instances in place.
        return true;
    }

}
