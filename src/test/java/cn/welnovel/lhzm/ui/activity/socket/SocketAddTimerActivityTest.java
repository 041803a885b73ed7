package cn.welnovel.lhzm.ui.activity.socket;

import static cn.welnovel.lhzm.api.iot.IotTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.api.iot.IotTestSupport;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.TimedTask;
import cn.welnovel.lhzm.util.SmartSocketUtil;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.hle.mankasmart.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Socket timers: a timer saved on the editor goes to the socket's shadow, the socket reports it,
 * the app stores it and the editor closes; the conflict rule the timer list applies.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketAddTimerActivityTest {

    @Before
    public void setUp() {
        IotTestSupport.connect();
        LocalIotBroker.addSocket("US0101");
        IotControlSingleton.getInstance().subscribeByType("US0101", 1);
        MyApplication.getInstance().setDeviceInfo(IotTestSupport.device("US0101", 6));
    }

    @After
    public void tearDown() {
        IotControlSingleton.getInstance().disconnect();
    }

    @Test
    public void savedTimerIsStoredOnceTheSocketReportsIt() {
        SocketAddTimerActivity activity = Robolectric.buildActivity(SocketAddTimerActivity.class).setup().get();
        activity.findViewById(R.id.au6).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        List<TimedTask> tasks = DBHelper.getInstance().getAllTimedTask("US0101");
        assertEquals(1, tasks.size());
        assertEquals(0, tasks.get(0).getTimerId());
        assertEquals(1, tasks.get(0).getPort());
        assertEquals(1, tasks.get(0).getActive());
    }

    @Test
    public void timersConflictOnSharedDaysOnly() {
        long day = System.currentTimeMillis() / 1000;
        assertTrue(SmartSocketUtil.isConflicting(task(0, day), task(0, day)));
        assertFalse(SmartSocketUtil.isConflicting(task(0, day), task(0, day + 2 * 24 * 3600)));
        assertTrue(SmartSocketUtil.isConflicting(task(0b0000010, 0), task(0b0000011, 0)));
        assertFalse(SmartSocketUtil.isConflicting(task(0b0000010, 0), task(0b1100000, 0)));
    }

    private static TimedTask task(int repeat, long start) {
        TimedTask task = new TimedTask();
        task.setRepeat(repeat);
        task.setStartTime(start);
        task.setEndTime(start + 3600);
        return task;
    }
}
