/*
 * Maps TimedTask to the TIMED_TASK table for greenDAO, with an auto-increment Long id as the key
 * and a unique index over deviceCode and timerId. createTable and dropTable manage the schema, the
 * bindValues overloads copy an entity into a statement's ten parameters, and the readEntity
 * overloads copy a cursor row back. updateKeyAfterInsert writes the generated id into the entity.
 * Column n in the CREATE statement is cursor offset+n, statement parameter n+1 and Properties
 * ordinal n, so all of these must change together.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

public class TimedTaskDao extends AbstractDao<TimedTask, Long> {

    public static final String TABLENAME = "TIMED_TASK";

    public TimedTaskDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public TimedTaskDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The prefix applies to both the table and its unique index, so running setup again does
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and binding no id lets
        // SQLite choose one. The unique index rejects a second row with the same deviceCode and
        // timerId. SQLite treats NULL deviceCodes as distinct, though, so rows without a device
        // may repeat a timerId.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMED_TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_CODE\" TEXT," + // 1: deviceCode
                "\"TIMER_ID\" INTEGER NOT NULL ," + // 2: timerId
                "\"PORT\" INTEGER NOT NULL ," + // 3: port
                "\"ACTIVE\" INTEGER NOT NULL ," + // 4: active
                "\"START_TIME\" INTEGER NOT NULL ," + // 5: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 6: endTime
                "\"REPEAT\" INTEGER NOT NULL ," + // 7: repeat
                "\"POW\" INTEGER NOT NULL ," + // 8: pow
                "\"NAME\" TEXT);"); // 9: name
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TIMED_TASK_DEVICE_CODE_DESC_TIMER_ID_DESC ON \"TIMED_TASK\"" +
                " (\"DEVICE_CODE\" DESC,\"TIMER_ID\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // SQLite removes the table's unique index along with it, so no separate index drop is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMED_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimedTask entity) {
        // Cleared first because statements are reused. A null id or text field then leaves its
        // parameter NULL rather than holding the previous entity's value, and a NULL id lets
        // SQLite generate one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(2, deviceCode);
        }
        // The seven primitive fields are bound unconditionally. startTime and endTime keep their
        // full long range, and the int fields widen to long without loss.
        stmt.bindLong(3, entity.getTimerId());
        stmt.bindLong(4, entity.getPort());
        stmt.bindLong(5, entity.getActive());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
        stmt.bindLong(8, entity.getRepeat());
        stmt.bindLong(9, entity.getPow());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimedTask entity) {
        // Mirrors the DatabaseStatement overload on a raw Android SQLiteStatement; the two must
        // stay identical.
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
        stmt.bindLong(4, entity.getPort());
        stmt.bindLong(5, entity.getActive());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
        stmt.bindLong(8, entity.getRepeat());
        stmt.bindLong(9, entity.getPow());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the entity's first column at offset; a NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimedTask readEntity(Cursor cursor, int offset) {
        // Passes values by position into TimedTask's ten-argument constructor. Only id, deviceCode
        // and name are null-checked, because the other columns are NOT NULL.
        TimedTask entity = new TimedTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceCode
            cursor.getInt(offset + 2), // timerId
            cursor.getInt(offset + 3), // port
            cursor.getInt(offset + 4), // active
            cursor.getLong(offset + 5), // startTime
            cursor.getLong(offset + 6), // endTime
            cursor.getInt(offset + 7), // repeat
            cursor.getInt(offset + 8), // pow
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimedTask entity, int offset) {
        // Refreshes an existing instance field by field, using the same column positions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimerId(cursor.getInt(offset + 2));
        entity.setPort(cursor.getInt(offset + 3));
        entity.setActive(cursor.getInt(offset + 4));
        entity.setStartTime(cursor.getLong(offset + 5));
        entity.setEndTime(cursor.getLong(offset + 6));
        entity.setRepeat(cursor.getInt(offset + 7));
        entity.setPow(cursor.getInt(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TimedTask entity, long rowId) {
        // Copies the generated row id into the entity so that a later update or delete of the same
        // instance finds its row. For example, inserting a task with a null id that SQLite stores
        // as row 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimedTask entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TimedTask entity) {
        // Dereferences entity without a null check, unlike getKey, so callers must pass a non-null
        // task.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity TimedTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match column positions. Id is the only property flagged as the primary key, and
         * it maps to the _id column rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceCode = new Property(1, String.class, "deviceCode", false, "DEVICE_CODE");
        public final static Property TimerId = new Property(2, int.class, "timerId", false, "TIMER_ID");
        public final static Property Port = new Property(3, int.class, "port", false, "PORT");
        public final static Property Active = new Property(4, int.class, "active", false, "ACTIVE");
        public final static Property StartTime = new Property(5, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, long.class, "endTime", false, "END_TIME");
        public final static Property Repeat = new Property(7, int.class, "repeat", false, "REPEAT");
        public final static Property Pow = new Property(8, int.class, "pow", false, "POW");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
    }

}
