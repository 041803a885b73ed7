/*
 * Carries only a public Android View reference, set by the constructor.
 */
package cn.welnovel.lhzm.event;

import android.view.View;

public class ModifyDeviceNmaeEvent {
    public View view;

    public ModifyDeviceNmaeEvent(View view) {
        this.view = view;
    }
}
