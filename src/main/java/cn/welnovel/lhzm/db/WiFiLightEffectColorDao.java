/*
 * Maps WiFiLightEffectColor objects to and from the WI_FI_LIGHT_EFFECT_COLOR SQLite table for
 * greenDAO. Properties fixes each field's column ordinal, and the other methods follow it.
 * createTable declares the columns in that order, bindValues writes a field at position ordinal+1,
 * and readEntity reads it from offset+ordinal. After an insert, updateKeyAfterInsert copies
 * SQLite's row id into the entity. A query is built lazily and cached, then returns every colour
 * row whose COLOR_FLAG equals a given string.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class WiFiLightEffectColorDao extends AbstractDao<WiFiLightEffectColor, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, which do not use
     * this constant.
     */
    public static final String TABLENAME = "WI_FI_LIGHT_EFFECT_COLOR";

    /**
     * Each Property pairs an entity field with its column name. The boolean argument marks the
     * primary key, which here is only Id.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal; bindValues and readEntity use the same
         * order, so adding or moving a property means shifting every index in those methods
         * together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceCode = new Property(1, String.class, "deviceCode", false, "DEVICE_CODE");
        public final static Property EffectId = new Property(2, int.class, "effectId", false, "EFFECT_ID");
        public final static Property Red = new Property(3, int.class, "red", false, "RED");
        public final static Property Green = new Property(4, int.class, "green", false, "GREEN");
        public final static Property Blue = new Property(5, int.class, "blue", false, "BLUE");
        public final static Property Lm = new Property(6, int.class, "lm", false, "LM");
        public final static Property Ct = new Property(7, int.class, "ct", false, "CT");
        /**
         * This is the column the cached relation query filters on. The schema declares it NOT
         * NULL, unlike DEVICE_CODE.
         */
        public final static Property ColorFlag = new Property(8, String.class, "colorFlag", false, "COLOR_FLAG");
    }

    /**
     * Null until _queryWiFiLightEffect_EffectColorList first runs. After that, one built query is
     * shared and each thread gets its own copy.
     */
    private Query<WiFiLightEffectColor> wiFiLightEffect_EffectColorListQuery;

    public WiFiLightEffectColorDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public WiFiLightEffectColorDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space lets the result concatenate into "CREATE TABLE IF NOT EXISTS
        // "WI_FI_..."", or into plain "CREATE TABLE " when the flag is false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and DEVICE_CODE may be NULL. Every int column is NOT NULL, and so is
        // COLOR_FLAG, so an entity with a null colorFlag cannot be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"WI_FI_LIGHT_EFFECT_COLOR\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_CODE\" TEXT," + // 1: deviceCode
                "\"EFFECT_ID\" INTEGER NOT NULL ," + // 2: effectId
                "\"RED\" INTEGER NOT NULL ," + // 3: red
                "\"GREEN\" INTEGER NOT NULL ," + // 4: green
                "\"BLUE\" INTEGER NOT NULL ," + // 5: blue
                "\"LM\" INTEGER NOT NULL ," + // 6: lm
                "\"CT\" INTEGER NOT NULL ," + // 7: ct
                "\"COLOR_FLAG\" TEXT NOT NULL );"); // 8: colorFlag
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WI_FI_LIGHT_EFFECT_COLOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, WiFiLightEffectColor entity) {
        // The statement is reused across entities, so clearing first matters. A null id or
        // deviceCode then stays unbound, which is NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id bound, _id is NULL and SQLite assigns the next AUTOINCREMENT value. With an
        // id bound, that exact key is used.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(2, deviceCode);
        }
        // The int getters widen to long for binding. Positions run one higher than the Property
        // ordinals: ordinal 2 (effectId) binds at 3.
        stmt.bindLong(3, entity.getEffectId());
        stmt.bindLong(4, entity.getRed());
        stmt.bindLong(5, entity.getGreen());
        stmt.bindLong(6, entity.getBlue());
        stmt.bindLong(7, entity.getLm());
        stmt.bindLong(8, entity.getCt());
        // colorFlag is bound without a null check. Android's bindString rejects null, so callers
        // must set colorFlag before saving.
        stmt.bindString(9, entity.getColorFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WiFiLightEffectColor entity) {
        // Overload for a raw SQLiteStatement. Its bindings must stay identical to the
        // DatabaseStatement version above.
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
        stmt.bindLong(4, entity.getRed());
        stmt.bindLong(5, entity.getGreen());
        stmt.bindLong(6, entity.getBlue());
        stmt.bindLong(7, entity.getLm());
        stmt.bindLong(8, entity.getCt());
        stmt.bindString(9, entity.getColorFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at
        // offset+0 whether the row is plain or joined.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WiFiLightEffectColor readEntity(Cursor cursor, int offset) {
        // Arguments go to the entity constructor by position, so their order must match that
        // constructor's parameters. Int columns skip isNull because the schema forbids NULL there.
        WiFiLightEffectColor entity = new WiFiLightEffectColor(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceCode
                cursor.getInt(offset + 2), // effectId
                cursor.getInt(offset + 3), // red
                cursor.getInt(offset + 4), // green
                cursor.getInt(offset + 5), // blue
                cursor.getInt(offset + 6), // lm
                cursor.getInt(offset + 7), // ct
                cursor.getString(offset + 8) // colorFlag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WiFiLightEffectColor entity, int offset) {
        // Refreshes an existing instance in place instead of building a new one, using the same
        // column offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEffectId(cursor.getInt(offset + 2));
        entity.setRed(cursor.getInt(offset + 3));
        entity.setGreen(cursor.getInt(offset + 4));
        entity.setBlue(cursor.getInt(offset + 5));
        entity.setLm(cursor.getInt(offset + 6));
        entity.setCt(cursor.getInt(offset + 7));
        entity.setColorFlag(cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(WiFiLightEffectColor entity, long rowId) {
        // For an INTEGER PRIMARY KEY, SQLite's rowid is the _id value. For example, the first
        // insert into an empty table yields rowId 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WiFiLightEffectColor entity) {
        // Returns null for a null entity. hasKey below instead needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WiFiLightEffectColor entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO write refreshed values back into existing entity objects.
        return true;
    }

    /**
     * Internal query to resolve the "effectColorList" to-many relationship of WiFiLightEffect.
     */
    public List<WiFiLightEffectColor> _queryWiFiLightEffect_EffectColorList(String flag) {
        // The lock guards only the lazy build, so two threads cannot both create and assign the
        // cached query. Running the query happens outside the lock.
        synchronized (this) {
            if (wiFiLightEffect_EffectColorListQuery == null) {
                QueryBuilder<WiFiLightEffectColor> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 ("COLOR_FLAG = ?"), which setParameter fills
                // before each run.
                queryBuilder.where(Properties.ColorFlag.eq(null));
                wiFiLightEffect_EffectColorListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter here
        // cannot change a query another thread is running. For example, a call with flag "x" lists
        // exactly the rows whose COLOR_FLAG is "x", or returns an empty list if none match.
        Query<WiFiLightEffectColor> query = wiFiLightEffect_EffectColorListQuery.forCurrentThread();
        query.setParameter(0, flag);
        return query.list();
    }

}
