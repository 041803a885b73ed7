/*
 * Player events: toggle, selection, start, stop, pause, resume and recording start and stop.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface PlayerListener {
    void onToggled(boolean on);
    void onSelected(int index);
    void onStart2();
    void onStop2();
    void onPause2();
    void onResume2();
    void onRecordStart();
    void onRecordStop();
}
