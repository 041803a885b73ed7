package cn.welnovel.lhzm.widget.esptouch;

/**
 * Told each device as it answers the smart-config broadcast (from the listening thread).
 */
public interface EsptouchResultListener {

    default void onResult(EsptouchResult result) {
    }

    default void onResultAdded(EsptouchResult result) {
        onResult(result);
    }
}
