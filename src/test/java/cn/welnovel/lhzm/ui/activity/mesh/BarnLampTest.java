/*
 * Runs the barn lamp's screens against a simulated mesh node: setUp connects one light, marks it
 * as a barn lamp and opens it as the current device. Tests seed or read the node's settings map,
 * keyed by record number, and tearDown clears the simulated mesh so no node carries into the next
 * test. Each check goes through waitFor because the commands reach the node and come back to the
 * views asynchronously.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.bean.BarnLampMesh;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;
import com.telink.bluetooth.light.SimulatedMesh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The barn lamp: its screen reads the lamp's records (auto window, timers, manual state) and
 * switches its modes; the timer screens keep and delete the lamp's timers.
 */
@RunWith(RobolectricTestRunner.class)
public class BarnLampTest {

    private SimulatedMesh.Node lamp;

    @Before
    public void setUp() {
        lamp = MeshTestSupport.connectLight();
        lamp.barnLamp = true;
        MeshTestSupport.openDevice(5, 8);
    }

    @After
    public void tearDown() {
        SimulatedMesh.clear();
    }

    @Test
    public void screenReadsTheLampAndSwitchesToAutoMode() throws Exception {
        // Seeded before the activity is built, so the screen's first read of the lamp finds this
        // record and shows manual mode on.
        lamp.settings.put(0x8100, new byte[]{6, 30, 18, 0, 0, 80, 40});
        BarnLampActivity activity = Robolectric.buildActivity(BarnLampActivity.class).setup().get();
        SettingDeviceButton manual = activity.findViewById(R.id.a8p);
        SettingDeviceButton auto = activity.findViewById(R.id.ea);
        waitFor(manual::getButtonState);
        assertFalse(auto.getButtonState());

        auto.performClick();

        // The node's mode changes first; after that the buttons are expected to swap, auto on and
        // manual off.
        waitFor(() -> lamp.lampMode == 1);
        waitFor(auto::getButtonState);
        assertFalse(manual.getButtonState());
    }

    @Test
    public void savedTimerIsKeptByTheLampAndClosesTheEditor() throws Exception {
        MeshBackHandler.getInstance().setDeviceType(5);
        Bundle bundle = new Bundle();
        // An empty timer list is handed in so the editor starts with no existing timers.
        bundle.putParcelableArrayList("barn_lamp_timer_list", new ArrayList<BarnLampMesh>());
        BarnLampAddTimerActivity activity = Robolectric.buildActivity(BarnLampAddTimerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BarnLampAddTimerActivity.class).putExtras(bundle)).setup().get();
        MeshTestSupport.pickTime(activity, R.id.aij, 7, 30);
        MeshTestSupport.pickTime(activity, R.id.agy, 9, 0);

        activity.findViewById(R.id.akx).performClick();

        waitFor(() -> lamp.settings.containsKey(0x8101));
        // The stored record starts with the picked start and end times, 7, 30 then 9, 0.
        assertArrayEquals(new byte[]{7, 30, 9, 0, 1, 100, 50}, lamp.settings.get(0x8101));
        waitFor(activity::isFinishing);
    }

    @Test
    public void deletedTimerLeavesTheLampAndTheList() throws Exception {
        // as the barn lamp screen, which opens this one, sets it
        MeshBackHandler.getInstance().setDeviceType(5);
        // The lamp and the list handed to the screen hold the same timer, so deleting row 0 must
        // remove record 0x8102 from the node.
        lamp.settings.put(0x8102, new byte[]{7, 0, 8, 0, 2, 100, 50});
        ArrayList<BarnLampMesh> timers = new ArrayList<>();
        timers.add(new BarnLampMesh(2, 7, 0, 8, 0, 2, 100, 50));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("barn_lamp_timer_list", timers);
        BarnLampTimerActivity activity = Robolectric.buildActivity(BarnLampTimerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BarnLampTimerActivity.class).putExtras(bundle)).setup().get();
        RecyclerView list = activity.findViewById(R.id.ei);
        MeshTestSupport.row(list, 0).findViewById(R.id.asr).performClick();

        popupView(R.id.mj).performClick();

        waitFor(() -> !lamp.settings.containsKey(0x8102));
        waitFor(() -> activity.findViewById(R.id.au6).getVisibility() == View.VISIBLE);
    }

    /** The view of that id in the pop-up window on show. */
    static View popupView(int id) {
        // Searches every window root, not only the activity's, because a pop-up window is a root
        // of its own. The first match that is shown wins, and finding none fails the test with an
        // AssertionError rather than a null.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        throw new AssertionError("no pop-up");
    }
}
