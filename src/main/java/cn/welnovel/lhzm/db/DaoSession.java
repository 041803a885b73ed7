/*
 * Gives one unit of work its own view of the schema. The constructor copies each of the eighteen
 * DaoConfigs from DaoMaster's shared map and gives every copy a fresh identity scope of the
 * requested type. It then builds one DAO over each copy and registers that DAO under its entity
 * class. Generic AbstractDaoSession calls such as insert or load reach the right DAO through that
 * entity-class map, while the getters return the same DAO instances for the whole life of the
 * session. The map must hold a config for every DAO class looked up here, which DaoMaster's
 * constructor provides.
 */
package cn.welnovel.lhzm.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DaoMaster.newSession creates instances of this class, passing its own db and its config map.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, each a copy private to this session; it carries that DAO's identity
     * scope, so clearing it here affects only this session.
     */
    private final DaoConfig wiFiLightEffectDaoConfig;
    private final DaoConfig timedTaskDaoConfig;
    private final DaoConfig wiFiLightDeviceInfoDaoConfig;
    private final DaoConfig wiFiLightPowerOnDaoConfig;
    private final DaoConfig wiFiLightEffectColorDaoConfig;
    private final DaoConfig smartSocketInfoDaoConfig;
    private final DaoConfig weatherInfoDaoConfig;
    private final DaoConfig familyRoomInfoDaoConfig;
    private final DaoConfig upgradeOtherDeviceInfoDaoConfig;
    private final DaoConfig wiFiLightTimeZoneDaoConfig;
    private final DaoConfig meshLightDeviceInfoDaoConfig;
    private final DaoConfig rhythmDeviceCodesInfoDaoConfig;
    private final DaoConfig countdownTaskDaoConfig;
    private final DaoConfig moveDetectionDownloadInfoDaoConfig;
    private final DaoConfig wiFiLightTimerDaoConfig;
    private final DaoConfig commonLightInfoDaoConfig;
    private final DaoConfig wiFiLightSceneDaoConfig;
    private final DaoConfig wiFiLightCountdownDaoConfig;

    /**
     * Each DAO is built once in the constructor over its matching config; the getters hand out
     * these same instances, so every caller in one session shares the same caches.
     */
    private final WiFiLightEffectDao wiFiLightEffectDao;
    private final TimedTaskDao timedTaskDao;
    private final WiFiLightDeviceInfoDao wiFiLightDeviceInfoDao;
    private final WiFiLightPowerOnDao wiFiLightPowerOnDao;
    private final WiFiLightEffectColorDao wiFiLightEffectColorDao;
    private final SmartSocketInfoDao smartSocketInfoDao;
    private final WeatherInfoDao weatherInfoDao;
    private final FamilyRoomInfoDao familyRoomInfoDao;
    private final UpgradeOtherDeviceInfoDao upgradeOtherDeviceInfoDao;
    private final WiFiLightTimeZoneDao wiFiLightTimeZoneDao;
    private final MeshLightDeviceInfoDao meshLightDeviceInfoDao;
    private final RhythmDeviceCodesInfoDao rhythmDeviceCodesInfoDao;
    private final CountdownTaskDao countdownTaskDao;
    private final MoveDetectionDownloadInfoDao moveDetectionDownloadInfoDao;
    private final WiFiLightTimerDao wiFiLightTimerDao;
    private final CommonLightInfoDao commonLightInfoDao;
    private final WiFiLightSceneDao wiFiLightSceneDao;
    private final WiFiLightCountdownDao wiFiLightCountdownDao;

    /**
     * type decides whether the DAOs cache entities; daoConfigMap is the master's shared map and is
     * only read here, never modified.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db and starts the empty entity-class-to-DAO map that registerDao
        // fills below.
        super(db);

        // Cloning keeps the master's config unchanged, and initIdentityScope then gives the copy
        // its own new scope, so two sessions never share cached entities; a DAO class missing from
        // daoConfigMap makes get return null and this line throw NullPointerException.
        wiFiLightEffectDaoConfig = daoConfigMap.get(WiFiLightEffectDao.class).clone();
        // For IdentityScopeType.Session this sets up an empty cache keyed by primary key; for None
        // the config is left with no scope, and its DAO reads each row into a new object.
        wiFiLightEffectDaoConfig.initIdentityScope(type);

        timedTaskDaoConfig = daoConfigMap.get(TimedTaskDao.class).clone();
        timedTaskDaoConfig.initIdentityScope(type);

        wiFiLightDeviceInfoDaoConfig = daoConfigMap.get(WiFiLightDeviceInfoDao.class).clone();
        wiFiLightDeviceInfoDaoConfig.initIdentityScope(type);

        wiFiLightPowerOnDaoConfig = daoConfigMap.get(WiFiLightPowerOnDao.class).clone();
        wiFiLightPowerOnDaoConfig.initIdentityScope(type);

        wiFiLightEffectColorDaoConfig = daoConfigMap.get(WiFiLightEffectColorDao.class).clone();
        wiFiLightEffectColorDaoConfig.initIdentityScope(type);

        smartSocketInfoDaoConfig = daoConfigMap.get(SmartSocketInfoDao.class).clone();
        smartSocketInfoDaoConfig.initIdentityScope(type);

        weatherInfoDaoConfig = daoConfigMap.get(WeatherInfoDao.class).clone();
        weatherInfoDaoConfig.initIdentityScope(type);

        familyRoomInfoDaoConfig = daoConfigMap.get(FamilyRoomInfoDao.class).clone();
        familyRoomInfoDaoConfig.initIdentityScope(type);

        upgradeOtherDeviceInfoDaoConfig = daoConfigMap.get(UpgradeOtherDeviceInfoDao.class).clone();
        upgradeOtherDeviceInfoDaoConfig.initIdentityScope(type);

        wiFiLightTimeZoneDaoConfig = daoConfigMap.get(WiFiLightTimeZoneDao.class).clone();
        wiFiLightTimeZoneDaoConfig.initIdentityScope(type);

        meshLightDeviceInfoDaoConfig = daoConfigMap.get(MeshLightDeviceInfoDao.class).clone();
        meshLightDeviceInfoDaoConfig.initIdentityScope(type);

        rhythmDeviceCodesInfoDaoConfig = daoConfigMap.get(RhythmDeviceCodesInfoDao.class).clone();
        rhythmDeviceCodesInfoDaoConfig.initIdentityScope(type);

        countdownTaskDaoConfig = daoConfigMap.get(CountdownTaskDao.class).clone();
        countdownTaskDaoConfig.initIdentityScope(type);

        moveDetectionDownloadInfoDaoConfig = daoConfigMap.get(MoveDetectionDownloadInfoDao.class).clone();
        moveDetectionDownloadInfoDaoConfig.initIdentityScope(type);

        wiFiLightTimerDaoConfig = daoConfigMap.get(WiFiLightTimerDao.class).clone();
        wiFiLightTimerDaoConfig.initIdentityScope(type);

        commonLightInfoDaoConfig = daoConfigMap.get(CommonLightInfoDao.class).clone();
        commonLightInfoDaoConfig.initIdentityScope(type);

        wiFiLightSceneDaoConfig = daoConfigMap.get(WiFiLightSceneDao.class).clone();
        wiFiLightSceneDaoConfig.initIdentityScope(type);

        // The same copy-then-scope pair repeats for every DAO; leaving out initIdentityScope for
        // one of them would leave that DAO without the scope type the caller asked for.
        wiFiLightCountdownDaoConfig = daoConfigMap.get(WiFiLightCountdownDao.class).clone();
        wiFiLightCountdownDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config is ready, and each keeps a reference to this
        // session along with its own config.
        wiFiLightEffectDao = new WiFiLightEffectDao(wiFiLightEffectDaoConfig, this);
        timedTaskDao = new TimedTaskDao(timedTaskDaoConfig, this);
        wiFiLightDeviceInfoDao = new WiFiLightDeviceInfoDao(wiFiLightDeviceInfoDaoConfig, this);
        wiFiLightPowerOnDao = new WiFiLightPowerOnDao(wiFiLightPowerOnDaoConfig, this);
        wiFiLightEffectColorDao = new WiFiLightEffectColorDao(wiFiLightEffectColorDaoConfig, this);
        smartSocketInfoDao = new SmartSocketInfoDao(smartSocketInfoDaoConfig, this);
        weatherInfoDao = new WeatherInfoDao(weatherInfoDaoConfig, this);
        familyRoomInfoDao = new FamilyRoomInfoDao(familyRoomInfoDaoConfig, this);
        upgradeOtherDeviceInfoDao = new UpgradeOtherDeviceInfoDao(upgradeOtherDeviceInfoDaoConfig, this);
        wiFiLightTimeZoneDao = new WiFiLightTimeZoneDao(wiFiLightTimeZoneDaoConfig, this);
        meshLightDeviceInfoDao = new MeshLightDeviceInfoDao(meshLightDeviceInfoDaoConfig, this);
        rhythmDeviceCodesInfoDao = new RhythmDeviceCodesInfoDao(rhythmDeviceCodesInfoDaoConfig, this);
        countdownTaskDao = new CountdownTaskDao(countdownTaskDaoConfig, this);
        moveDetectionDownloadInfoDao = new MoveDetectionDownloadInfoDao(moveDetectionDownloadInfoDaoConfig, this);
        wiFiLightTimerDao = new WiFiLightTimerDao(wiFiLightTimerDaoConfig, this);
        commonLightInfoDao = new CommonLightInfoDao(commonLightInfoDaoConfig, this);
        wiFiLightSceneDao = new WiFiLightSceneDao(wiFiLightSceneDaoConfig, this);
        wiFiLightCountdownDao = new WiFiLightCountdownDao(wiFiLightCountdownDaoConfig, this);

        // The keys are entity classes, not DAO classes: a session call such as insert(entity) or
        // load(FamilyRoomInfo.class, key) finds its DAO here by class, and an entity class that is
        // not registered makes such calls fail.
        registerDao(WiFiLightEffect.class, wiFiLightEffectDao);
        registerDao(TimedTask.class, timedTaskDao);
        registerDao(WiFiLightDeviceInfo.class, wiFiLightDeviceInfoDao);
        registerDao(WiFiLightPowerOn.class, wiFiLightPowerOnDao);
        registerDao(WiFiLightEffectColor.class, wiFiLightEffectColorDao);
        registerDao(SmartSocketInfo.class, smartSocketInfoDao);
        registerDao(WeatherInfo.class, weatherInfoDao);
        registerDao(FamilyRoomInfo.class, familyRoomInfoDao);
        registerDao(UpgradeOtherDeviceInfo.class, upgradeOtherDeviceInfoDao);
        registerDao(WiFiLightTimeZone.class, wiFiLightTimeZoneDao);
        registerDao(MeshLightDeviceInfo.class, meshLightDeviceInfoDao);
        registerDao(RhythmDeviceCodesInfo.class, rhythmDeviceCodesInfoDao);
        registerDao(CountdownTask.class, countdownTaskDao);
        registerDao(MoveDetectionDownloadInfo.class, moveDetectionDownloadInfoDao);
        registerDao(WiFiLightTimer.class, wiFiLightTimerDao);
        registerDao(CommonLightInfo.class, commonLightInfoDao);
        registerDao(WiFiLightScene.class, wiFiLightSceneDao);
        registerDao(WiFiLightCountdown.class, wiFiLightCountdownDao);
    }
    
    /**
     * Empties the cache of every DAO in this session without touching stored rows; entities
     * already handed out stay with their holders, but later loads build fresh objects from the
     * database.
     */
    public void clear() {
        wiFiLightEffectDaoConfig.clearIdentityScope();
        timedTaskDaoConfig.clearIdentityScope();
        wiFiLightDeviceInfoDaoConfig.clearIdentityScope();
        wiFiLightPowerOnDaoConfig.clearIdentityScope();
        wiFiLightEffectColorDaoConfig.clearIdentityScope();
        smartSocketInfoDaoConfig.clearIdentityScope();
        weatherInfoDaoConfig.clearIdentityScope();
        familyRoomInfoDaoConfig.clearIdentityScope();
        upgradeOtherDeviceInfoDaoConfig.clearIdentityScope();
        wiFiLightTimeZoneDaoConfig.clearIdentityScope();
        meshLightDeviceInfoDaoConfig.clearIdentityScope();
        rhythmDeviceCodesInfoDaoConfig.clearIdentityScope();
        countdownTaskDaoConfig.clearIdentityScope();
        moveDetectionDownloadInfoDaoConfig.clearIdentityScope();
        wiFiLightTimerDaoConfig.clearIdentityScope();
        commonLightInfoDaoConfig.clearIdentityScope();
        wiFiLightSceneDaoConfig.clearIdentityScope();
        wiFiLightCountdownDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, never a new one, so repeated
     * calls work with the same cache and the same session.
     */
    public WiFiLightEffectDao getWiFiLightEffectDao() {
        return wiFiLightEffectDao;
    }

    public TimedTaskDao getTimedTaskDao() {
        return timedTaskDao;
    }

    public WiFiLightDeviceInfoDao getWiFiLightDeviceInfoDao() {
        return wiFiLightDeviceInfoDao;
    }

    public WiFiLightPowerOnDao getWiFiLightPowerOnDao() {
        return wiFiLightPowerOnDao;
    }

    public WiFiLightEffectColorDao getWiFiLightEffectColorDao() {
        return wiFiLightEffectColorDao;
    }

    public SmartSocketInfoDao getSmartSocketInfoDao() {
        return smartSocketInfoDao;
    }

    public WeatherInfoDao getWeatherInfoDao() {
        return weatherInfoDao;
    }

    public FamilyRoomInfoDao getFamilyRoomInfoDao() {
        return familyRoomInfoDao;
    }

    public UpgradeOtherDeviceInfoDao getUpgradeOtherDeviceInfoDao() {
        return upgradeOtherDeviceInfoDao;
    }

    public WiFiLightTimeZoneDao getWiFiLightTimeZoneDao() {
        return wiFiLightTimeZoneDao;
    }

    public MeshLightDeviceInfoDao getMeshLightDeviceInfoDao() {
        return meshLightDeviceInfoDao;
    }

    public RhythmDeviceCodesInfoDao getRhythmDeviceCodesInfoDao() {
        return rhythmDeviceCodesInfoDao;
    }

    public CountdownTaskDao getCountdownTaskDao() {
        return countdownTaskDao;
    }

    public MoveDetectionDownloadInfoDao getMoveDetectionDownloadInfoDao() {
        return moveDetectionDownloadInfoDao;
    }

    public WiFiLightTimerDao getWiFiLightTimerDao() {
        return wiFiLightTimerDao;
    }

    public CommonLightInfoDao getCommonLightInfoDao() {
        return commonLightInfoDao;
    }

    public WiFiLightSceneDao getWiFiLightSceneDao() {
        return wiFiLightSceneDao;
    }

    /**
     * A new entity needs the same set of parts as the others here: a config field, the copy and
     * scope steps, construction, registration, a clear line and a getter, matching a DaoMaster
     * registration.
     */
    public WiFiLightCountdownDao getWiFiLightCountdownDao() {
        return wiFiLightCountdownDao;
    }

}
