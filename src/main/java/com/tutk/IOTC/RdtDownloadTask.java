package com.tutk.IOTC;

import com.tutk.IOTC.listener.CameraStatusListener;
import com.tutk.utils.Logger;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

/**
 * Reads downloadSize bytes over the RDT channel into downloadBuffer and writes them to
 * downloadPath. Listeners get progress, completion or failure.
 */
class RdtDownloadTask implements Runnable {
    final RdtController controller;

    RdtDownloadTask(RdtController rdtController) {
        this.controller = rdtController;
    }

    @Override
    public void run() {
        int sum;
        CameraStatusListener cameraStatusListener;
        BufferedOutputStream bufferedOutputStream;
        // This is set before anything else. The failure and completion paths reset it to false,
        // but only when a non-null listener is present.
        this.controller.stopped = true;
        // A size of zero or less returns at once and notifies no listener.
        if (this.controller.downloadSize <= 0) {
            return;
        }
        this.controller.spareCounter = this.controller.downloadSize;
        int totalRead = 0;
        int lastRead = 0;
        int offset = 0;
        try {
            // Reads the data in chunks of at most chunkSize bytes and reports the progress in percent
            while (true) {
                if (this.controller.stopped && totalRead < this.controller.downloadSize) {
                    // spareCounter holds the bytes still expected and is reduced by the previous
                    // read before the next chunk is sized. With downloadSize 10000 and chunkSize
                    // 4096, full reads ask for 4096, 4096 and then 1808 bytes.
                    this.controller.spareCounter -= lastRead;
                    if (this.controller.spareCounter >= this.controller.chunkSize) {
                        sum = this.controller.chunkSize;
                    } else {
                        sum = this.controller.spareCounter;
                    }
                    this.controller.spareBuffer = new byte[sum];
                    RdtController rdtController = this.controller;
                    rdtController.lastErrorCode = RDTAPIs.RDT_Read(rdtController.rdtChannelId, this.controller.spareBuffer, sum, this.controller.timeout);
                    Logger.debug("RDTCtrl", "DownloadRun mDownloadResult：" + this.controller.lastErrorCode);
                    // A positive result is the number of bytes read. Any non-positive result ends
                    // the download.
                    if (this.controller.lastErrorCode > 0) {
                        System.arraycopy(this.controller.spareBuffer, 0, this.controller.downloadBuffer, offset, this.controller.lastErrorCode);
                        offset += this.controller.lastErrorCode;
                        lastRead = this.controller.lastErrorCode;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        totalRead += lastRead;
                        double received = (double) totalRead;
                        double total = (double) this.controller.downloadSize;
                        // Progress is a truncated percentage. After 2500 of 10000 bytes it reports
                        // 25.
                        int intValue = Double.valueOf((received * 1.0d) / total * 100.0d).intValue();
                        Logger.debug("RDTCtrl", "DownloadRun progress：" + intValue);
                        synchronized (this.controller.camera.getRdtListeners()) {
                            for (int i4 = 0; i4 < this.controller.camera.getRdtListeners().size() && i4 < this.controller.camera.getRdtListeners().size(); i4++) {
                                cameraStatusListener = this.controller.camera.getRdtListeners().get(i4);
                                if (cameraStatusListener != null) {
                                    cameraStatusListener.setStatus(intValue);
                                }
                            }
                        }
                    } else {
                        Logger.error("RDTCtrl", "DownloadRun 下载出错，退出RDT");
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e1) {
            Logger.error("RDTCtrl", "DownloadRun Exception msg = " + e1.getMessage() + ", str = " + e1.toString());
        } finally {
            // Any shortfall counts as failure, including an exception or a failed read, and
            // nothing is written to the file.
            if (totalRead < this.controller.downloadSize) {
                synchronized (this.controller.camera.getRdtListeners()) {
                    for (int i5 = 0; i5 < this.controller.camera.getRdtListeners().size() && i5 < this.controller.camera.getRdtListeners().size(); i5++) {
                        CameraStatusListener cameraStatusListener2 = this.controller.camera.getRdtListeners().get(i5);
                        Logger.debug("RDTCtrl", "DownloadRun Error listener：" + cameraStatusListener2);
                        if (cameraStatusListener2 != null) {
                            this.controller.stopped = false;
                            cameraStatusListener2.reset();
                        }
                    }
                }
            } else {
                try {
                    // Only the offset bytes actually received are written. A write error is just
                    // printed, and completion is still reported.
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(this.controller.downloadPath));
                    bufferedOutputStream.write(this.controller.downloadBuffer, 0, offset);
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                synchronized (this.controller.camera.getRdtListeners()) {
                    for (int i7 = 0; i7 < this.controller.camera.getRdtListeners().size() && i7 < this.controller.camera.getRdtListeners().size(); i7++) {
                        CameraStatusListener cameraStatusListener4 = this.controller.camera.getRdtListeners().get(i7);
                        Logger.debug("RDTCtrl", "[ThreadRDTRead]-listener = " + cameraStatusListener4);
                        if (cameraStatusListener4 != null) {
                            this.controller.stopped = false;
                            // Completion is reported with a null argument.
                            cameraStatusListener4.setHistory(null);
                        }
                    }
                }
            }
        }
    }
}
