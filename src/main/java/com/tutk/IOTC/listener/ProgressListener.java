/*
 * Declares one callback that receives the progress as an int.
 */
package com.tutk.IOTC.listener;

public interface ProgressListener {

    void onProgress(int progress);

}
