/*
 * Keeps one greenDAO session behind a lazily created singleton and gives the app read, write and
 * delete helpers over it. The tables cover socket info, timed and countdown tasks, light device
 * settings, family and room entries, rhythm sync codes, motion-detection downloads and weather.
 * Many lookups filter on a device code or other code and return the first matching row, and many
 * reads call daoSession.clear() first so they load fresh objects from the database rather than
 * instances cached in the session. Writes do one of three things: merge an incoming object into
 * the stored one, get or create a per-device row and set one field, or insertOrReplace whole
 * objects and lists by primary key. getInstance() has to run after the application has built its
 * session and before any other method, because every method works through the static session it
 * stores. The download methods are synchronized on the singleton so that their read, count and
 * write sequences do not interleave with each other.
 */
package cn.welnovel.lhzm.db;

import android.text.TextUtils;
import android.util.Log;

import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.util.ListUtils;

import com.library.http.Http;
import com.library.util.TextUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds no per-instance state; the static session is shared by every caller, so every reference to
 * the helper reads and writes the same database.
 */
public class DBHelper {
    /**
     * Volatile so that a thread which reads a non-null value outside the lock sees a fully
     * constructed helper.
     */
    private static volatile DBHelper instance;
    /**
     * Assigned once, under the class lock, from the application's session. Every query and write
     * in this helper goes through it, and the same session's identity scope is what the many
     * clear() calls reset.
     */
    private static DaoSession daoSession;

    /**
     * Private, so getInstance() is the only way to obtain the helper, and obtaining it is what
     * sets the session.
     */
    private DBHelper() {
    }

    /**
     * Uses double-checked locking. The check outside the lock keeps later calls lock-free. The
     * second check inside the lock stops two threads that both saw null from each building a
     * helper and assigning the session again.
     */
    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    // The session is assigned before the instance field, so a thread that sees a
                    // non-null instance also sees the session.
                    daoSession = MyApplication.getInstance().getDaoSession();
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first row of the whole timed-task table, with no device filter, or null when the
     * table is empty. Each builder.list() call runs the query again, so the size check and the get
     * are two separate reads.
     */
    private TimedTask getTimedTask() {
        QueryBuilder<TimedTask> builder = daoSession.getTimedTaskDao().queryBuilder();
        if (builder.list().size() > 0) {
            return builder.list().get(0);
        }
        return null;
    }

    /**
     * Merges by device code. When a stored row exists, each non-empty string field of the argument
     * overwrites it, while null or empty fields leave the stored value. The stored object is then
     * written back so it keeps its own key. Example: stored socket "1" and usb "0", incoming
     * socket "" and usb "1", gives socket "1" and usb "1". Returns the row id from
     * insertOrReplace, or -1 for a null argument.
     */
    public long insertSmartSocketInfoTable(SmartSocketInfo smartSocketInfo) {
        if (smartSocketInfo == null) {
            return -1;
        }
        // getSmartSocketInfo clears the session first, so the object edited below is loaded from
        // the database rather than taken from the session cache.
        SmartSocketInfo socketInfo = getSmartSocketInfo(smartSocketInfo.getDeviceCode());
        if (socketInfo != null) {
            if (!TextUtils.isEmpty(smartSocketInfo.getSocket())) {
                socketInfo.setSocket(smartSocketInfo.getSocket());
            }

            if (!TextUtils.isEmpty(smartSocketInfo.getUsb())) {
                socketInfo.setUsb(smartSocketInfo.getUsb());
            }

            // The stored row was found by this same code, so when non-empty this copy writes back
            // the value the row already holds.
            if (!TextUtils.isEmpty(smartSocketInfo.getDeviceCode())) {
                socketInfo.setDeviceCode(smartSocketInfo.getDeviceCode());
            }

            if (!TextUtils.isEmpty(smartSocketInfo.getSafe())) {
                socketInfo.setSafe(smartSocketInfo.getSafe());
            }

            if (!TextUtils.isEmpty(smartSocketInfo.getVer())) {
                socketInfo.setVer(smartSocketInfo.getVer());
            }

            if (!TextUtils.isEmpty(smartSocketInfo.getFver())) {
                socketInfo.setFver(smartSocketInfo.getFver());
            }

            if (!TextUtils.isEmpty(smartSocketInfo.getUpdate())) {
                socketInfo.setUpdate(smartSocketInfo.getUpdate());
            }

            if (!TextUtils.isEmpty(smartSocketInfo.getConnected())) {
                socketInfo.setConnected(smartSocketInfo.getConnected());
            }

            // Reset is copied without a guard, unlike the fields above, so the incoming value
            // replaces the stored one whatever it is.
            socketInfo.setReset(smartSocketInfo.getReset());
            // insertOrReplace on the stored object reuses that object's primary key, so the
            // existing row is replaced instead of a second one being added for the device.
            return daoSession.getSmartSocketInfoDao().insertOrReplace(socketInfo);
        } else {
            // No row exists for this device yet, so the argument is written exactly as given and
            // its own key decides which row it fills.
            return daoSession.getSmartSocketInfoDao().insertOrReplace(smartSocketInfo);
        }
    }

    /**
     * Writes every column of the given task to the row with its primary key and ignores a null
     * task. greenDAO's update() needs the entity to carry a key, so the task must be one that was
     * loaded or inserted before.
     */
    public void updateTimedTaskActive(TimedTask task) {
        if (task != null) {
            daoSession.getTimedTaskDao().update(task);
        }
    }

    /**
     * Same merge-by-device-code pattern as the socket insert, with three kinds of guard: strings
     * are copied when non-empty, group when non-null, and up unless it is -1. Returns -1 for a
     * null argument, otherwise the row id from insertOrReplace.
     */
    public long insertWiFiLightDeviceInfoTable(WiFiLightDeviceInfo data) {
        if (data == null) {
            return -1;
        }
        WiFiLightDeviceInfo wiFiLightDeviceInfo = getWiFiLightDeviceInfo(data.getDeviceCode());
        if (wiFiLightDeviceInfo != null) {
            if (!TextUtils.isEmpty(data.getFwid())) {
                wiFiLightDeviceInfo.setFwid(data.getFwid());
            }
            if (!TextUtils.isEmpty(data.getVer())) {
                wiFiLightDeviceInfo.setVer(data.getVer());
            }
            if (!TextUtils.isEmpty(data.getSvr())) {
                wiFiLightDeviceInfo.setSvr(data.getSvr());
            }
            if (!TextUtils.isEmpty(data.getConn())) {
                wiFiLightDeviceInfo.setConn(data.getConn());
            }
            if (!TextUtils.isEmpty(data.getRssi())) {
                wiFiLightDeviceInfo.setRssi(data.getRssi());
            }
            if (data.getGroup() != null) {
                wiFiLightDeviceInfo.setGroup(data.getGroup());
            }
            // Here -1 is the no-value marker for up. Any other value, including 0, overwrites the
            // stored one.
            if (data.getUp() != -1) {
                wiFiLightDeviceInfo.setUp(data.getUp());
            }
            // A non-empty type makes the whole block of ten fields below copy together, as-is, so
            // an empty or null value among them replaces the stored value. With an empty type,
            // none of the ten change.
            if (!TextUtils.isEmpty(data.getType())) {
                wiFiLightDeviceInfo.setCt(data.getCt());
                wiFiLightDeviceInfo.setLum(data.getLum());
                wiFiLightDeviceInfo.setType(data.getType());
                wiFiLightDeviceInfo.setAlm(data.getAlm());
                wiFiLightDeviceInfo.setTmr(data.getTmr());
                wiFiLightDeviceInfo.setEft(data.getEft());
                wiFiLightDeviceInfo.setScn(data.getScn());
                wiFiLightDeviceInfo.setRed(data.getRed());
                wiFiLightDeviceInfo.setGreen(data.getGreen());
                wiFiLightDeviceInfo.setBlue(data.getBlue());
            }
            return daoSession.getWiFiLightDeviceInfoDao().insertOrReplace(wiFiLightDeviceInfo);
        } else {
            return daoSession.getWiFiLightDeviceInfoDao().insertOrReplace(data);
        }
    }

