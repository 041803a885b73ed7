/*
 * Maps WiFiLightTimer objects to the WI_FI_LIGHT_TIMER SQLite table through greenDAO's
 * AbstractDao, using the auto-increment _id as the Long key. The Properties ordinals define one
 * column order used throughout: createTable declares columns in it, bindValues binds property n at
 * statement index n+1, and both readEntity forms read property n from cursor column offset+n. On
 * insert, bindValues fills the statement and updateKeyAfterInsert then stores the assigned row id
 * on the entity. A unique index allows one row per device code and timer id pair.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
* DAO for table "WI_FI_LIGHT_TIMER".
*/
public class WiFiLightTimerDao extends AbstractDao<WiFiLightTimer, Long> {

    /**
     * The CREATE, index and DROP statements below repeat this name literally, so a rename has to
     * change them all together.
     */
    public static final String TABLENAME = "WI_FI_LIGHT_TIMER";

    /**
     * Properties of entity WiFiLightTimer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key and maps to the _id column. Each ordinal must equal
         * the column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceCode = new Property(1, String.class, "deviceCode", false, "DEVICE_CODE");
        public final static Property TimerId = new Property(2, int.class, "timerId", false, "TIMER_ID");
        public final static Property Enable = new Property(3, int.class, "enable", false, "ENABLE");
        public final static Property Sh = new Property(4, int.class, "sh", false, "SH");
        public final static Property Sm = new Property(5, int.class, "sm", false, "SM");
        public final static Property Eh = new Property(6, int.class, "eh", false, "EH");
        public final static Property Em = new Property(7, int.class, "em", false, "EM");
        public final static Property Repeat = new Property(8, int.class, "repeat", false, "REPEAT");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property Red = new Property(10, int.class, "red", false, "RED");
        public final static Property Green = new Property(11, int.class, "green", false, "GREEN");
        public final static Property Blue = new Property(12, int.class, "blue", false, "BLUE");
        /**
         * Boolean stored as INTEGER; bindValues writes 1 or 0 and readers treat any non-zero value
         * as true.
         */
        public final static Property IsEditTimer = new Property(13, boolean.class, "isEditTimer", false, "IS_EDIT_TIMER");
    }


    public WiFiLightTimerDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public WiFiLightTimerDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix is used for the table and its index, so calling this again with
        // ifNotExists true on an existing schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive Java fields are NOT NULL, while _id and DEVICE_CODE may be
        // NULL. A null _id on insert makes SQLite assign the next rowid, and AUTOINCREMENT keeps
        // ids of deleted rows from being reused. The unique index created next rejects a second
        // row with the same DEVICE_CODE and TIMER_ID, such as device "A" with timer 2 twice. NULL
        // device codes count as distinct there, so it places no limit on them.
        db.execSQL("CREATE TABLE " + constraint + "\"WI_FI_LIGHT_TIMER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_CODE\" TEXT," + // 1: deviceCode
                "\"TIMER_ID\" INTEGER NOT NULL ," + // 2: timerId
                "\"ENABLE\" INTEGER NOT NULL ," + // 3: enable
                "\"SH\" INTEGER NOT NULL ," + // 4: sh
                "\"SM\" INTEGER NOT NULL ," + // 5: sm
                "\"EH\" INTEGER NOT NULL ," + // 6: eh
                "\"EM\" INTEGER NOT NULL ," + // 7: em
                "\"REPEAT\" INTEGER NOT NULL ," + // 8: repeat
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"RED\" INTEGER NOT NULL ," + // 10: red
                "\"GREEN\" INTEGER NOT NULL ," + // 11: green
                "\"BLUE\" INTEGER NOT NULL ," + // 12: blue
                "\"IS_EDIT_TIMER\" INTEGER NOT NULL );"); // 13: isEditTimer
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WI_FI_LIGHT_TIMER_DEVICE_CODE_DESC_TIMER_ID_DESC" +
                " ON \"WI_FI_LIGHT_TIMER\" (\"DEVICE_CODE\" DESC,\"TIMER_ID\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WI_FI_LIGHT_TIMER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WiFiLightTimer entity) {
        // The statement is reused, and a null id or deviceCode skips its bind. Clearing first
        // ensures those go in as NULL instead of the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index is ordinal plus one, because statement parameters start at 1; TimerId, ordinal
            // 2, binds at 3.
            stmt.bindLong(1, id);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(2, deviceCode);
        }
        stmt.bindLong(3, entity.getTimerId());
        stmt.bindLong(4, entity.getEnable());
        stmt.bindLong(5, entity.getSh());
        stmt.bindLong(6, entity.getSm());
        stmt.bindLong(7, entity.getEh());
        stmt.bindLong(8, entity.getEm());
        stmt.bindLong(9, entity.getRepeat());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getRed());
        stmt.bindLong(12, entity.getGreen());
        stmt.bindLong(13, entity.getBlue());
        // A true flag binds 1 and false binds 0, matching the NOT NULL INTEGER column.
        stmt.bindLong(14, entity.getIsEditTimer() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WiFiLightTimer entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type.
        // Any column change has to be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(2, deviceCode);
        }
        stmt.bindLong(3, entity.getTimerId());
        stmt.bindLong(4, entity.getEnable());
        stmt.bindLong(5, entity.getSh());
        stmt.bindLong(6, entity.getSm());
        stmt.bindLong(7, entity.getEh());
        stmt.bindLong(8, entity.getEm());
        stmt.bindLong(9, entity.getRepeat());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getRed());
        stmt.bindLong(12, entity.getGreen());
        stmt.bindLong(13, entity.getBlue());
        stmt.bindLong(14, entity.getIsEditTimer() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so a key can be taken from a row without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WiFiLightTimer readEntity(Cursor cursor, int offset) {
        // offset is the cursor position of the _id column, which allows these columns to follow
        // others in a joined or wider query. With offset 0, repeat is column 8; with offset 5, red
        // is column 15.
        WiFiLightTimer entity = new WiFiLightTimer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceCode
            cursor.getInt(offset + 2), // timerId
            cursor.getInt(offset + 3), // enable
            cursor.getInt(offset + 4), // sh
            cursor.getInt(offset + 5), // sm
            cursor.getInt(offset + 6), // eh
            cursor.getInt(offset + 7), // em
            cursor.getInt(offset + 8), // repeat
            cursor.getInt(offset + 9), // type
            cursor.getInt(offset + 10), // red
            cursor.getInt(offset + 11), // green
            cursor.getInt(offset + 12), // blue
            cursor.getShort(offset + 13) != 0 // isEditTimer
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WiFiLightTimer entity, int offset) {
        // Updates an existing object in place with the same column mapping as the constructor
        // form. Only id and deviceCode need null checks, since every other column is NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimerId(cursor.getInt(offset + 2));
        entity.setEnable(cursor.getInt(offset + 3));
        entity.setSh(cursor.getInt(offset + 4));
        entity.setSm(cursor.getInt(offset + 5));
        entity.setEh(cursor.getInt(offset + 6));
        entity.setEm(cursor.getInt(offset + 7));
        entity.setRepeat(cursor.getInt(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setRed(cursor.getInt(offset + 10));
        entity.setGreen(cursor.getInt(offset + 11));
        entity.setBlue(cursor.getInt(offset + 12));
        entity.setIsEditTimer(cursor.getShort(offset + 13) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WiFiLightTimer entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid equals _id. Setting it here gives the
        // inserted object the key later updates and deletes will use.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WiFiLightTimer entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WiFiLightTimer entity) {
        // Throws NullPointerException on a null entity, unlike getKey. A null id means the timer
        // has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows greenDAO to modify the entity after database operations, which is what lets
        // updateKeyAfterInsert set the id.
        return true;
    }
    
}
