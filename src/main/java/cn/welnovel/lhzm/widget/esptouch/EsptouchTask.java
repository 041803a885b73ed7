package cn.welnovel.lhzm.widget.esptouch;

import java.util.List;

/**
 * A smart-config broadcast of the Wi-Fi name and password for devices waiting to be set up.
 */
public interface EsptouchTask {

    /**
     * Broadcasts until expectedCount devices answered (0 or less: until the time is up) and
     * returns them; with none, one result that is not successful (or cancelled). Blocks: call it
     * off the main thread.
     */
    List<EsptouchResult> executeForResults(int expectedCount);

    void setEsptouchListener(EsptouchResultListener listener);

    void setListener(EsptouchResultListener listener);

    void setResultListener(EsptouchResultListener listener);

    /** Stops the broadcast; executeForResults returns a cancelled result. */
    void interrupt();

    void cancel();
}
