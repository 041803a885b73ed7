/*
 * With no screen opened, checks that Robolectric's run of the manifest Application left its shared
 * services ready. The singleton is the very application object, Hawk is built, and a DAO session
 * and the static Http client exist. The mesh starts with the default name and password from
 * AppConstants.
 */
package cn.welnovel.lhzm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (the manifest's Application): settings store, database, REST client, event bus
 * and the factory mesh are ready before any screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsUpWhatTheScreensUse() {
        MyApplication app = MyApplication.getInstance();
        // assertSame is used rather than assertEquals because getInstance must return the object
        // Robolectric created, not a second instance that happens to be equal.
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertTrue(Hawk.isBuilt());
        assertNotNull(app.getDaoSession());
        assertNotNull(Http.http);
        assertNotNull(EventBus.getDefault());
        assertEquals(AppConstants.DEFAULT_MESH_NAME, app.getMesh().name);
        assertEquals(AppConstants.DEFAULT_MESH_PASSWORD, app.getMesh().password);
    }
}
