/*
 * Maps MeshLightDeviceInfo objects to rows of the MESH_LIGHT_DEVICE_INFO SQLite table through
 * greenDAO's AbstractDao, keyed by the text ONLY_CODE column. All twelve columns are TEXT and only
 * the key is NOT NULL. Every field follows the same pattern: bound when non-null, left as SQL NULL
 * otherwise, and read back as null from a NULL cell. The column at ordinal n in Properties is
 * statement parameter n + 1 and cursor index offset + n, an order shared by createTable, both
 * bindValues overloads and both readEntity overloads. The static createTable and dropTable act on
 * a Database directly; the base class calls the rest during inserts, updates, loads and caching.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The String key type matches the ONLY_CODE text primary key, so loads by key take the onlyCode
 * string.
 */
public class MeshLightDeviceInfoDao extends AbstractDao<MeshLightDeviceInfo, String> {

    /**
     * createTable and dropTable write this name literally instead of reading the constant, so all
     * three must change together.
     */
    public static final String TABLENAME = "MESH_LIGHT_DEVICE_INFO";

    /**
     * Properties of entity MeshLightDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key (fourth argument true); its ordinal 0
         * puts it first in every bind and read.
         */
        public final static Property OnlyCode = new Property(0, String.class, "onlyCode", true, "ONLY_CODE");
        public final static Property ProductNum = new Property(1, String.class, "productNum", false, "PRODUCT_NUM");
        public final static Property ColorNum = new Property(2, String.class, "colorNum", false, "COLOR_NUM");
        public final static Property LedPower = new Property(3, String.class, "ledPower", false, "LED_POWER");
        public final static Property ColorTemperature = new Property(4, String.class, "colorTemperature", false, "COLOR_TEMPERATURE");
        public final static Property LightBodyColor = new Property(5, String.class, "lightBodyColor", false, "LIGHT_BODY_COLOR");
        public final static Property InputVoltage = new Property(6, String.class, "inputVoltage", false, "INPUT_VOLTAGE");
        public final static Property Mac = new Property(7, String.class, "mac", false, "MAC");
        public final static Property HleCode = new Property(8, String.class, "hleCode", false, "HLE_CODE");
        public final static Property DeviceVersion = new Property(9, String.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property SerialNumber = new Property(10, String.class, "serialNumber", false, "SERIAL_NUMBER");
        /**
         * This is the last ordinal, 11; a new column would take ordinal 12, parameter 13 and
         * cursor index offset + 12.
         */
        public final static Property FollowLightNode = new Property(11, String.class, "followLightNode", false, "FOLLOW_LIGHT_NODE");
    }


