/*
 * Before each test this opens a greenDAO database file through DevOpenHelper and takes a
 * DaoSession on it. The tests then use the generated DAOs to check that every entity table exists
 * and that rooms support plain insert, query, update and delete. They also check that a to-one
 * time zone join works through loadDeep and queryDeep, and that a to-many colour list resolves by
 * flag. After writing, each test calls session.clear() so that later reads go to SQLite instead of
 * returning cached objects.
 */
package cn.welnovel.lhzm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Database db;
    private DaoSession session;

    @Before
    public void open() {
        // getWritableDb creates the entity tables when it opens a database file that has none.
        db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "lhzm-test.db").getWritableDb();
        session = new DaoMaster(db).newSession();
    }

    @Test
    public void openingCreatesEveryTable() {
        Set<String> tables = new HashSet<>();
        // sqlite_master also lists SQLite's and Android's own tables, so the check is containment
        // rather than an exact match.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (String table : Arrays.asList(WiFiLightEffectDao.TABLENAME, TimedTaskDao.TABLENAME, WiFiLightDeviceInfoDao.TABLENAME,
                WiFiLightPowerOnDao.TABLENAME, WiFiLightEffectColorDao.TABLENAME, SmartSocketInfoDao.TABLENAME,
                WeatherInfoDao.TABLENAME, FamilyRoomInfoDao.TABLENAME, UpgradeOtherDeviceInfoDao.TABLENAME,
                WiFiLightTimeZoneDao.TABLENAME, MeshLightDeviceInfoDao.TABLENAME, RhythmDeviceCodesInfoDao.TABLENAME,
                CountdownTaskDao.TABLENAME, MoveDetectionDownloadInfoDao.TABLENAME, WiFiLightTimerDao.TABLENAME,
                CommonLightInfoDao.TABLENAME, WiFiLightSceneDao.TABLENAME, WiFiLightCountdownDao.TABLENAME)) {
            // The table name is the failure message, so a failure names the missing table.
            assertTrue(table, tables.contains(table));
        }
    }

    @Test
    public void roomsAreStoredQueriedUpdatedAndDeleted() {
        FamilyRoomInfoDao dao = session.getFamilyRoomInfoDao();
        // The arguments follow the generated constructor's order. The fifth argument, R1, is the
        // key that dao.load looks up below.
        FamilyRoomInfo room = new FamilyRoomInfo("1", "u1", "user", "Kitchen", "R1", 2, "F1", "F1", 5, "32769", "acc", "pwd", 1, new Date(1500));
        dao.insert(room);
        // A second user's room with a null date tests the userCode filter and also shows that a
        // null Date column reads back as null.
        dao.insert(new FamilyRoomInfo("2", "u2", "other", "Hall", "R2", 2, "F2", "F2", 6, "32770", "acc", "pwd", 0, null));
        // This empties the identity cache, so the query below builds objects from the stored rows.
        session.clear();

        List<FamilyRoomInfo> mine = dao.queryBuilder().where(FamilyRoomInfoDao.Properties.UserCode.eq("u1")).list();
        assertEquals(1, mine.size());
        assertEquals("Kitchen", mine.get(0).getName());
        // The Date round-trips as its millisecond value, so 1500 comes back exactly.
        assertEquals(1500, mine.get(0).getCreateTime().getTime());
        assertNull(dao.load("R2").getCreateTime());

        FamilyRoomInfo loaded = mine.get(0);
        loaded.setName("Dining room");
        dao.update(loaded);
        // Clearing again makes load return the stored name rather than the object just edited in
        // memory.
        session.clear();
        assertEquals("Dining room", dao.load("R1").getName());

        dao.delete(loaded);
        assertNull(dao.load("R1"));
        // Only the Hall row remains after the delete.
        assertEquals(1, dao.count());
    }

    @Test
    public void aWiFiLightLoadsWithItsTimeZoneThroughTheJoin() {
        WiFiLightDeviceInfo light = new WiFiLightDeviceInfo();
        light.setDeviceCode("1001");
        light.setVer("1.2");
        session.getWiFiLightDeviceInfoDao().insert(light);
        WiFiLightTimeZone zone = new WiFiLightTimeZone();
        zone.setDeviceCode("1001");
        zone.setStr("Asia/Shanghai");
        session.getWiFiLightTimeZoneDao().insert(zone);
        session.clear();

        // loadDeep is given 1001L for a code that was set as the string 1001, so the test relies
        // on the key being the numeric form of the device code. The time zone row is joined in the
        // same load.
        WiFiLightDeviceInfo loaded = session.getWiFiLightDeviceInfoDao().loadDeep(1001L);
        assertEquals("1.2", loaded.getVer());
        assertEquals("Asia/Shanghai", loaded.getWiFiLightTimeZone().getStr());
        // In queryDeep's where clause, T is the alias of the device table. A single result shows
        // the join adds no extra rows.
        List<WiFiLightDeviceInfo> byVersion = session.getWiFiLightDeviceInfoDao().queryDeep("WHERE T.\"VER\" = ?", "1.2");
        assertEquals(1, byVersion.size());
    }

    @Test
    public void anEffectReadsItsColoursByFlag() {
        WiFiLightEffect effect = new WiFiLightEffect();
        effect.setDeviceCode("ABC");
        effect.setEffectId(7);
        effect.setFlag("ABC7");
        session.getWiFiLightEffectDao().insert(effect);
        // Two colours share the effect's flag ABC7 and a third uses ABC8. A list of two therefore
        // shows the to-many link matches on flag only.
        for (int red : new int[]{255, 0}) {
            WiFiLightEffectColor color = new WiFiLightEffectColor();
            color.setColorFlag("ABC7");
            color.setRed(red);
            session.getWiFiLightEffectColorDao().insert(color);
        }
        WiFiLightEffectColor other = new WiFiLightEffectColor();
        other.setColorFlag("ABC8");
        session.getWiFiLightEffectColorDao().insert(other);
        session.clear();

        // unique() expects exactly one effect row. The colour list is fetched by flag the first
        // time getEffectColorList is called.
        WiFiLightEffect loaded = session.getWiFiLightEffectDao().queryBuilder().unique();
        assertEquals(2, loaded.getEffectColorList().size());
    }
}
