/*
 * Maps WiFiLightEffect objects to the WI_FI_LIGHT_EFFECT table for greenDAO, with the same
 * ordinal-based binding and reading as the colour DAO. The schema adds two uniqueness rules. FLAG
 * must be unique, and so must each (DEVICE_CODE, EFFECT_ID) pair, through a separate index. When
 * built with a DaoSession, the DAO keeps that session and hands it to each entity in attachEntity.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class WiFiLightEffectDao extends AbstractDao<WiFiLightEffect, Long> {

    public static final String TABLENAME = "WI_FI_LIGHT_EFFECT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceCode = new Property(1, String.class, "deviceCode", false, "DEVICE_CODE");
        public final static Property EffectId = new Property(2, int.class, "effectId", false, "EFFECT_ID");
        public final static Property Mode = new Property(3, int.class, "mode", false, "MODE");
        public final static Property ColorNum = new Property(4, int.class, "colorNum", false, "COLOR_NUM");
        public final static Property Time = new Property(5, int.class, "time", false, "TIME");
        /**
         * Flag is nullable here, with no NOT NULL constraint, so bindValues and readEntity both
         * check it for null.
         */
        public final static Property Flag = new Property(6, String.class, "flag", false, "FLAG");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity then passes null to each
     * entity.
     */
    private DaoSession daoSession;


    public WiFiLightEffectDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public WiFiLightEffectDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FLAG is UNIQUE, so inserting a second effect with the same non-null flag fails. SQLite
        // treats NULLs as distinct, so any number of rows may have a null flag.
        db.execSQL("CREATE TABLE " + constraint + "\"WI_FI_LIGHT_EFFECT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_CODE\" TEXT," + // 1: deviceCode
                "\"EFFECT_ID\" INTEGER NOT NULL ," + // 2: effectId
                "\"MODE\" INTEGER NOT NULL ," + // 3: mode
                "\"COLOR_NUM\" INTEGER NOT NULL ," + // 4: colorNum
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"FLAG\" TEXT UNIQUE );"); // 6: flag
        // The same constraint prefix applies to the index, so ifNotExists covers both statements.
        // At most one row may exist per device and effect: a second row with DEVICE_CODE "A" and
        // EFFECT_ID 3 fails. Rows with a null DEVICE_CODE are not limited, because NULLs compare
        // as distinct.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WI_FI_LIGHT_EFFECT_DEVICE_CODE_DESC_EFFECT_ID_DESC" +
                " ON \"WI_FI_LIGHT_EFFECT\"" +
                " (\"DEVICE_CODE\" DESC," + // 1: DEVICE_CODE
                "\"EFFECT_ID\" DESC);"); // 2: EFFECT_ID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WI_FI_LIGHT_EFFECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, WiFiLightEffect entity) {
        // Clearing prevents a previous entity's id, deviceCode or flag from leaking into this row
        // when this entity's value is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(2, deviceCode);
        }
        stmt.bindLong(3, entity.getEffectId());
        stmt.bindLong(4, entity.getMode());
        stmt.bindLong(5, entity.getColorNum());
        stmt.bindLong(6, entity.getTime());

        // A null flag is left unbound and stored as NULL. This is allowed because the FLAG column
        // is nullable.
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(7, flag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WiFiLightEffect entity) {
        // Must bind exactly the same positions as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(2, deviceCode);
        }
        stmt.bindLong(3, entity.getEffectId());
        stmt.bindLong(4, entity.getMode());
        stmt.bindLong(5, entity.getColorNum());
        stmt.bindLong(6, entity.getTime());

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(7, flag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WiFiLightEffect readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order. Only id, deviceCode and flag
        // can be NULL, so only they are checked.
        WiFiLightEffect entity = new WiFiLightEffect(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceCode
                cursor.getInt(offset + 2), // effectId
                cursor.getInt(offset + 3), // mode
                cursor.getInt(offset + 4), // colorNum
                cursor.getInt(offset + 5), // time
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // flag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WiFiLightEffect entity, int offset) {
        // Fills an existing entity from the same column offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEffectId(cursor.getInt(offset + 2));
        entity.setMode(cursor.getInt(offset + 3));
        entity.setColorNum(cursor.getInt(offset + 4));
        entity.setTime(cursor.getInt(offset + 5));
        entity.setFlag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(WiFiLightEffect entity, long rowId) {
        // The generated row id becomes the entity's _id, since _id is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WiFiLightEffect entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WiFiLightEffect entity) {
        // Expects a non-null entity and reports whether an id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(WiFiLightEffect entity) {
        // The superclass attaches the entity first. The entity then receives the stored session,
        // which is null if this DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