    /**
     * The config supplies table and column metadata to the base class; the second constructor also
     * ties the DAO to a DaoSession.
     */
    public MeshLightDeviceInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public MeshLightDeviceInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call is a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column comes first and is the only NOT NULL one; inserting with a null onlyCode
        // leaves parameter 1 NULL and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"MESH_LIGHT_DEVICE_INFO\" (" +
                "\"ONLY_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: onlyCode
                "\"PRODUCT_NUM\" TEXT," + // 1: productNum
                "\"COLOR_NUM\" TEXT," + // 2: colorNum
                "\"LED_POWER\" TEXT," + // 3: ledPower
                "\"COLOR_TEMPERATURE\" TEXT," + // 4: colorTemperature
                "\"LIGHT_BODY_COLOR\" TEXT," + // 5: lightBodyColor
                "\"INPUT_VOLTAGE\" TEXT," + // 6: inputVoltage
                "\"MAC\" TEXT," + // 7: mac
                "\"HLE_CODE\" TEXT," + // 8: hleCode
                "\"DEVICE_VERSION\" TEXT," + // 9: deviceVersion
                "\"SERIAL_NUMBER\" TEXT," + // 10: serialNumber
                "\"FOLLOW_LIGHT_NODE\" TEXT);"); // 11: followLightNode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists decides between failing and doing nothing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESH_LIGHT_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MeshLightDeviceInfo entity) {
        // Statements are reused across entities, so bindings are cleared first; any null field
        // skipped below then binds as NULL instead of keeping the last entity's value.
        stmt.clearBindings();

        String onlyCode = entity.getOnlyCode();
        if (onlyCode != null) {
            // Position 1 is ordinal 0 plus one, and every later bind follows the same rule: mac at
            // ordinal 7 binds at 8.
            stmt.bindString(1, onlyCode);
        }

        String productNum = entity.getProductNum();
        if (productNum != null) {
            stmt.bindString(2, productNum);
        }

        String colorNum = entity.getColorNum();
        if (colorNum != null) {
            stmt.bindString(3, colorNum);
        }

        String ledPower = entity.getLedPower();
        if (ledPower != null) {
            stmt.bindString(4, ledPower);
        }

        String colorTemperature = entity.getColorTemperature();
        if (colorTemperature != null) {
            stmt.bindString(5, colorTemperature);
        }

        String lightBodyColor = entity.getLightBodyColor();
        if (lightBodyColor != null) {
            stmt.bindString(6, lightBodyColor);
        }

        String inputVoltage = entity.getInputVoltage();
        if (inputVoltage != null) {
            stmt.bindString(7, inputVoltage);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(8, mac);
        }

        String hleCode = entity.getHleCode();
        if (hleCode != null) {
            stmt.bindString(9, hleCode);
        }

        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(10, deviceVersion);
        }

        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(11, serialNumber);
        }

        String followLightNode = entity.getFollowLightNode();
        if (followLightNode != null) {
            stmt.bindString(12, followLightNode);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; the positions in the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeshLightDeviceInfo entity) {
        stmt.clearBindings();

        String onlyCode = entity.getOnlyCode();
        if (onlyCode != null) {
            stmt.bindString(1, onlyCode);
        }

        String productNum = entity.getProductNum();
        if (productNum != null) {
            stmt.bindString(2, productNum);
        }

        String colorNum = entity.getColorNum();
        if (colorNum != null) {
            stmt.bindString(3, colorNum);
        }

        String ledPower = entity.getLedPower();
        if (ledPower != null) {
            stmt.bindString(4, ledPower);
        }

        String colorTemperature = entity.getColorTemperature();
        if (colorTemperature != null) {
            stmt.bindString(5, colorTemperature);
        }

        String lightBodyColor = entity.getLightBodyColor();
        if (lightBodyColor != null) {
            stmt.bindString(6, lightBodyColor);
        }

        String inputVoltage = entity.getInputVoltage();
        if (inputVoltage != null) {
            stmt.bindString(7, inputVoltage);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(8, mac);
        }

        String hleCode = entity.getHleCode();
        if (hleCode != null) {
            stmt.bindString(9, hleCode);
        }

        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(10, deviceVersion);
        }

        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(11, serialNumber);
        }

        String followLightNode = entity.getFollowLightNode();
        if (followLightNode != null) {
            stmt.bindString(12, followLightNode);
        }
    }

    /**
     * The key is supplied by the entity, not by SQLite, so the rowId is ignored and onlyCode is
     * returned as the key after insert.
     */
    @Override
    protected final String updateKeyAfterInsert(MeshLightDeviceInfo entity, long rowId) {
        return entity.getOnlyCode();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(MeshLightDeviceInfo entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getOnlyCode();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(MeshLightDeviceInfo entity) {
        // The entity must be non-null; the method returns false when onlyCode has not been set.
        return entity.getOnlyCode() != null;
    }

    /**
     * Returning true allows the base class to update rows and refresh already loaded objects of
     * this type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public MeshLightDeviceInfo readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, non-zero when they follow
        // other columns in a wider query; with offset 3, for instance, mac is read at index 10.
        // Arguments go by position to the twelve-argument constructor in column order.
        MeshLightDeviceInfo entity = new MeshLightDeviceInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // onlyCode
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productNum
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colorNum
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ledPower
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // colorTemperature
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lightBodyColor
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // inputVoltage
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mac
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // hleCode
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceVersion
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // serialNumber
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // followLightNode
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MeshLightDeviceInfo entity, int offset) {
        // Overwrites every field of an existing object, setting to null any field whose cell is
        // NULL, so no value from before the read survives.
        entity.setOnlyCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColorNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLedPower(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColorTemperature(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLightBodyColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInputVoltage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMac(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHleCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSerialNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFollowLightNode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the ONLY_CODE cell at offset + 0, so the base class gets the key without
        // building the object.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
