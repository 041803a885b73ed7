/*
 * Maps CommonLightInfo objects to rows of the COMMON_LIGHT_INFO table for greenDAO, whose
 * AbstractDao drives inserts, queries and updates through the overrides here. Each field has one
 * fixed position: its Properties ordinal, its column in createTable and its cursor offset in
 * readEntity, with the statement parameter index one higher because SQLite parameters start at 1.
 * The device code string is the primary key, so the row id SQLite returns on insert is not used as
 * the key. Strings map to nullable TEXT columns, while ints and booleans map to INTEGER NOT NULL
 * columns, booleans as 1 or 0.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "COMMON_LIGHT_INFO".
*/
public class CommonLightInfoDao extends AbstractDao<CommonLightInfo, String> {

    /**
     * Table name, matching the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "COMMON_LIGHT_INFO";

    /**
     * Properties of entity CommonLightInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 14 in column order; only DeviceCode is flagged as the primary key, and
         * the last argument is the SQL column name used in queries.
         */
        public final static Property DeviceCode = new Property(0, String.class, "deviceCode", true, "DEVICE_CODE");
        public final static Property RgbColors = new Property(1, String.class, "rgbColors", false, "RGB_COLORS");
        public final static Property CctColors = new Property(2, String.class, "cctColors", false, "CCT_COLORS");
        public final static Property DynamicColors = new Property(3, String.class, "dynamicColors", false, "DYNAMIC_COLORS");
        public final static Property CctValues = new Property(4, String.class, "cctValues", false, "CCT_VALUES");
        public final static Property ColorfulPageCode = new Property(5, String.class, "colorfulPageCode", false, "COLORFUL_PAGE_CODE");
        public final static Property CctValueMin = new Property(6, int.class, "cctValueMin", false, "CCT_VALUE_MIN");
        public final static Property CctValueMax = new Property(7, int.class, "cctValueMax", false, "CCT_VALUE_MAX");
        public final static Property DynamicInfo = new Property(8, String.class, "dynamicInfo", false, "DYNAMIC_INFO");
        public final static Property DeviceVersion = new Property(9, String.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property IsFollowLight = new Property(10, boolean.class, "isFollowLight", false, "IS_FOLLOW_LIGHT");
        public final static Property IsSupportControllerMike = new Property(11, boolean.class, "isSupportControllerMike", false, "IS_SUPPORT_CONTROLLER_MIKE");
        public final static Property IsGuided = new Property(12, boolean.class, "isGuided", false, "IS_GUIDED");
        public final static Property IsLongPressPromptEdit = new Property(13, boolean.class, "isLongPressPromptEdit", false, "IS_LONG_PRESS_PROMPT_EDIT");
        public final static Property SceneList = new Property(14, String.class, "sceneList", false, "SCENE_LIST");
    }


