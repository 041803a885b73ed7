/*
 * Single callback that receives an int operation and an int key.
 */
package cn.welnovel.lhzm.callback;

public interface PairChangeListener {
    void onPairChanged(int operation, int key);

}
