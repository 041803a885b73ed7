/*
 * Maps FamilyRoomInfo objects to rows of the FAMILY_ROOM_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by the text CODE column rather than a numeric row id. The Properties
 * ordinals, the column order in createTable, the parameter positions in both bindValues overloads
 * and the cursor reads in readEntity all follow one order of fourteen columns. A column at ordinal
 * n is statement parameter n + 1 and cursor index offset + n. The static createTable and dropTable
 * act on a Database directly; the instance methods are called by the base class while it inserts,
 * updates, loads and caches entities.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The key type is String because the primary key is the text CODE column, so loads by key take a
 * code string.
 */
public class FamilyRoomInfoDao extends AbstractDao<FamilyRoomInfo, String> {

    /**
     * createTable and dropTable write this same name in double quotes instead of reading the
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "FAMILY_ROOM_INFO";

    /**
     * Properties of entity FamilyRoomInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name; Id
         * here is an ordinary nullable text column, not the key.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property UserCode = new Property(1, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * This is the only property flagged as primary key; its ordinal 4 is why readKey reads
         * cursor index offset + 4 and bindValues binds parameter 5.
         */
        public final static Property Code = new Property(4, String.class, "code", true, "CODE");
        /**
         * Primitive int fields (Grade, UserMeshId, IsDefault) map to INTEGER NOT NULL columns and
         * are always bound, never skipped as null.
         */
        public final static Property Grade = new Property(5, int.class, "grade", false, "GRADE");
        public final static Property UpCode = new Property(6, String.class, "upCode", false, "UP_CODE");
        public final static Property UpSCode = new Property(7, String.class, "upSCode", false, "UP_SCODE");
        public final static Property UserMeshId = new Property(8, int.class, "userMeshId", false, "USER_MESH_ID");
        public final static Property UserMeshAddress = new Property(9, String.class, "userMeshAddress", false, "USER_MESH_ADDRESS");
        public final static Property UserMeshAccount = new Property(10, String.class, "userMeshAccount", false, "USER_MESH_ACCOUNT");
        public final static Property UserMeshPassword = new Property(11, String.class, "userMeshPassword", false, "USER_MESH_PASSWORD");
        public final static Property IsDefault = new Property(12, int.class, "isDefault", false, "IS_DEFAULT");
        /**
         * Held as a Date in Java but stored as epoch milliseconds in an INTEGER column.
         */
        public final static Property CreateTime = new Property(13, Date.class, "createTime", false, "CREATE_TIME");
    }


    public FamilyRoomInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * The config supplies table and column metadata to the base class; this overload also ties the
     * DAO to a DaoSession.
     */
    public FamilyRoomInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CODE is PRIMARY KEY NOT NULL, so a row with a null code is rejected; the trailing
        // comments give each column's ordinal, which must stay in step with Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"FAMILY_ROOM_INFO\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"USER_CODE\" TEXT," + // 1: userCode
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"NAME\" TEXT," + // 3: name
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 4: code
                "\"GRADE\" INTEGER NOT NULL ," + // 5: grade
                "\"UP_CODE\" TEXT," + // 6: upCode
                "\"UP_SCODE\" TEXT," + // 7: upSCode
                "\"USER_MESH_ID\" INTEGER NOT NULL ," + // 8: userMeshId
                "\"USER_MESH_ADDRESS\" TEXT," + // 9: userMeshAddress
                "\"USER_MESH_ACCOUNT\" TEXT," + // 10: userMeshAccount
                "\"USER_MESH_PASSWORD\" TEXT," + // 11: userMeshPassword
                "\"IS_DEFAULT\" INTEGER NOT NULL ," + // 12: isDefault
                "\"CREATE_TIME\" INTEGER);"); // 13: createTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAMILY_ROOM_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FamilyRoomInfo entity) {
        // Statements are reused, so clearing first makes every null field skipped below bind as
        // SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Positions are 1-based, one more than the Property ordinal: id is ordinal 0 and binds
            // at 1.
            stmt.bindString(1, id);
        }

        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(2, userCode);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String code = entity.getCode();
        if (code != null) {
            // If code is null this parameter stays NULL and the NOT NULL primary key rejects the
            // insert.
            stmt.bindString(5, code);
        }
        // The int is widened to long; grade 3, for example, is bound as 3L.
        stmt.bindLong(6, entity.getGrade());

        String upCode = entity.getUpCode();
        if (upCode != null) {
            stmt.bindString(7, upCode);
        }

        String upSCode = entity.getUpSCode();
        if (upSCode != null) {
            stmt.bindString(8, upSCode);
        }
        stmt.bindLong(9, entity.getUserMeshId());

        String userMeshAddress = entity.getUserMeshAddress();
        if (userMeshAddress != null) {
            stmt.bindString(10, userMeshAddress);
        }

        String userMeshAccount = entity.getUserMeshAccount();
        if (userMeshAccount != null) {
            stmt.bindString(11, userMeshAccount);
        }

        String userMeshPassword = entity.getUserMeshPassword();
        if (userMeshPassword != null) {
            stmt.bindString(12, userMeshPassword);
        }
        stmt.bindLong(13, entity.getIsDefault());

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Milliseconds since the epoch, the same number readEntity hands back to new
            // Date(long); a null date leaves parameter 14 NULL.
            stmt.bindLong(14, createTime.getTime());
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but for Android's SQLiteStatement; both must
     * use the same positions, or rows written through either path would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FamilyRoomInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(2, userCode);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
        stmt.bindLong(6, entity.getGrade());

        String upCode = entity.getUpCode();
        if (upCode != null) {
            stmt.bindString(7, upCode);
        }

        String upSCode = entity.getUpSCode();
        if (upSCode != null) {
            stmt.bindString(8, upSCode);
        }
        stmt.bindLong(9, entity.getUserMeshId());

        String userMeshAddress = entity.getUserMeshAddress();
        if (userMeshAddress != null) {
            stmt.bindString(10, userMeshAddress);
        }

        String userMeshAccount = entity.getUserMeshAccount();
        if (userMeshAccount != null) {
            stmt.bindString(11, userMeshAccount);
        }

        String userMeshPassword = entity.getUserMeshPassword();
        if (userMeshPassword != null) {
            stmt.bindString(12, userMeshPassword);
        }
        stmt.bindLong(13, entity.getIsDefault());

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(14, createTime.getTime());
        }
    }

    /**
     * The key comes from the entity's own code, so the SQLite rowId is ignored and the code is
     * returned as the key.
     */
    @Override
    protected final String updateKeyAfterInsert(FamilyRoomInfo entity, long rowId) {
        return entity.getCode();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(FamilyRoomInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(FamilyRoomInfo entity) {
        // Dereferences entity directly, so the entity must be non-null; a null code counts as
        // having no key.
        return entity.getCode() != null;
    }

    /**
     * Returning true lets the base class update rows and refresh already loaded objects of this
     * type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public FamilyRoomInfo readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, non-zero when they follow
        // other columns; with offset 2 the code is read at index 6. Arguments go in column order,
        // matching the FamilyRoomInfo constructor's parameter order.
        FamilyRoomInfo entity = new FamilyRoomInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
                cursor.getInt(offset + 5), // grade
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // upCode
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // upSCode
                cursor.getInt(offset + 8), // userMeshId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userMeshAddress
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userMeshAccount
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userMeshPassword
                cursor.getInt(offset + 12), // isDefault
                cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)) // createTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FamilyRoomInfo entity, int offset) {
        // Overwrites an existing object in place from the same positions the constructing overload
        // uses; text and date fields become null where the cell is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Integer columns are read with getInt and no null check, matching their NOT NULL
        // declarations.
        entity.setGrade(cursor.getInt(offset + 5));
        entity.setUpCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpSCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserMeshId(cursor.getInt(offset + 8));
        entity.setUserMeshAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserMeshAccount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserMeshPassword(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsDefault(cursor.getInt(offset + 12));
        // Rebuilds the Date from stored milliseconds; a NULL cell gives a null createTime.
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)));
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the CODE cell at offset + 4, so the base class gets the key without building
        // the whole entity.
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

}