    /**
     * Both constructors only pass the config, and optionally the session, on to AbstractDao.
     */
    public CommonLightInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CommonLightInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_LIGHT_INFO\" (" +
                "\"DEVICE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceCode
                "\"RGB_COLORS\" TEXT," + // 1: rgbColors
                "\"CCT_COLORS\" TEXT," + // 2: cctColors
                "\"DYNAMIC_COLORS\" TEXT," + // 3: dynamicColors
                "\"CCT_VALUES\" TEXT," + // 4: cctValues
                "\"COLORFUL_PAGE_CODE\" TEXT," + // 5: colorfulPageCode
                "\"CCT_VALUE_MIN\" INTEGER NOT NULL ," + // 6: cctValueMin
                "\"CCT_VALUE_MAX\" INTEGER NOT NULL ," + // 7: cctValueMax
                "\"DYNAMIC_INFO\" TEXT," + // 8: dynamicInfo
                "\"DEVICE_VERSION\" TEXT," + // 9: deviceVersion
                "\"IS_FOLLOW_LIGHT\" INTEGER NOT NULL ," + // 10: isFollowLight
                "\"IS_SUPPORT_CONTROLLER_MIKE\" INTEGER NOT NULL ," + // 11: isSupportControllerMike
                "\"IS_GUIDED\" INTEGER NOT NULL ," + // 12: isGuided
                "\"IS_LONG_PRESS_PROMPT_EDIT\" INTEGER NOT NULL ," + // 13: isLongPressPromptEdit
                "\"SCENE_LIST\" TEXT);"); // 14: sceneList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_LIGHT_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a prepared insert or update statement; the SQLiteStatement overload
     * below does the same for the platform statement type, so both must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonLightInfo entity) {
        // Bindings persist on a reused statement, so clearing first makes every parameter NULL;
        // each null string is then skipped and stays NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            // A null device code is left unbound, and the PRIMARY KEY NOT NULL column then rejects
            // the row.
            stmt.bindString(1, deviceCode);
        }
 
        String rgbColors = entity.getRgbColors();
        if (rgbColors != null) {
            stmt.bindString(2, rgbColors);
        }
 
        String cctColors = entity.getCctColors();
        if (cctColors != null) {
            stmt.bindString(3, cctColors);
        }
 
        String dynamicColors = entity.getDynamicColors();
        if (dynamicColors != null) {
            stmt.bindString(4, dynamicColors);
        }
 
        String cctValues = entity.getCctValues();
        if (cctValues != null) {
            stmt.bindString(5, cctValues);
        }
 
        String colorfulPageCode = entity.getColorfulPageCode();
        if (colorfulPageCode != null) {
            stmt.bindString(6, colorfulPageCode);
        }
        // The ints are widened to long without loss; being primitives they are always bound, which
        // matches their NOT NULL columns.
        stmt.bindLong(7, entity.getCctValueMin());
        stmt.bindLong(8, entity.getCctValueMax());
 
        String dynamicInfo = entity.getDynamicInfo();
        if (dynamicInfo != null) {
            stmt.bindString(9, dynamicInfo);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(10, deviceVersion);
        }
        // Booleans are written as 1 for true and 0 for false.
        stmt.bindLong(11, entity.getIsFollowLight() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsSupportControllerMike() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsGuided() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsLongPressPromptEdit() ? 1L: 0L);
 
        String sceneList = entity.getSceneList();
        if (sceneList != null) {
            stmt.bindString(15, sceneList);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonLightInfo entity) {
        stmt.clearBindings();
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(1, deviceCode);
        }
 
        String rgbColors = entity.getRgbColors();
        if (rgbColors != null) {
            stmt.bindString(2, rgbColors);
        }
 
        String cctColors = entity.getCctColors();
        if (cctColors != null) {
            stmt.bindString(3, cctColors);
        }
 
        String dynamicColors = entity.getDynamicColors();
        if (dynamicColors != null) {
            stmt.bindString(4, dynamicColors);
        }
 
        String cctValues = entity.getCctValues();
        if (cctValues != null) {
            stmt.bindString(5, cctValues);
        }
 
        String colorfulPageCode = entity.getColorfulPageCode();
        if (colorfulPageCode != null) {
            stmt.bindString(6, colorfulPageCode);
        }
        stmt.bindLong(7, entity.getCctValueMin());
        stmt.bindLong(8, entity.getCctValueMax());
 
        String dynamicInfo = entity.getDynamicInfo();
        if (dynamicInfo != null) {
            stmt.bindString(9, dynamicInfo);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(10, deviceVersion);
        }
        stmt.bindLong(11, entity.getIsFollowLight() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsSupportControllerMike() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsGuided() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsLongPressPromptEdit() ? 1L: 0L);
 
        String sceneList = entity.getSceneList();
        if (sceneList != null) {
            stmt.bindString(15, sceneList);
        }
    }

    /**
     * offset is the cursor index of this entity's first column, so the key sits at offset + 0; a
     * NULL value yields null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row through the full constructor, so the argument order
     * must match the column order. Nullable TEXT columns are checked with isNull and give null,
     * while the NOT NULL integer columns are read directly.
     */
    @Override
    public CommonLightInfo readEntity(Cursor cursor, int offset) {
        // Flags are read with getShort and any nonzero value counts as true, so a stored 1 becomes
        // true and 0 becomes false.
        CommonLightInfo entity = new CommonLightInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rgbColors
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cctColors
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dynamicColors
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cctValues
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // colorfulPageCode
            cursor.getInt(offset + 6), // cctValueMin
            cursor.getInt(offset + 7), // cctValueMax
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dynamicInfo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceVersion
            cursor.getShort(offset + 10) != 0, // isFollowLight
            cursor.getShort(offset + 11) != 0, // isSupportControllerMike
            cursor.getShort(offset + 12) != 0, // isGuided
            cursor.getShort(offset + 13) != 0, // isLongPressPromptEdit
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // sceneList
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place through its setters, reading the same columns as the
     * constructor-based readEntity; both must change together when a column is added.
     */
    @Override
    public void readEntity(Cursor cursor, CommonLightInfo entity, int offset) {
        entity.setDeviceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRgbColors(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCctColors(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDynamicColors(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCctValues(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColorfulPageCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCctValueMin(cursor.getInt(offset + 6));
        entity.setCctValueMax(cursor.getInt(offset + 7));
        entity.setDynamicInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsFollowLight(cursor.getShort(offset + 10) != 0);
        entity.setIsSupportControllerMike(cursor.getShort(offset + 11) != 0);
        entity.setIsGuided(cursor.getShort(offset + 12) != 0);
        entity.setIsLongPressPromptEdit(cursor.getShort(offset + 13) != 0);
        entity.setSceneList(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /**
     * The SQLite row id is ignored: the key is the device code the caller already set, and it is
     * returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(CommonLightInfo entity, long rowId) {
        return entity.getDeviceCode();
    }
    
    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public String getKey(CommonLightInfo entity) {
        if(entity != null) {
            return entity.getDeviceCode();
        } else {
            return null;
        }
    }

    /**
     * True once a device code has been set, meaning the entity can be addressed by key.
     */
    @Override
    public boolean hasKey(CommonLightInfo entity) {
        return entity.getDeviceCode() != null;
    }

    /**
     * Returns true: the entity has setters, so AbstractDao may write values into an existing
     * instance, as the three-argument readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
