package cn.welnovel.lhzm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (the manifest's Application): settings store, database, REST client, event bus
 * and the factory mesh are ready before any screen opens, and the global state is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsUpWhatTheScreensUse() {
        MyApplication app = MyApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertTrue(Hawk.isBuilt());
        assertNotNull(app.getDaoSession());
        assertNotNull(Http.http);
        assertNotNull(EventBus.getDefault());
        assertEquals(AppConstants.DEFAULT_MESH_NAME, app.getMesh().name);
        assertEquals(AppConstants.DEFAULT_MESH_PASSWORD, app.getMesh().password);
    }

    @Test
    public void currentFamilyAndDeviceAreKept() {
        MyApplication app = MyApplication.getInstance();
        FamilyRoomInfo family = new FamilyRoomInfo();
        family.setCode("F1");
        app.setFamilyRoom(family);
        DevicelistInfo.DeviceInfo device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode("WL0001");
        app.setCurrentDevice(device);
        app.setIndex(2);

        assertEquals("F1", app.getCurrentFamily().getCode());
        assertSame(device, app.getCurrentDevice());
        assertSame(device, app.getDeviceInfo());
        assertEquals(2, app.getIndex());
    }
}
