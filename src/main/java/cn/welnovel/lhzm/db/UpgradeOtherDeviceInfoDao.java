/*
 * Maps UpgradeOtherDeviceInfo objects to rows of a SQLite table through greenDAO, keyed by the
 * device code string rather than a row id. Properties fixes the column ordinals 0–12. createTable
 * lays the columns out in that order, bindValues fills statement parameters 1–13 in the same
 * order, and the readEntity methods read cursor columns offset+0 to offset+12 in it again.
 * Booleans are stored as INTEGER 1 or 0 and read back as true when nonzero, and null strings
 * become SQL NULL. Any added field must sit at the same position in all of these methods.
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
 * The String type argument makes deviceCode the key type, so lookups and deletes by key take a
 * device code.
 */
public class UpgradeOtherDeviceInfoDao extends AbstractDao<UpgradeOtherDeviceInfo, String> {

    /**
     * createTable and dropTable repeat this name as a quoted literal, so a rename has to change
     * all three places.
     */
    public static final String TABLENAME = "UPGRADE_OTHER_DEVICE_INFO";

    /**
     * Each Property holds the column ordinal, Java type, field name, whether it is the primary
     * key, and column name. Only DeviceCode is marked as the key, and each ordinal equals its bind
     * index minus one: RoomName at ordinal 5 is bound at parameter 6.
     */
    public static class Properties {
        public final static Property DeviceCode = new Property(0, String.class, "deviceCode", true, "DEVICE_CODE");
        public final static Property FirmwareNeedUpdate = new Property(1, boolean.class, "firmwareNeedUpdate", false, "FIRMWARE_NEED_UPDATE");
        public final static Property RoomCode = new Property(2, String.class, "roomCode", false, "ROOM_CODE");
        public final static Property DeviceImg = new Property(3, String.class, "deviceImg", false, "DEVICE_IMG");
        public final static Property DeviceName = new Property(4, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property RoomName = new Property(5, String.class, "roomName", false, "ROOM_NAME");

        public final static Property UpgradeState = new Property(6, int.class, "upgradeState", false, "UPGRADE_STATE");
        public final static Property MeshAddress = new Property(7, String.class, "meshAddress", false, "MESH_ADDRESS");

        public final static Property GatewayUpgrade = new Property(8, boolean.class, "gatewayUpgrade", false, "GATEWAY_UPGRADE");
        public final static Property GatewayUpgradeSynch = new Property(9, boolean.class, "gatewayUpgradeSynch", false, "GATEWAY_UPGRADE_SYNCH");

        public final static Property GatewayUpgradeTime = new Property(10, String.class, "gatewayUpgradeTime", false, "GATEWAY_UPGRADE_TIME");

        public final static Property FirmwareVersion = new Property(11, String.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property PositionHide = new Property(12, boolean.class, "positionHide", false, "POSITION_HIDE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session.
     */
    public UpgradeOtherDeviceInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, but also hands the owning DaoSession to the base class.
     */
    public UpgradeOtherDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing; with false, SQLite raises an error if the table exists.
        // Primitive fields get NOT NULL columns, while String fields other than the key allow
        // NULL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPGRADE_OTHER_DEVICE_INFO\" (" +
                "\"DEVICE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceCode
                "\"FIRMWARE_NEED_UPDATE\" INTEGER NOT NULL ," + // 1: firmwareNeedUpdate
                "\"ROOM_CODE\" TEXT," + // 2: roomCode
                "\"DEVICE_IMG\" TEXT," + // 3: deviceImg
                "\"DEVICE_NAME\" TEXT," + // 4: deviceName
                "\"ROOM_NAME\" TEXT," + // 5: roomName
                "\"UPGRADE_STATE\" INTEGER NOT NULL ," + // 6: upgradeState
                "\"MESH_ADDRESS\" TEXT," + // 7: meshAddress
                "\"GATEWAY_UPGRADE\" INTEGER NOT NULL ," + // 8: GatewayUpgrade
                "\"GATEWAY_UPGRADE_SYNCH\" INTEGER NOT NULL ," + // 9: GatewayUpgradeSynch
                "\"GATEWAY_UPGRADE_TIME\" TEXT," + // 10: GatewayUpgradeTime
                "\"FIRMWARE_VERSION\" TEXT," + // 11: FirmwareVersion
                "\"POSITION_HIDE\" INTEGER NOT NULL );"); // 12: positionHide
    }
    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPGRADE_OTHER_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UpgradeOtherDeviceInfo entity) {
        // A statement can be reused across entities, so clearing first makes parameters skipped
        // below for null fields become NULL instead of keeping the previous entity's strings.
        stmt.clearBindings();
        String deviceCode = entity.getDeviceCode();
        // A null deviceCode leaves parameter 1 NULL, which the NOT NULL primary key column
        // rejects, so the insert fails.
        if (deviceCode!=null){
            stmt.bindString(1,deviceCode);
        }
        // true is stored as 1 and false as 0, matching the getShort(...) != 0 read in readEntity.
        stmt.bindLong(2,entity.getFirmwareNeedUpdate()?1:0);
        String roomCode = entity.getRoomCode();
        if (roomCode!=null){
            stmt.bindString(3,roomCode);
        }
        String deviceImg = entity.getDeviceImg();
        if (deviceImg!=null){
            stmt.bindString(4,deviceImg);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName!=null){
            stmt.bindString(5,deviceName);
        }
        String roomName = entity.getRoomName();
        if (roomName!=null){
            stmt.bindString(6,roomName);
        }
        // upgradeState is a primitive int and is bound every time, so its NOT NULL column never
        // receives NULL from here.
        stmt.bindLong(7,entity.getUpgradeState());

        String address = entity.getMeshAddress();
        if (address!=null){
            stmt.bindString(8,address);
        }

        stmt.bindLong(9,entity.getGatewayUpgrade()?1:0);
        stmt.bindLong(10,entity.getGatewayUpgradeSynch()?1:0);
        String GatewayUpgradeTime = entity.getGatewayUpgradeTime();
        if (GatewayUpgradeTime!=null){
            stmt.bindString(11,GatewayUpgradeTime);
        }
        String firmwareVersion=entity.getFirmwareVersion();
        if (firmwareVersion!=null){
            stmt.bindString(12,firmwareVersion);
        }
        // Parameter 13 is the last one; the number of bound parameters has to match the 13 columns
        // in createTable.
        stmt.bindLong(13,entity.getPositionHide()?1:0);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UpgradeOtherDeviceInfo entity) {
        // Binds exactly as the DatabaseStatement version, but against Android's SQLiteStatement
        // directly; the two must stay identical or rows written through each path would differ.
        stmt.clearBindings();
        String deviceCode = entity.getDeviceCode();
        if (deviceCode!=null){
            stmt.bindString(1,deviceCode);
        }
        stmt.bindLong(2,entity.getFirmwareNeedUpdate()?1:0);
        String roomCode = entity.getRoomCode();
        if (roomCode!=null){
            stmt.bindString(3,roomCode);
        }
        String deviceImg = entity.getDeviceImg();
        if (deviceImg!=null){
            stmt.bindString(4,deviceImg);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName!=null){
            stmt.bindString(5,deviceName);
        }
        String roomName = entity.getRoomName();
        if (roomName!=null){
            stmt.bindString(6,roomName);
        }
        stmt.bindLong(7,entity.getUpgradeState());

        String address = entity.getMeshAddress();
        if (address!=null){
            stmt.bindString(8,address);
        }

        stmt.bindLong(9,entity.getGatewayUpgrade()?1:0);
        stmt.bindLong(10,entity.getGatewayUpgradeSynch()?1:0);
        String GatewayUpgradeTime = entity.getGatewayUpgradeTime();
        if (GatewayUpgradeTime!=null){
            stmt.bindString(11,GatewayUpgradeTime);
        }
        String firmwareVersion=entity.getFirmwareVersion();
        if (firmwareVersion!=null){
            stmt.bindString(12,firmwareVersion);
        }
        stmt.bindLong(13,entity.getPositionHide()?1:0);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UpgradeOtherDeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments go in column order 0–12. With offset 0, positionHide comes from column 12;
        // with offset 4, for instance when four other columns come first in the query, it comes
        // from column 16. Booleans compare the stored short with zero, so any nonzero value reads
        // as true.
        UpgradeOtherDeviceInfo entity = new UpgradeOtherDeviceInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceCode
                cursor.getShort(offset + 1) != 0, // firmwareNeedUpdate
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getInt(offset +6),
                cursor.isNull(offset+7)?null:cursor.getString(offset+7),
                cursor.getShort(offset + 8) != 0,
                cursor.getShort(offset + 9) != 0,
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset+11)?null:cursor.getString(offset+11),
                cursor.getShort(offset + 12) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UpgradeOtherDeviceInfo entity, int offset) {
        // Fills an existing object in place using the same column mapping as the constructor-based
        // readEntity, so the two must change together.
        entity.setDeviceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirmwareNeedUpdate(cursor.getShort(offset+1)!=0);
        entity.setRoomCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoomName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpgradeState(cursor.getInt(offset + 6));
        entity.setMeshAddress(cursor.isNull(offset + 7)?null:cursor.getString(offset + 7));
        entity.setGatewayUpgrade(cursor.getShort(offset + 8) != 0);
        entity.setGatewayUpgradeSynch(cursor.getShort(offset + 9) != 0);
        entity.setGatewayUpgradeTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFirmwareVersion(cursor.isNull(offset + 11)?null:cursor.getString(offset + 11));
        entity.setPositionHide(cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(UpgradeOtherDeviceInfo entity, long rowId) {
        // The key is the entity's own device code, so the SQLite row id from the insert is
        // ignored.
        return entity.getDeviceCode();
    }

    @Override
    public String getKey(UpgradeOtherDeviceInfo entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getDeviceCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UpgradeOtherDeviceInfo entity) {
        // Only the device code is checked; an entity with every other field null still counts as
        // having a key.
        return entity.getDeviceCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these entities.
        return true;
    }

}
