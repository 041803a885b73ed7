/*
 * Holds a light device's state keyed by deviceCode and links it one-to-one to a WiFiLightTimeZone
 * that shares the same deviceCode value. After a DaoSession is attached through __setDaoSession,
 * delete, refresh and update forward to the session's WiFiLightDeviceInfoDao. getWiFiLightTimeZone
 * loads the linked zone through the session's WiFiLightTimeZoneDao and caches it. Each of these
 * calls throws DaoException while the entity is detached. The one exception is
 * getWiFiLightTimeZone, which returns the cached zone without a session when deviceCode is still
 * the key it last resolved.
 */
package cn.welnovel.lhzm.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class WiFiLightDeviceInfo {

    private String deviceCode;
    private String fwid;
    private String ver;
    private String svr;
    private String conn;
    private String rssi;
    private String group;
    private String type;
    /**
     * The -1 defaults hold only after the no-argument constructor; the full constructor overwrites
     * every one of these ints.
     */
    private int up = -1;
    private int up_st = -1;
    private int lum = -1;
    private int ct = -1;
    private int red = -1;
    private int green = -1;
    private int blue = -1;
    private int scn = -1;
    private int eft = -1;
    private int tmr = -1;
    private int alm = -1;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WiFiLightDeviceInfoDao myDao;

    /**
     * Cached related zone, set by getWiFiLightTimeZone or setWiFiLightTimeZone and read directly
     * by toString.
     */
    private WiFiLightTimeZone wiFiLightTimeZone;

    /**
     * The deviceCode reference the cached zone was loaded for; getWiFiLightTimeZone reloads
     * whenever it differs from the current deviceCode.
     */
    private transient String wiFiLightTimeZone__resolvedKey;

    public WiFiLightDeviceInfo(String deviceCode, String fwid, String ver, String svr, String conn, String rssi,
                               String group, String type, int up, int up_st, int lum, int ct, int red,
                               int green, int blue, int scn, int eft, int tmr, int alm) {
        this.deviceCode = deviceCode;
        this.fwid = fwid;
        this.ver = ver;
        this.svr = svr;
        this.conn = conn;
        this.rssi = rssi;
        this.group = group;
        this.type = type;
        this.up = up;
        this.up_st = up_st;
        this.lum = lum;
        this.ct = ct;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.scn = scn;
        this.eft = eft;
        this.tmr = tmr;
        this.alm = alm;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Storing both fields here is what makes delete, refresh, update and the relation getter
        // usable; passing null detaches the entity again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWiFiLightDeviceInfoDao() : null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // A detached entity has no DAO to delete through, so this fails fast before touching the
        // database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public int getAlm() {
        return this.alm;
    }

    public int getBlue() {
        return this.blue;
    }

    public String getConn() {
        return this.conn;
    }

    public int getCt() {
        return this.ct;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public int getEft() {
        return this.eft;
    }

    public String getFwid() {
        return this.fwid;
    }

    public int getGreen() {
        return this.green;
    }

    public String getGroup() {
        return this.group;
    }

    public int getLum() {
        return this.lum;
    }

    public int getRed() {
        return this.red;
    }

    public String getRssi() {
        return this.rssi;
    }

    public int getScn() {
        return this.scn;
    }

    public String getSvr() {
        return this.svr;
    }

    public int getTmr() {
        return this.tmr;
    }

    public String getType() {
        return this.type;
    }

    public int getUp() {
        return this.up;
    }

    public int getUp_st() {
        return this.up_st;
    }

    public String getVer() {
        return this.ver;
    }

    /** To-one relationship, resolved on first access. */
    public WiFiLightTimeZone getWiFiLightTimeZone() {
        String __key = this.deviceCode;
        // The test is reference inequality, not equals. After setDeviceCode with a new String of
        // equal content, the zone is loaded again. After setWiFiLightTimeZone, the stored key is
        // the same reference, so the cache is reused.
        if (wiFiLightTimeZone__resolvedKey == null || wiFiLightTimeZone__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WiFiLightTimeZoneDao targetDao = daoSession.getWiFiLightTimeZoneDao();
            // Looks the zone up by primary key using this device's code; the result is null when
            // no zone row exists.
            WiFiLightTimeZone wiFiLightTimeZoneNew = targetDao.load(__key);
            // The zone and its resolved key are assigned together under this object's monitor,
            // which setWiFiLightTimeZone also holds, so the two writes cannot interleave with it.
            synchronized (this) {
                wiFiLightTimeZone = wiFiLightTimeZoneNew;
                wiFiLightTimeZone__resolvedKey = __key;
            }
        }
        return wiFiLightTimeZone;
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields with the stored row through the attached DAO.
        myDao.refresh(this);
    }

    public void setAlm(int alm) {
        this.alm = alm;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setEft(int eft) {
        this.eft = eft;
    }

    public void setFwid(String fwid) {
        this.fwid = fwid;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setLum(int lum) {
        this.lum = lum;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setScn(int scn) {
        this.scn = scn;
    }

    public void setSvr(String svr) {
        this.svr = svr;
    }

    public void setTmr(int tmr) {
        this.tmr = tmr;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public void setUp_st(int up_st) {
        this.up_st = up_st;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setWiFiLightTimeZone(WiFiLightTimeZone wiFiLightTimeZone) {
        synchronized (this) {
            this.wiFiLightTimeZone = wiFiLightTimeZone;
            // The relation and this entity's own key share the deviceCode field, so setting a zone
            // rewrites deviceCode. For example, passing a zone whose code is "A1" makes this
            // device "A1", and passing null clears deviceCode.
            deviceCode = wiFiLightTimeZone == null ? null : wiFiLightTimeZone.getDeviceCode();
            // Marking the new code as resolved lets the next getWiFiLightTimeZone return this zone
            // without a database load.
            wiFiLightTimeZone__resolvedKey = deviceCode;
        }
    }

    @Override
    public String toString() {
        // Reads the cached field rather than calling the getter, so printing never triggers a
        // database load or a detached-entity exception.
        return "WiFiLightDeviceInfo{" +
                "deviceCode='" + deviceCode + '\'' +
                ", fwid='" + fwid + '\'' +
                ", ver='" + ver + '\'' +
                ", svr='" + svr + '\'' +
                ", conn='" + conn + '\'' +
                ", rssi='" + rssi + '\'' +
                ", group='" + group + '\'' +
                ", type='" + type + '\'' +
                ", up=" + up +
                ", up_st=" + up_st +
                ", lum=" + lum +
                ", ct=" + ct +
                ", red=" + red +
                ", green=" + green +
                ", blue=" + blue +
                ", scn=" + scn +
                ", eft=" + eft +
                ", tmr=" + tmr +
                ", alm=" + alm +
                ", wiFiLightTimeZone=" + wiFiLightTimeZone +
                '}';
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes the current field values back through the attached DAO, and throws DaoException
        // when the entity is detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * An object built here has no session, so it stays detached until __setDaoSession runs.
     */
    public WiFiLightDeviceInfo() {}

}
