/*
 * Maps WiFiLightScene objects to rows of the WI_FI_LIGHT_SCENE SQLite table through greenDAO's
 * AbstractDao, using the auto-increment _id as the Long key. The Properties ordinals fix one
 * column order that every method shares. createTable declares the columns in that order,
 * bindValues binds property n at statement index n+1, and the readers take property n from cursor
 * column offset+n. Writes go from an entity through bindValues into an insert or update statement.
 * Reads go from a cursor row through readEntity back into an entity, and updateKeyAfterInsert
 * copies the new row id onto the inserted object.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
* DAO for table "WI_FI_LIGHT_SCENE".
*/
public class WiFiLightSceneDao extends AbstractDao<WiFiLightScene, Long> {

    /**
     * The CREATE, index and DROP statements below spell this name out literally, so renaming the
     * table means changing all of them together.
     */
    public static final String TABLENAME = "WI_FI_LIGHT_SCENE";

    /**
     * Properties of entity WiFiLightScene.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as primary key (the fourth argument), and its column is _id while the
         * others use upper-case names. Each ordinal must match the column position in createTable
         * and the cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceCode = new Property(1, String.class, "deviceCode", false, "DEVICE_CODE");
        public final static Property SceneId = new Property(2, int.class, "sceneId", false, "SCENE_ID");
        public final static Property Red = new Property(3, int.class, "red", false, "RED");
        public final static Property Green = new Property(4, int.class, "green", false, "GREEN");
        public final static Property Blue = new Property(5, int.class, "blue", false, "BLUE");
        public final static Property Lum = new Property(6, int.class, "lum", false, "LUM");
        public final static Property Cct = new Property(7, int.class, "cct", false, "CCT");
        public final static Property EffectId = new Property(8, int.class, "effectId", false, "EFFECT_ID");
        public final static Property PictureId = new Property(9, int.class, "pictureId", false, "PICTURE_ID");
        public final static Property SceneName = new Property(10, String.class, "sceneName", false, "SCENE_NAME");
        /**
         * Stored as an INTEGER column; bindValues writes 1 or 0 and the readers turn any non-zero
         * value back into true.
         */
        public final static Property IsEditScene = new Property(11, boolean.class, "isEditScene", false, "IS_EDIT_SCENE");
    }


    public WiFiLightSceneDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public WiFiLightSceneDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists the prefix goes into both the table and the index statement, so a
        // repeat call on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive Java types are NOT NULL, while _id (Long), DEVICE_CODE and
        // SCENE_NAME (String) may be NULL. An insert with a null _id lets SQLite assign the next
        // rowid, and AUTOINCREMENT keeps ids of deleted rows from being handed out again. The
        // unique index that follows rejects a second row with the same DEVICE_CODE and SCENE_ID,
        // for example device "A" with scene 3 twice. SQLite treats NULL codes as distinct in that
        // index, so rows with a null code are not limited by it.
        db.execSQL("CREATE TABLE " + constraint + "\"WI_FI_LIGHT_SCENE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_CODE\" TEXT," + // 1: deviceCode
                "\"SCENE_ID\" INTEGER NOT NULL ," + // 2: sceneId
                "\"RED\" INTEGER NOT NULL ," + // 3: red
                "\"GREEN\" INTEGER NOT NULL ," + // 4: green
                "\"BLUE\" INTEGER NOT NULL ," + // 5: blue
                "\"LUM\" INTEGER NOT NULL ," + // 6: lum
                "\"CCT\" INTEGER NOT NULL ," + // 7: cct
                "\"EFFECT_ID\" INTEGER NOT NULL ," + // 8: effectId
                "\"PICTURE_ID\" INTEGER NOT NULL ," + // 9: pictureId
                "\"SCENE_NAME\" TEXT," + // 10: sceneName
                "\"IS_EDIT_SCENE\" INTEGER NOT NULL );"); // 11: isEditScene
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WI_FI_LIGHT_SCENE_DEVICE_CODE_DESC_SCENE_ID_DESC" +
                " ON \"WI_FI_LIGHT_SCENE\" (\"DEVICE_CODE\" DESC,\"SCENE_ID\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WI_FI_LIGHT_SCENE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WiFiLightScene entity) {
        // The statement is reused across entities, and a null id, deviceCode or sceneName skips
        // its bind. Clearing first makes those go in as NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based and Properties ordinals start at 0, so each index
            // is the ordinal plus one; for example Red, ordinal 3, binds at 4.
            stmt.bindLong(1, id);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(2, deviceCode);
        }
        stmt.bindLong(3, entity.getSceneId());
        stmt.bindLong(4, entity.getRed());
        stmt.bindLong(5, entity.getGreen());
        stmt.bindLong(6, entity.getBlue());
        stmt.bindLong(7, entity.getLum());
        stmt.bindLong(8, entity.getCct());
        stmt.bindLong(9, entity.getEffectId());
        stmt.bindLong(10, entity.getPictureId());
 
        String sceneName = entity.getSceneName();
        if (sceneName != null) {
            stmt.bindString(11, sceneName);
        }
        // A true flag binds 1 and false binds 0.
        stmt.bindLong(12, entity.getIsEditScene() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WiFiLightScene entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type.
        // The two must be changed together when a column is added or moved.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(2, deviceCode);
        }
        stmt.bindLong(3, entity.getSceneId());
        stmt.bindLong(4, entity.getRed());
        stmt.bindLong(5, entity.getGreen());
        stmt.bindLong(6, entity.getBlue());
        stmt.bindLong(7, entity.getLum());
        stmt.bindLong(8, entity.getCct());
        stmt.bindLong(9, entity.getEffectId());
        stmt.bindLong(10, entity.getPictureId());
 
        String sceneName = entity.getSceneName();
        if (sceneName != null) {
            stmt.bindString(11, sceneName);
        }
        stmt.bindLong(12, entity.getIsEditScene() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, so a primary key can be obtained without building a
        // whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WiFiLightScene readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the _id column, which lets these columns sit after other
        // columns in a wider query. With offset 0, red comes from column 3; with offset 4, it
        // comes from column 7.
        WiFiLightScene entity = new WiFiLightScene(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceCode
            cursor.getInt(offset + 2), // sceneId
            cursor.getInt(offset + 3), // red
            cursor.getInt(offset + 4), // green
            cursor.getInt(offset + 5), // blue
            cursor.getInt(offset + 6), // lum
            cursor.getInt(offset + 7), // cct
            cursor.getInt(offset + 8), // effectId
            cursor.getInt(offset + 9), // pictureId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sceneName
            cursor.getShort(offset + 11) != 0 // isEditScene
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WiFiLightScene entity, int offset) {
        // Refills an existing object in place with the same null checks as the constructor form.
        // The int columns need no check because the table declares them NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSceneId(cursor.getInt(offset + 2));
        entity.setRed(cursor.getInt(offset + 3));
        entity.setGreen(cursor.getInt(offset + 4));
        entity.setBlue(cursor.getInt(offset + 5));
        entity.setLum(cursor.getInt(offset + 6));
        entity.setCct(cursor.getInt(offset + 7));
        entity.setEffectId(cursor.getInt(offset + 8));
        entity.setPictureId(cursor.getInt(offset + 9));
        entity.setSceneName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsEditScene(cursor.getShort(offset + 11) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WiFiLightScene entity, long rowId) {
        // rowId is the new row's SQLite rowid, which equals _id for an INTEGER PRIMARY KEY column,
        // so the inserted object receives its key here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WiFiLightScene entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WiFiLightScene entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        // A null id means the object has no stored row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write back into entity objects, such as setting the key
        // after insert through updateKeyAfterInsert.
        return true;
    }
    
}
