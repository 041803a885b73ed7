/*
 * Holds one lighting-effect record for a device, together with a lazily loaded list of
 * WiFiLightEffectColor entries fetched by passing this effect's flag to the color DAO. A
 * DaoSession attached through __setDaoSession supplies both the color DAO for that lookup and this
 * entity's own DAO for delete, refresh and update. Without a session, those three calls throw
 * DaoException, and so does loading a color list that has not been set.
 */
package cn.welnovel.lhzm.db;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class WiFiLightEffect{

    private Long id;
    private String deviceCode;
    private int effectId;
    private int mode;
    private int colorNum;//颜色种类
    private int time; //流水灯效果速度或每2颜色之间的过渡时间
    private String flag;//相同组的flag应当一样
    private List<WiFiLightEffectColor> effectColorList;

/** Used to resolve relations */
private transient DaoSession daoSession;

/** Used for active entity operations. */
private transient WiFiLightEffectDao myDao;

    /**
     * Leaves effectColorList null, so the first getEffectColorList call loads it.
     */
    public WiFiLightEffect(Long id, String deviceCode, int effectId, int mode, int colorNum, int time, String flag){
        this.id = id;
        this.deviceCode = deviceCode;
        this.effectId = effectId;
        this.mode = mode;
        this.colorNum = colorNum;
        this.time = time;
        this.flag = flag;
    }

public WiFiLightEffect() {
}

/** called by internal mechanisms, do not call yourself. */
public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    // A null session also clears myDao, which makes delete, refresh and update throw.
    myDao = daoSession != null ? daoSession.getWiFiLightEffectDao() : null;
}

    public Long getId(){
        return id;
    }
    public void setId(Long id){
        this.id = id;
    }

    public int getMode(){
        return mode;
    }
    public void setMode(int mode){
        this.mode = mode;
    }

    public int getTime(){
        return time;
    }
    public void setTime(int time){
        this.time = time;
    }
    public String getFlag(){
        return this.flag;
    }
    public void setFlag(String flag){
        this.flag = flag;
    }

    public String getDeviceCode(){
        return deviceCode;
    }
    public void setDeviceCode(String deviceCode){
        this.deviceCode = deviceCode;
    }

    public int getEffectId(){
        return effectId;
    }
    public void setEffectId(int effectId){
        this.effectId = effectId;
    }
    public int getColorNum(){
        return colorNum;
    }
    public void setColorNum(int colorNum){
        this.colorNum = colorNum;
    }

    /**
     * The query runs outside the lock, and its result is stored only if no other thread stored a
     * list first. Concurrent first calls may each query, but later calls return the stored list.
     */
    public List<WiFiLightEffectColor> getEffectColorList() {
        if (effectColorList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WiFiLightEffectColorDao targetDao = daoSession.getWiFiLightEffectColorDao();
            // Colors are matched on flag, not on id or deviceCode.
            List<WiFiLightEffectColor> effectColorListNew = targetDao._queryWiFiLightEffect_EffectColorList(flag);
            synchronized (this) {
                if (effectColorList == null) {
                    effectColorList = effectColorListNew;
                }
            }
        }
        return effectColorList;
    }
    public void setEffectColorList(List<WiFiLightEffectColor> effectColorList){
        this.effectColorList = effectColorList;
    }
    /**
     * Clearing the list makes the next getEffectColorList query the database again.
     */
    public synchronized void resetEffectColorList() {
        effectColorList = null;
    }
    @Override
    public String toString(){
        // Prints effectColorList as currently held, without triggering a load.
        return "WiFiLightEffect{" + "id=" + id + ", deviceCode='" + deviceCode + '\'' + ", effectId=" + effectId + ", mode=" + mode + ", colorNum=" + colorNum + ", time=" + time + ", flag='" + flag + '\'' + ", effectColorList=" + effectColorList + '}';
    }

/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
public void delete() {
    // Copies the field into a local so the null check and the call use the same reference.
    AbstractDao myDao = this.myDao;
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.delete(this);
}

/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
public void refresh() {
    AbstractDao myDao = this.myDao;
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh(this);
}

/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
public void update() {
    AbstractDao myDao = this.myDao;
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update(this);
}
}