    /**
     * Returns the first light device row with this code, or null when there is none.
     */
    public WiFiLightDeviceInfo getWiFiLightDeviceInfo(String devicecode) {
        // Clearing the session's identity scope makes the query build new objects from the current
        // table contents. It also means that later loads no longer return instances handed out
        // before this call.
        daoSession.clear();
        QueryBuilder<WiFiLightDeviceInfo> builder = daoSession.getWiFiLightDeviceInfoDao().queryBuilder();
        builder.where(WiFiLightDeviceInfoDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Writes by primary key using INSERT OR REPLACE semantics; a null argument is ignored. The
     * device code plays no part in which row is replaced.
     */
    public void insertWiFiLightPowerOn(WiFiLightPowerOn data) {
        if (data == null) {
            return;
        }
        daoSession.getWiFiLightPowerOnDao().insertOrReplace(data);
    }

    /**
     * Loads every power-on row for the device and removes them in one transaction. When nothing
     * matches, the table is not touched.
     */
    public void deleteWiFiLightPowerOnByDeviceCode(String devicecode) {
        QueryBuilder<WiFiLightPowerOn> builder = daoSession.getWiFiLightPowerOnDao().queryBuilder();
        builder.where(WiFiLightPowerOnDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightPowerOnDao().deleteInTx(builder.list());
        }
    }

    /**
     * Fresh read, after clearing the session, of the first power-on row for the device, or null.
     */
    public WiFiLightPowerOn getWiFiLightPowerOn(String devicecode) {
        daoSession.clear();
        QueryBuilder<WiFiLightPowerOn> builder = daoSession.getWiFiLightPowerOnDao().queryBuilder();
        builder.where(WiFiLightPowerOnDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Replaces any stored time-zone row that has the same primary key; a null argument is skipped
     * without an error.
     */
    public void insertWiFiLightTimeZone(WiFiLightTimeZone data) {
        if (data == null) {
            return;
        }
        daoSession.getWiFiLightTimeZoneDao().insertOrReplace(data);
    }

    /**
     * Removes every time-zone row for the device in a single transaction, so a failure part way
     * leaves all of them in place.
     */
    public void deleteWiFiLightTimeZoneByDeviceCode(String devicecode) {
        QueryBuilder<WiFiLightTimeZone> builder = daoSession.getWiFiLightTimeZoneDao().queryBuilder();
        builder.where(WiFiLightTimeZoneDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightTimeZoneDao().deleteInTx(builder.list());
        }
    }

    /**
     * Clears the session, then returns the first time-zone row for the device, or null when the
     * device has none.
     */
    public WiFiLightTimeZone getWiFiLightTimeZone(String devicecode) {
        daoSession.clear();
        QueryBuilder<WiFiLightTimeZone> builder = daoSession.getWiFiLightTimeZoneDao().queryBuilder();
        builder.where(WiFiLightTimeZoneDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Null or empty lists return early. Otherwise all items are written inside one transaction,
     * each replacing any row with the same primary key, and an exception rolls back the whole
     * list.
     */
    public void insertWiFiLightTimerList(List<WiFiLightTimer> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        daoSession.getWiFiLightTimerDao().insertOrReplaceInTx(list);
    }

    /**
     * Deletes every timer stored for the device; timers of other devices are untouched.
     */
    public void deleteWiFiLightTimedByDeviceCode(String devicecode) {
        QueryBuilder<WiFiLightTimer> builder = daoSession.getWiFiLightTimerDao().queryBuilder();
        builder.where(WiFiLightTimerDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightTimerDao().deleteInTx(builder.list());
        }
    }

    /**
     * Both conditions must hold, so only the timer with this id on this device is removed, and the
     * same timer id on another device is kept.
     */
    public void deleteWiFiLightTimedByDT(String devicecode, int uuid) {
        QueryBuilder<WiFiLightTimer> builder = daoSession.getWiFiLightTimerDao().queryBuilder();
        builder.where(builder.and(WiFiLightTimerDao.Properties.DeviceCode.eq(devicecode)
                , WiFiLightTimerDao.Properties.TimerId.eq(uuid)));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightTimerDao().deleteInTx(builder.list());
        }
    }

    /**
     * Clears the session and returns all timers for the device. greenDAO's list() gives an empty
     * list when nothing matches, so callers get an empty list rather than null.
     */
    public List<WiFiLightTimer> getWiFiLightTimerList(String devicecode) {
        daoSession.clear();
        QueryBuilder<WiFiLightTimer> builder = daoSession.getWiFiLightTimerDao().queryBuilder();
        builder.where(WiFiLightTimerDao.Properties.DeviceCode.eq(devicecode));
        return builder.list();
    }

    /**
     * Writes one countdown by primary key; a null argument does nothing.
     */
    public void insertWiFiLightCountdown(WiFiLightCountdown data) {
        if (data == null) {
            return;
        }
        daoSession.getWiFiLightCountdownDao().insertOrReplace(data);
    }

    /**
     * Removes every countdown row for the device within one transaction.
     */
    public void deleteWiFiLightCountdownByDeviceCode(String devicecode) {
        QueryBuilder<WiFiLightCountdown> builder = daoSession.getWiFiLightCountdownDao().queryBuilder();
        builder.where(WiFiLightCountdownDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightCountdownDao().deleteInTx(builder.list());
        }
    }

    /**
     * Session is cleared first, then the first countdown row for the device is returned, or null
     * if there is none.
     */
    public WiFiLightCountdown getWiFiLightCountdown(String devicecode) {
        daoSession.clear();
        QueryBuilder<WiFiLightCountdown> builder = daoSession.getWiFiLightCountdownDao().queryBuilder();
        builder.where(WiFiLightCountdownDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Looks up one scene by device code and scene id together and returns the first match or null.
     * It does not clear the session first, unlike getWiFiLightSceneList, so an entity already
     * loaded for this row can come back as that same cached instance.
     */
    public WiFiLightScene getWiFiLightSceneByDS(String devicecode, int uuid) {
        QueryBuilder<WiFiLightScene> builder = daoSession.getWiFiLightSceneDao().queryBuilder();
        builder.where(builder.and(WiFiLightSceneDao.Properties.DeviceCode.eq(devicecode)
                , WiFiLightSceneDao.Properties.SceneId.eq(uuid)));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Removes the scenes matching both device code and scene id in one transaction. With no match,
     * nothing happens.
     */
    public void deleteWiFiLightSceneByDS(String devicecode, int uuid) {
        QueryBuilder<WiFiLightScene> builder = daoSession.getWiFiLightSceneDao().queryBuilder();
        builder.where(builder.and(WiFiLightSceneDao.Properties.DeviceCode.eq(devicecode)
                , WiFiLightSceneDao.Properties.SceneId.eq(uuid)));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightSceneDao().deleteInTx(builder.list());
        }
    }

    /**
     * Stores a batch of scenes in one transaction, replacing rows by primary key; a null or empty
     * list is ignored.
     */
    public void insertWiFiLightSceneList(List<WiFiLightScene> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        daoSession.getWiFiLightSceneDao().insertOrReplaceInTx(list);
    }

    /**
     * Drops every scene of the device, in one transaction.
     */
    public void deleteWiFiLightSceneByDeviceCode(String devicecode) {
        QueryBuilder<WiFiLightScene> builder = daoSession.getWiFiLightSceneDao().queryBuilder();
        builder.where(WiFiLightSceneDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightSceneDao().deleteInTx(builder.list());
        }
    }

    /**
     * Clears the session and returns every scene for the device, or an empty list.
     */
    public List<WiFiLightScene> getWiFiLightSceneList(String devicecode) {
        daoSession.clear();
        QueryBuilder<WiFiLightScene> builder = daoSession.getWiFiLightSceneDao().queryBuilder();
        builder.where(WiFiLightSceneDao.Properties.DeviceCode.eq(devicecode));
        return builder.list();
    }

    /**
     * Writes a batch of effects in one transaction, replacing rows by primary key; a null or empty
     * list returns at once.
     */
    public void insertWiFiLightEffectList(List<WiFiLightEffect> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        daoSession.getWiFiLightEffectDao().insertOrReplaceInTx(list);
    }

    /**
     * Deletes only rows whose device code and EffectId both match. The effect's color rows are
     * kept; deleteWiFiLightEffectColorListByDE removes those separately.
     */
    public void deleteWiFiLightEffectByDE(String devicecode, int uuid) {
        QueryBuilder<WiFiLightEffect> builder = daoSession.getWiFiLightEffectDao().queryBuilder();
        builder.where(builder.and(WiFiLightEffectDao.Properties.DeviceCode.eq(devicecode)
                , WiFiLightEffectDao.Properties.EffectId.eq(uuid)));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightEffectDao().deleteInTx(builder.list());
        }
    }

    /**
     * Removes all effects for the device in one transaction; effect colors need their own call.
     */
    public void deleteWiFiLightEffectByDeviceCode(String devicecode) {
        QueryBuilder<WiFiLightEffect> builder = daoSession.getWiFiLightEffectDao().queryBuilder();
        builder.where(WiFiLightEffectDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightEffectDao().deleteInTx(builder.list());
        }
    }

    /**
     * Matches on device code and EffectId and returns the first row or null. There is no session
     * clear here, so a cached instance can be returned.
     */
    public WiFiLightEffect getWiFiLightEffectByDS(String devicecode, int uuid) {
        QueryBuilder<WiFiLightEffect> builder = daoSession.getWiFiLightEffectDao().queryBuilder();
        builder.where(builder.and(WiFiLightEffectDao.Properties.DeviceCode.eq(devicecode)
                , WiFiLightEffectDao.Properties.EffectId.eq(uuid)));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Fresh list of every effect for the device, empty when there is none.
     */
    public List<WiFiLightEffect> getWiFiLightEffectList(String devicecode) {
        daoSession.clear();
        QueryBuilder<WiFiLightEffect> builder = daoSession.getWiFiLightEffectDao().queryBuilder();
        builder.where(WiFiLightEffectDao.Properties.DeviceCode.eq(devicecode));
        return builder.list();
    }

    /**
     * Batch write of effect colors in one transaction, replacing by primary key; a null or empty
     * list is ignored.
     */
    public void insertWiFiLightEffectColorList(List<WiFiLightEffectColor> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        daoSession.getWiFiLightEffectColorDao().insertOrReplaceInTx(list);
    }

    /**
     * Colors are tied to an effect by device code plus effect id, so this removes the colors of
     * one effect while deleteWiFiLightEffectByDE removes the effect row. The two are separate
     * calls, and neither triggers the other.
     */
    public void deleteWiFiLightEffectColorListByDE(String devicecode, int uuid) {
        QueryBuilder<WiFiLightEffectColor> builder = daoSession.getWiFiLightEffectColorDao().queryBuilder();
        builder.where(builder.and(WiFiLightEffectColorDao.Properties.DeviceCode.eq(devicecode)
                , WiFiLightEffectColorDao.Properties.EffectId.eq(uuid)));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightEffectColorDao().deleteInTx(builder.list());
        }
    }

    /**
     * Removes every effect color of the device, for all of its effects, in one transaction.
     */
    public void deleteWiFiLightEffectColorListByDeviceCode(String devicecode) {
        QueryBuilder<WiFiLightEffectColor> builder = daoSession.getWiFiLightEffectColorDao().queryBuilder();
        builder.where(WiFiLightEffectColorDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightEffectColorDao().deleteInTx(builder.list());
        }
    }

    /**
     * Empties the eight light tables outright, for every device. greenDAO's deleteAll() deletes
     * the whole table without loading rows first.
     */
    public void clearWiFiLightDb() {
        // 灯泡
        daoSession.getWiFiLightSceneDao().deleteAll();
        daoSession.getWiFiLightEffectDao().deleteAll();
        daoSession.getWiFiLightCountdownDao().deleteAll();
        daoSession.getWiFiLightEffectColorDao().deleteAll();
        daoSession.getWiFiLightTimerDao().deleteAll();
        daoSession.getWiFiLightTimeZoneDao().deleteAll();
        daoSession.getWiFiLightDeviceInfoDao().deleteAll();
        daoSession.getWiFiLightPowerOnDao().deleteAll();
    }

    /**
     * Empties the three socket tables and then the eight light tables. Family and room rows,
     * common light settings, rhythm sync codes, download records and weather rows are left in
     * place.
     */
    public void clearDb() {
        // 插座
        daoSession.getSmartSocketInfoDao().deleteAll();
        daoSession.getTimedTaskDao().deleteAll();
        daoSession.getCountdownTaskDao().deleteAll();

        clearWiFiLightDb();
    }

    /**
     * Deletes the light device info rows for one code, in one transaction.
     */
    public void deleteWiFiLightDeviceInfoByDeviceCode(String deviceCode) {
        QueryBuilder<WiFiLightDeviceInfo> builder = daoSession.getWiFiLightDeviceInfoDao().queryBuilder();
        builder.where(WiFiLightDeviceInfoDao.Properties.DeviceCode.eq(deviceCode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getWiFiLightDeviceInfoDao().deleteInTx(builder.list());
        }
    }

    /**
     * Removes one device's rows from the same eight light tables that clearWiFiLightDb empties.
     * Each table is handled in its own transaction, so an exception part way leaves the tables
     * handled before it already cleared.
     */
    public void clearWiFiLightDeviceDBByDeviceCode(String deviceCode) {
        deleteWiFiLightDeviceInfoByDeviceCode(deviceCode);

        deleteWiFiLightSceneByDeviceCode(deviceCode);
        deleteWiFiLightEffectByDeviceCode(deviceCode);
        deleteWiFiLightEffectColorListByDeviceCode(deviceCode);

        deleteWiFiLightTimedByDeviceCode(deviceCode);
        deleteWiFiLightCountdownByDeviceCode(deviceCode);

        deleteWiFiLightTimeZoneByDeviceCode(deviceCode);
        deleteWiFiLightPowerOnByDeviceCode(deviceCode);
    }

    /**
     * A null or empty list returns early. Otherwise the tasks are written in one transaction, each
     * replacing the row with its primary key.
     */
    public void insertTimedTaskList(List<TimedTask> mTimedTaskList) {
        if (mTimedTaskList == null || mTimedTaskList.isEmpty()) {
            return;
        }
        daoSession.getTimedTaskDao().insertOrReplaceInTx(mTimedTaskList);
    }

    /**
     * Deletes every timed task for the device, on all ports, in one transaction.
     */
    public void deleteTimedByDeviceCode(String deviceCode) {
        QueryBuilder<TimedTask> timedBuilder = daoSession.getTimedTaskDao().queryBuilder();
        timedBuilder.where(TimedTaskDao.Properties.DeviceCode.eq(deviceCode));
        if (!ListUtils.isEmpty(timedBuilder.list())) {
            daoSession.getTimedTaskDao().deleteInTx(timedBuilder.list());
        }
    }

    /**
     * Removes only tasks whose device code and timer id both match. Other timers on the same
     * device stay.
     */
    public void deleteTimedByDeviceCodeAndTimerId(String deviceCode, int timerId) {
        QueryBuilder<TimedTask> timedBuilder = daoSession.getTimedTaskDao().queryBuilder();
        timedBuilder.where(timedBuilder.and(TimedTaskDao.Properties.DeviceCode.eq(deviceCode), TimedTaskDao.Properties.TimerId.eq(timerId)));
        if (!ListUtils.isEmpty(timedBuilder.list())) {
            daoSession.getTimedTaskDao().deleteInTx(timedBuilder.list());
        }
    }

    /**
     * Deletes every countdown task of the device in one transaction.
     */
    public void deleteCountdownTaskByDeviceCode(String deviceCode) {
        QueryBuilder<CountdownTask> countdownBuilder = daoSession.getCountdownTaskDao().queryBuilder();
        countdownBuilder.where(CountdownTaskDao.Properties.DeviceCode.eq(deviceCode));
        if (!ListUtils.isEmpty(countdownBuilder.list())) {
            daoSession.getCountdownTaskDao().deleteInTx(countdownBuilder.list());
        }
    }

    /**
     * Clears the session so the returned row reflects the table, then returns the first socket row
     * for the device, or null. The socket insert and the safe update both read through here.
     */
    public SmartSocketInfo getSmartSocketInfo(String devicecode) {
        daoSession.clear();
        QueryBuilder<SmartSocketInfo> builder = daoSession.getSmartSocketInfoDao().queryBuilder();
        builder.where(SmartSocketInfoDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Changes only the safe value of an existing row. When no row exists for the device, nothing
     * is created and the call does nothing.
     */
    public void updateSmartSocketSafe(String devicecode, String safe) {
        SmartSocketInfo smartSocketInfo = getSmartSocketInfo(devicecode);
        if (smartSocketInfo != null) {
            smartSocketInfo.setSafe(safe);
            daoSession.getSmartSocketInfoDao().update(smartSocketInfo);
        }
    }

    /**
     * All timed tasks for the device, read without clearing the session. An empty list comes back
     * when there are none.
     */
    public List<TimedTask> getAllTimedTask(String deviceCode) {
        QueryBuilder<TimedTask> builder = daoSession.getTimedTaskDao().queryBuilder();
        builder.where(TimedTaskDao.Properties.DeviceCode.eq(deviceCode));
        return builder.list();
    }

    // 获取端口定时
    public TimedTask getTimedTaskByPort(String deviceCode, int port) {
        QueryBuilder<TimedTask> builder = daoSession.getTimedTaskDao().queryBuilder();
        builder.where(builder.and(TimedTaskDao.Properties.DeviceCode.eq(deviceCode),
                TimedTaskDao.Properties.Port.eq(port)));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Every timed task for the device on exactly this port, or an empty list.
     */
    public List<TimedTask> getAllTimedTaskByPort(String deviceCode, int port) {
        QueryBuilder<TimedTask> builder = daoSession.getTimedTaskDao().queryBuilder();
        builder.where(builder.and(TimedTaskDao.Properties.DeviceCode.eq(deviceCode),
                TimedTaskDao.Properties.Port.eq(port)));
        return builder.list();
    }

    /**
     * Passing two conditions to where() joins them with AND. The result is the device's tasks
     * whose port equals the argument or is greater than 0x0101. Example: port 2 returns tasks on
     * port 2 plus any above 0x0101, and none of the ports from 3 to 0x0101.
     */
    public List<TimedTask> getTimedByEqPortOrGtPort(String deviceCode, int port) {
        QueryBuilder<TimedTask> builder = daoSession.getTimedTaskDao().queryBuilder();
        builder.where(TimedTaskDao.Properties.DeviceCode.eq(deviceCode),
                builder.or(TimedTaskDao.Properties.Port.eq(port),
                        TimedTaskDao.Properties.Port.gt(0x0101)));
        return builder.list();
    }

    /**
     * Null or empty input does nothing. Otherwise the countdowns are written together in one
     * transaction, replacing by primary key.
     */
    public void insertCountdownTaskList(List<CountdownTask> mCountDownTaskList) {
        if (mCountDownTaskList == null || mCountDownTaskList.isEmpty()) {
            return;
        }
        daoSession.getCountdownTaskDao().insertOrReplaceInTx(mCountDownTaskList);
    }

    /**
     * Every countdown task of the device, read without a session clear; empty when there is none.
     */
    public List<CountdownTask> getAllCountdownList(String deviceCode) {
        QueryBuilder<CountdownTask> builder = daoSession.getCountdownTaskDao().queryBuilder();
        builder.where(CountdownTaskDao.Properties.DeviceCode.eq(deviceCode));
        return builder.list();
    }

    // 查询多路开倒计时 根据端口号
    public CountdownTask getCountdownByDeviceCodeAndPort(String deviceCode, int port) {
        QueryBuilder<CountdownTask> builder = daoSession.getCountdownTaskDao().queryBuilder();
        builder.where(builder.and(CountdownTaskDao.Properties.DeviceCode.eq(deviceCode),
                CountdownTaskDao.Properties.Port.eq(port)));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }


    /**
     * Runs the same query as getAllCountdownList, returning all countdowns for the device.
     */
    public List<CountdownTask> getCountdownByDeviceCode(String deviceCode) {
        QueryBuilder<CountdownTask> builder = daoSession.getCountdownTaskDao().queryBuilder();
        builder.where(CountdownTaskDao.Properties.DeviceCode.eq(deviceCode));
        return builder.list();
    }

    /**
     * All countdown tasks matching both device code and port; the list is empty when none match.
     */
    public List<CountdownTask> getCountdownListByPort(String deviceCode, int port) {
        QueryBuilder<CountdownTask> builder = daoSession.getCountdownTaskDao().queryBuilder();
        builder.where(builder.and(CountdownTaskDao.Properties.DeviceCode.eq(deviceCode),
                CountdownTaskDao.Properties.Port.eq(port)));
        return builder.list();
    }

    // 删除多路开倒计时 根据设备码和计划id
    public void deleteCountdownByDeviceCodeAndCountdownId(String deviceCode, int countdownId) {
        QueryBuilder<CountdownTask> builder = daoSession.getCountdownTaskDao().queryBuilder();
        builder.where(builder.and(CountdownTaskDao.Properties.DeviceCode.eq(deviceCode),
                CountdownTaskDao.Properties.CountdownId.eq(countdownId)));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getCountdownTaskDao().deleteInTx(builder.list());
        }
    }

    /**
     * Clears the session and returns the device's common light settings row, or null. Every update
     * method below reads through here to decide between insert and update.
     */
    public CommonLightInfo getCommonLightInfo(String devicecode) {
        daoSession.clear();
        QueryBuilder<CommonLightInfo> builder = daoSession.getCommonLightInfoDao().queryBuilder();
        builder.where(CommonLightInfoDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Removes the common light settings for the device in one transaction; nothing happens when
     * there is none.
     */
    public void deleteCommonLightInfo(String devicecode) {
        QueryBuilder<CommonLightInfo> builder = daoSession.getCommonLightInfoDao().queryBuilder();
        builder.where(CommonLightInfoDao.Properties.DeviceCode.eq(devicecode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getCommonLightInfoDao().deleteInTx(builder.list());
        }
    }

    /**
     * Gets or creates the settings row for the device, stores data in the column that type
     * selects, then inserts the new row or updates the found one. Any type other than 1, 2 or 3
     * changes no column, but it still creates an empty row for a device that had none.
     */
    public void updateCommonLightColors(String devicecode, String data, String cctValues, int type) {
        CommonLightInfo insert;
        CommonLightInfo info = getCommonLightInfo(devicecode);
        if (info == null) {
            insert = new CommonLightInfo();
            insert.setDeviceCode(devicecode);
        } else {
            insert = info;
        }

        // Example: type 2 with data "a" and cctValues "b" sets CctColors to "a" and CctValues to
        // "b" and leaves the RGB and dynamic columns unchanged. cctValues is ignored for every
        // other type.
        switch (type) {
            case 3:
                insert.setRgbColors(data);
                break;
            case 2:
                insert.setCctColors(data);
                insert.setCctValues(cctValues);
                break;
            case 1:
                if (TextUtil.isEmpty(data)) {
                    // Empty dynamic data is replaced with LightIcons.specialIdThree before it is
                    // stored.
                    data = LightIcons.specialIdThree;
                }
                insert.setDynamicColors(data);
                break;
            default:
                break;
        }

        // insert() rather than insertOrReplace, because the lookup above found no row for this
        // device. update() needs the loaded row's key, which only the found object has.
        if (info == null) {
            daoSession.getCommonLightInfoDao().insert(insert);
        } else {
            daoSession.getCommonLightInfoDao().update(insert);
        }
    }

    /**
     * Stores min and max as passed, with no reordering or clamping. A new row is created when the
     * device has none.
     */
    public void updateTemperatureRange(String devicecode, int tempMin, int tempMax) {
        CommonLightInfo insert;
        CommonLightInfo info = getCommonLightInfo(devicecode);
        if (info == null) {
            insert = new CommonLightInfo();
            insert.setDeviceCode(devicecode);
            insert.setCctValueMin(tempMin);
            insert.setCctValueMax(tempMax);
            daoSession.getCommonLightInfoDao().insert(insert);
        } else {
            insert = info;
            insert.setCctValueMin(tempMin);
            insert.setCctValueMax(tempMax);
            daoSession.getCommonLightInfoDao().update(insert);
        }
    }

    /**
     * Follows the same get-or-create path as the other single-field setters below. Read the row
     * through getCommonLightInfo, set one field, then insert a new row or update the found one.
     * Other columns of an existing row are kept.
     */
    public void updateLongPressPromptEdit(String devicecode, boolean add) {
        CommonLightInfo insert;
        CommonLightInfo info = getCommonLightInfo(devicecode);
        if (info == null) {
            insert = new CommonLightInfo();
            insert.setDeviceCode(devicecode);
            insert.setIsLongPressPromptEdit(add);
            daoSession.getCommonLightInfoDao().insert(insert);
        } else {
            insert = info;
            insert.setIsLongPressPromptEdit(add);
            daoSession.getCommonLightInfoDao().update(insert);
        }
    }

    /**
     * Replaces the stored scene list string as a whole; it does not merge with the previous value.
     */
    public void updateSceneList(String devicecode, String list) {
        CommonLightInfo insert;
        CommonLightInfo info = getCommonLightInfo(devicecode);
        if (info == null) {
            insert = new CommonLightInfo();
            insert.setDeviceCode(devicecode);
            insert.setSceneList(list);
            daoSession.getCommonLightInfoDao().insert(insert);
        } else {
            insert = info;
            insert.setSceneList(list);
            daoSession.getCommonLightInfoDao().update(insert);
        }
    }

    /**
     * Sets the follow-light flag, creating the device's settings row when it is absent.
     */
    public void updateFollowLight(String devicecode, boolean add) {
        CommonLightInfo insert;
        CommonLightInfo info = getCommonLightInfo(devicecode);
        if (info == null) {
            insert = new CommonLightInfo();
            insert.setDeviceCode(devicecode);
            insert.setIsFollowLight(add);
            daoSession.getCommonLightInfoDao().insert(insert);
        } else {
            insert = info;
            insert.setIsFollowLight(add);
            daoSession.getCommonLightInfoDao().update(insert);
        }
    }

    /**
     * Stores the controller mike support flag, with the same insert-or-update choice as the other
     * setters.
     */
    public void updateControllerMike(String devicecode, boolean add) {
        CommonLightInfo insert;
        CommonLightInfo info = getCommonLightInfo(devicecode);
        if (info == null) {
            insert = new CommonLightInfo();
            insert.setDeviceCode(devicecode);
            insert.setIsSupportControllerMike(add);
            daoSession.getCommonLightInfoDao().insert(insert);
        } else {
            insert = info;
            insert.setIsSupportControllerMike(add);
            daoSession.getCommonLightInfoDao().update(insert);
        }
    }

    /**
     * Overwrites the device version column, or creates the row with only this column and the
     * device code set.
     */
    public void updateDeviceVersion(String devicecode, String version) {
        CommonLightInfo insert;
        CommonLightInfo info = getCommonLightInfo(devicecode);
        if (info == null) {
            insert = new CommonLightInfo();
            insert.setDeviceCode(devicecode);
            insert.setDeviceVersion(version);
            daoSession.getCommonLightInfoDao().insert(insert);
        } else {
            insert = info;
            insert.setDeviceVersion(version);
            daoSession.getCommonLightInfoDao().update(insert);
        }
    }

    /**
     * The score argument goes into the colorful page code column; other columns of an existing row
     * are left as they are.
     */
    public void updateColorfulPages(String devicecode, String score) {
        CommonLightInfo insert;
        CommonLightInfo info = getCommonLightInfo(devicecode);
        if (info == null) {
            insert = new CommonLightInfo();
            insert.setDeviceCode(devicecode);
            insert.setColorfulPageCode(score);
            daoSession.getCommonLightInfoDao().insert(insert);
        } else {
            insert = info;
            insert.setColorfulPageCode(score);
            daoSession.getCommonLightInfoDao().update(insert);
        }
    }

    /**
     * Replaces the dynamic info string for the device, creating the settings row on first use.
     */
    public void updateDynamicInfo(String devicecode, String dynamicInfo) {
        CommonLightInfo insert;
        CommonLightInfo info = getCommonLightInfo(devicecode);
        if (info == null) {
            insert = new CommonLightInfo();
            insert.setDeviceCode(devicecode);
            insert.setDynamicInfo(dynamicInfo);
            daoSession.getCommonLightInfoDao().insert(insert);
        } else {
            insert = info;
            insert.setDynamicInfo(dynamicInfo);
            daoSession.getCommonLightInfoDao().update(insert);
        }
    }

    /**
     * Records the guided flag. On first use this inserts a row that has only the device code and
     * this flag set.
     */
    public void updateDynamicGuide(String devicecode, boolean isGuide) {
        CommonLightInfo insert;
        CommonLightInfo info = getCommonLightInfo(devicecode);
        if (info == null) {
            insert = new CommonLightInfo();
            insert.setDeviceCode(devicecode);
            insert.setIsGuided(isGuide);
            daoSession.getCommonLightInfoDao().insert(insert);
        } else {
            insert = info;
            insert.setIsGuided(isGuide);
            daoSession.getCommonLightInfoDao().update(insert);
        }
    }

    /**
     * Writes one family or room entry by primary key, replacing any row with the same key; a null
     * argument is ignored.
     */
    public void insertFamilyRoomInfo(FamilyRoomInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        FamilyRoomInfo insert = groupInfo;
        daoSession.getFamilyRoomInfoDao().insertOrReplace(insert);
    }

    /**
     * Batch write in one transaction, replacing rows by primary key; null or empty input is
     * ignored.
     */
    public void insertFamilyRoomInfoList(List<FamilyRoomInfo> groups) {
        if (ListUtils.isEmpty(groups)) {
            return;
        }
        daoSession.getFamilyRoomInfoDao().insertOrReplaceInTx(groups);
    }

    /**
     * Clears the session, then returns the first entry whose Code matches, or null.
     */
    public FamilyRoomInfo getGroupInfo(String code) {
        daoSession.clear();
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.Code.eq(code));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Filters on UpSCode, not Code, so it returns the same rows as getGroupListByUpSCode, but
     * after clearing the session.
     */
    public List<FamilyRoomInfo> getGroupListByCode(String code) {
        daoSession.clear();
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.UpSCode.eq(code));
        return builder.list();
    }

    /**
     * Entries whose UpCode equals the argument, read without clearing the session.
     */
    public List<FamilyRoomInfo> getGroupListByUpCode(String code) {
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.UpCode.eq(code));
        return builder.list();
    }

    /**
     * Entries whose UpSCode equals the argument, without a session clear.
     */
    public List<FamilyRoomInfo> getGroupListByUpSCode(String code) {
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.UpSCode.eq(code));
        return builder.list();
    }

    /**
     * Removes only the first entry with this code. Entries that point at it through UpCode or
     * UpSCode stay, unlike in deleteRoom and deleteFamily.
     */
    public void deleteGroup(String gCode) {
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.Code.eq(gCode));
        if (!ListUtils.isEmpty(builder.list())) {
            if (builder.list().size() > 0) {
                daoSession.getFamilyRoomInfoDao().delete(builder.list().get(0));
            }
        }
    }

    /**
     * Same query as getGroupInfo, but synchronized on the helper, so it cannot run during another
     * synchronized method such as deleteFamilyRoomInfo.
     */
    public synchronized FamilyRoomInfo getRoomInfo(String code) {
        daoSession.clear();
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.Code.eq(code));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Clears the session and returns the entries whose UpCode equals upCode.
     */
    public List<FamilyRoomInfo> getRoomList(String upCode) {
        daoSession.clear();
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.UpCode.eq(upCode));
        return builder.list();
    }

    /**
     * Entries at this grade for every user. getFamilyListByMain narrows the same grade to the
     * current user.
     */
    public List<FamilyRoomInfo> getFamilyList(int grade) {
        daoSession.clear();
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.Grade.eq(grade));
        return builder.list();
    }

    /**
     * Every family and room entry, of any grade and any user, read fresh after a session clear.
     */
    public List<FamilyRoomInfo> getAllRoomList() {
        daoSession.clear();
        return daoSession.getFamilyRoomInfoDao().queryBuilder().list();
    }

    /**
     * Reads without clearing the session and changes only the name. An unknown code creates
     * nothing.
     */
    public void updateGroupName(String code, String name) {
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.Code.eq(code));
        FamilyRoomInfo info = null;
        if (!ListUtils.isEmpty(builder.list())) {
            info = builder.list().get(0);
        }
        if (info != null) {
            info.setName(name);
            daoSession.getFamilyRoomInfoDao().update(info);
        }
    }

    /**
     * Moves an entry under new parents by rewriting its UpCode and UpSCode together; nothing
     * happens when the code is not found.
     */
    public void updateGroupFamilyRoomCodeByCode(String code, String familyCode, String roomCode) {
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.Code.eq(code));
        FamilyRoomInfo info = null;
        if (!ListUtils.isEmpty(builder.list())) {
            info = builder.list().get(0);
        }
        if (info != null) {
            info.setUpCode(familyCode);
            info.setUpSCode(roomCode);
            daoSession.getFamilyRoomInfoDao().update(info);
        }
    }

    /**
     * Gets or creates the device's row and replaces its sync codes string with synchDeviceCodes.
     * The lookup clears the session first.
     */
    public void updateRhythmDeviceCodesInfo(String deviceCode, String synchDeviceCodes) {
        RhythmDeviceCodesInfo info = getRhythmDeviceCodesInfo(deviceCode);
        if (info == null) {
            info = new RhythmDeviceCodesInfo();
            info.setDeviceCode(deviceCode);
            info.setSynchDeviceCodes(synchDeviceCodes);
            daoSession.getRhythmDeviceCodesInfoDao().insert(info);
        } else {
            info.setSynchDeviceCodes(synchDeviceCodes);
            daoSession.getRhythmDeviceCodesInfoDao().update(info);
        }
    }

    /**
     * Clears the session and returns the first rhythm row for the device, or null.
     */
    public RhythmDeviceCodesInfo getRhythmDeviceCodesInfo(String deviceCode) {
        daoSession.clear();
        QueryBuilder<RhythmDeviceCodesInfo> builder = daoSession.getRhythmDeviceCodesInfoDao().queryBuilder();
        builder.where(RhythmDeviceCodesInfoDao.Properties.DeviceCode.eq(deviceCode));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Deletes every rhythm row for the device in one transaction.
     */
    public void deleteDeviceSynchDevices(String deviceCode) {
        QueryBuilder<RhythmDeviceCodesInfo> builder = daoSession.getRhythmDeviceCodesInfoDao().queryBuilder();
        builder.where(RhythmDeviceCodesInfoDao.Properties.DeviceCode.eq(deviceCode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getRhythmDeviceCodesInfoDao().deleteInTx(builder.list());
        }
    }

    /**
     * Deletes the first entry with this code, then, in a separate transaction, every entry whose
     * UpCode is gCode. Entries linked only through UpSCode are kept.
     */
    public void deleteRoom(String gCode) {
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.Code.eq(gCode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getFamilyRoomInfoDao().delete(builder.list().get(0));
        }

        // where() adds to earlier conditions, so the child query needs its own builder
        QueryBuilder<FamilyRoomInfo> childBuilder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        childBuilder.where(FamilyRoomInfoDao.Properties.UpCode.eq(gCode));
        if (!ListUtils.isEmpty(childBuilder.list())) {
            daoSession.getFamilyRoomInfoDao().deleteInTx(childBuilder.list());
        }
    }

    /**
     * Works in three passes: the entry itself, then every entry whose UpCode is gCode, then every
     * entry whose UpSCode is gCode. Each pass is its own transaction, and only rows that name
     * gCode directly are removed.
     */
    public void deleteFamily(String gCode) {
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.Code.eq(gCode));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getFamilyRoomInfoDao().delete(builder.list().get(0));
        }

        // where() adds to earlier conditions, so each child query needs its own builder
        QueryBuilder<FamilyRoomInfo> upCodeBuilder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        upCodeBuilder.where(FamilyRoomInfoDao.Properties.UpCode.eq(gCode));
        if (!ListUtils.isEmpty(upCodeBuilder.list())) {
            daoSession.getFamilyRoomInfoDao().deleteInTx(upCodeBuilder.list());
        }

        QueryBuilder<FamilyRoomInfo> upSCodeBuilder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        upSCodeBuilder.where(FamilyRoomInfoDao.Properties.UpSCode.eq(gCode));
        if (!ListUtils.isEmpty(upSCodeBuilder.list())) {
            daoSession.getFamilyRoomInfoDao().deleteInTx(upSCodeBuilder.list());
        }
    }

    /**
     * Empties the whole family and room table for all users. It is synchronized, so it cannot
     * overlap getRoomInfo or the download methods.
     */
    public synchronized void deleteFamilyRoomInfo() {
        daoSession.getFamilyRoomInfoDao().deleteAll();
    }

    /**
     * Entries at the given grade whose UserCode equals Http.getUserCode(), read fresh after a
     * session clear.
     */
    public List<FamilyRoomInfo> getFamilyListByMain(int grade) {
        daoSession.clear();
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(builder.and(FamilyRoomInfoDao.Properties.Grade.eq(grade),FamilyRoomInfoDao.Properties.UserCode.eq(Http.getUserCode())));
        return builder.list();
    }

    /**
     * Every entry whose UserCode matches Http.getUserCode(), at any grade.
     */
    public List<FamilyRoomInfo> getAllRoomListByMain() {
        daoSession.clear();
        QueryBuilder<FamilyRoomInfo> builder = daoSession.getFamilyRoomInfoDao().queryBuilder();
        builder.where(FamilyRoomInfoDao.Properties.UserCode.eq(Http.getUserCode()));
        return builder.list();
    }

    /**
     * For a shown download, sets showNum to the current user's count of shown downloads plus one,
     * then writes it by primary key. Unshown downloads keep whatever showNum they carry.
     * Synchronization keeps two concurrent inserts through this helper from reading the same
     * count.
     */
    public synchronized void insertMoveDetectionDownload(MoveDetectionDownloadInfo info) {
        if (info == null) {
            return;
        }
        if (info.getIsShow()) {
            // The count is taken before this row is written, so it excludes the row itself. With
            // two shown rows for the current user, the new one gets showNum 3.
            List<MoveDetectionDownloadInfo> downloadingList = getMoveDetectionDownloadShow();
            int showNum = 0;
            if (!ListUtils.isEmpty(downloadingList)) {
                showNum = downloadingList.size();
            }
            showNum++;
            info.setShowNum(showNum);
        }
        daoSession.getMoveDetectionDownloadInfoDao().insertOrReplace(info);
    }

    /**
     * Deletes the first row with this id and ignores ids that are not stored. The show numbers of
     * other rows are not changed.
     */
    public synchronized void deleteMoveDetectionDownload(long id) {
        QueryBuilder<MoveDetectionDownloadInfo> builder = daoSession.getMoveDetectionDownloadInfoDao().queryBuilder();
        builder.where(MoveDetectionDownloadInfoDao.Properties.Id.eq(id));
        if (!ListUtils.isEmpty(builder.list())) {
            daoSession.getMoveDetectionDownloadInfoDao().delete(builder.list().get(0));
        }
    }

    /**
     * Overwrites the stored record with the argument's fields, except that progress only moves
     * upward. Id, isShow and showNum are left untouched. When no row has this id, nothing is
     * written.
     */
    public synchronized void updateMoveDetectionDownload(long id, MoveDetectionDownloadInfo info) {
        if (info == null) {
            return;
        }
        MoveDetectionDownloadInfo download = getMoveDetectionDownload(id);
        if (download != null) {
            download.setDeviceCode(info.getDeviceCode());
            download.setUserCode(info.getUserCode());
            download.setUrl(info.getUrl());
            download.setUrlType(info.getUrlType());
            download.setEndTime(info.getEndTime());
            download.setStartTime(info.getStartTime());
            download.setFileName(info.getFileName());
            download.setFileSize(info.getFileSize());
            download.setNetSpeed(info.getNetSpeed());
            // Example: stored 40, incoming 30 keeps 40; incoming 55 stores 55.
            // updateMoveDetectionDownloadProgress sets progress without this check.
            if (info.getProgress() > download.getProgress()) {
                download.setProgress(info.getProgress());
            }
            download.setState(info.getState());
            download.setTotal(info.getTotal());
            download.setDuration(info.getDuration());
            daoSession.getMoveDetectionDownloadInfoDao().update(download);
        }
    }

    /**
     * Only marks a download as shown. A false isShow, a null info or an unknown id does nothing.
     * info supplies only the id here.
     */
    public synchronized void updateMoveDetectionDownloadIsShow(boolean isShow, MoveDetectionDownloadInfo info) {
        Log.e("DBHelper", "insertOrupdateMoveDetectionDownload: ------------");
        if (info == null) {
            return;
        }
        MoveDetectionDownloadInfo download = getMoveDetectionDownload(info.getId());
        // A record that is already shown keeps its showNum; only a newly shown one is numbered,
        // with the current count plus one.
        if (download != null && isShow) {
            if (!download.getIsShow()) {
                List<MoveDetectionDownloadInfo> downloadingList = getMoveDetectionDownloadShow();
                int showNum = 0;
                if (!ListUtils.isEmpty(downloadingList)) {
                    showNum = downloadingList.size();
                }
                showNum++;
                download.setShowNum(showNum);
            }
            download.setIsShow(true);
            daoSession.getMoveDetectionDownloadInfoDao().update(download);
        }

    }

    /**
     * Sets progress exactly as given, so unlike the full update it can move progress down.
     */
    public synchronized void updateMoveDetectionDownloadProgress(long id, int progress) {
        MoveDetectionDownloadInfo download = getMoveDetectionDownload(id);
        if (download != null) {
            download.setProgress(progress);
            daoSession.getMoveDetectionDownloadInfoDao().update(download);
        }
    }

    /**
     * A zero duration is ignored and leaves the stored value unchanged; any other value is
     * written.
     */
    public synchronized void updateMoveDetectionDownloadDuration(long id, long duration) {
        MoveDetectionDownloadInfo download = getMoveDetectionDownload(id);
        if (download != null) {
            if (duration != 0) {
                download.setDuration(duration);
                daoSession.getMoveDetectionDownloadInfoDao().update(download);
            }
        }
    }

    /**
     * Clears the session and returns the first record with this id, or null. Every download update
     * reads through here, so each one starts from stored values.
     */
    public synchronized MoveDetectionDownloadInfo getMoveDetectionDownload(long id) {
        daoSession.clear();
        QueryBuilder<MoveDetectionDownloadInfo> builder = daoSession.getMoveDetectionDownloadInfoDao().queryBuilder();
        builder.where(MoveDetectionDownloadInfoDao.Properties.Id.eq(id));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Updates the stored record the same way updateMoveDetectionDownload does, and also applies
     * the show marking. When no row has this id, it inserts info through
     * insertMoveDetectionDownload. Java monitors are reentrant, so that nested synchronized call
     * does not block.
     */
    public synchronized void insertOrupdateMoveDetectionDownload(long id, MoveDetectionDownloadInfo info) {
        if (info == null) {
            return;
        }
        MoveDetectionDownloadInfo download = getMoveDetectionDownload(id);
        if (download != null) {
            download.setDeviceCode(info.getDeviceCode());
            download.setUserCode(info.getUserCode());
            download.setUrl(info.getUrl());
            download.setUrlType(info.getUrlType());
            download.setEndTime(info.getEndTime());
            download.setStartTime(info.getStartTime());
            download.setFileName(info.getFileName());
            download.setFileSize(info.getFileSize());
            download.setNetSpeed(info.getNetSpeed());
            if (info.getProgress() > download.getProgress()) {
                download.setProgress(info.getProgress());
            }
            download.setState(info.getState());
            download.setTotal(info.getTotal());
            download.setDuration(info.getDuration());

            // A false isShow in the argument never clears an existing shown flag; only
            // false-to-true changes are applied.
            if (info.getIsShow()) {
                if (!download.getIsShow()) {
                    List<MoveDetectionDownloadInfo> downloadingList = getMoveDetectionDownloadShow();
                    int showNum = 0;
                    if (!ListUtils.isEmpty(downloadingList)) {
                        showNum = downloadingList.size();
                    }
                    showNum++;
                    download.setShowNum(showNum);
                }
                download.setIsShow(true);
            }
            daoSession.getMoveDetectionDownloadInfoDao().update(download);
        } else {
            insertMoveDetectionDownload(info);
        }

    }

    /**
     * 标记下载完成，不存在时插入
     */
    public synchronized void insertOrUpdateMoveDetectionDownloaded(MoveDetectionDownloadInfo info) {
        if (info == null) {
            return;
        }
        MoveDetectionDownloadInfo download = getMoveDetectionDownload(info.getId());
        if (download != null) {
            if (info.getIsShow()) {
                if (!download.getIsShow()) {
                    List<MoveDetectionDownloadInfo> downloadingList = getMoveDetectionDownloadShow();
                    int showNum = 0;
                    if (!ListUtils.isEmpty(downloadingList)) {
                        showNum = downloadingList.size();
                    }
                    showNum++;
                    download.setShowNum(showNum);
                }
                download.setIsShow(true);
            }
            // Raising a zero total to 1 means progress equals total afterwards, at 1 of 1.
            if (download.getTotal() == 0) {
                download.setTotal(1);
                download.setProgress(1);
            } else {
                download.setProgress(download.getTotal());
            }
            download.setState(1);
            daoSession.getMoveDetectionDownloadInfoDao().update(download);
        } else {
            // New records get the same zero-total adjustment; a non-zero total leaves progress as
            // supplied.
            if (info.getTotal() == 0) {
                info.setTotal(1);
                info.setProgress(1);
            }
            info.setState(1);
            insertMoveDetectionDownload(info);
        }
    }

    /**
     * 根据状态获取下载
     */
    public synchronized List<MoveDetectionDownloadInfo> getMoveDetectionDownloadByState(int state) {
        daoSession.clear();
        QueryBuilder<MoveDetectionDownloadInfo> builder = daoSession.getMoveDetectionDownloadInfoDao().queryBuilder();
        builder.where(builder.and(MoveDetectionDownloadInfoDao.Properties.State.eq(state), MoveDetectionDownloadInfoDao.Properties.UserCode.eq(Http.getUserCode())));
        return builder.list();
    }

    /**
     * 根据状态获取未显示的缓存下载
     */
    public synchronized List<MoveDetectionDownloadInfo> getMoveDetectionDownloadCacheByState(int state) {
        daoSession.clear();
        QueryBuilder<MoveDetectionDownloadInfo> builder = daoSession.getMoveDetectionDownloadInfoDao().queryBuilder();
        builder.where(builder.and(MoveDetectionDownloadInfoDao.Properties.State.eq(state), MoveDetectionDownloadInfoDao.Properties.IsShow.eq(false)
                , MoveDetectionDownloadInfoDao.Properties.UserCode.eq(Http.getUserCode())));
        return builder.list();
    }

    /**
     * 获取处于两种状态之一的下载
     */
    public synchronized List<MoveDetectionDownloadInfo> getMoveDetectionDownloadByStates(int state, int other) {
        daoSession.clear();
        QueryBuilder<MoveDetectionDownloadInfo> builder = daoSession.getMoveDetectionDownloadInfoDao().queryBuilder();
        builder.where(builder.and(builder.or(MoveDetectionDownloadInfoDao.Properties.State.eq(state),
                MoveDetectionDownloadInfoDao.Properties.State.eq(other)), MoveDetectionDownloadInfoDao.Properties.UserCode.eq(Http.getUserCode())));
        return builder.list();
    }

    /**
     * The current user's shown records. Their count is what every new show number is built from.
     */
    public synchronized List<MoveDetectionDownloadInfo> getMoveDetectionDownloadShow() {
        daoSession.clear();
        QueryBuilder<MoveDetectionDownloadInfo> builder = daoSession.getMoveDetectionDownloadInfoDao().queryBuilder();
        builder.where(builder.and(MoveDetectionDownloadInfoDao.Properties.IsShow.eq(true), MoveDetectionDownloadInfoDao.Properties.UserCode.eq(Http.getUserCode())));
        return builder.list();
    }

    /**
     * Matches on id and isShow true, with no user filter. It returns null for a record that exists
     * but is not shown.
     */
    public synchronized MoveDetectionDownloadInfo getMoveDetectionShowedDownload(long id) {
        daoSession.clear();
        QueryBuilder<MoveDetectionDownloadInfo> builder = daoSession.getMoveDetectionDownloadInfoDao().queryBuilder();
        builder.where(builder.and(MoveDetectionDownloadInfoDao.Properties.IsShow.eq(true), MoveDetectionDownloadInfoDao.Properties.Id.eq(id)));
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Rewrites every state 0 record of the current user to state 3, one update per row. When there
     * are no such records, nothing happens.
     */
    public synchronized void changeDownloadingStatue() {
        List<MoveDetectionDownloadInfo> list = getMoveDetectionDownloadByState(0);
        for (int i = 0; i < list.size(); i++) {
            MoveDetectionDownloadInfo download = list.get(i);
            if (download != null) {
                download.setState(3);
                daoSession.getMoveDetectionDownloadInfoDao().update(download);
            }
        }
    }

    // 天气预报
    public long insertWeatherInfoTable(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return -1;
        }
        return daoSession.getWeatherInfoDao().insertOrReplace(weatherInfo);
    }

    /**
     * Returns the first row of the whole weather table, unfiltered and without clearing the
     * session, or null when the table is empty.
     */
    public WeatherInfo getWeatherInfo() {
        QueryBuilder<WeatherInfo> builder = daoSession.getWeatherInfoDao().queryBuilder();
        if (!ListUtils.isEmpty(builder.list())) {
            return builder.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * Removes every weather row, so getWeatherInfo returns null until a new insert.
     */
    public void deleteWeatherInfo() {
        daoSession.getWeatherInfoDao().deleteAll();
    }
}
