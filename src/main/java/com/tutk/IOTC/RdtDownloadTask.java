/*
 * Downloads controller.downloadSize bytes from the controller's RDT channel into
 * controller.downloadBuffer chunk by chunk. After each chunk it sleeps 100 ms and sends the
 * percent received to every RDT listener through setStatus. When every byte has arrived, the
 * buffer is written to downloadPath and each listener gets setHistory(null); any shortfall calls
 * reset on each listener instead. The downloading flag is set at the start and is cleared while
 * listeners are notified.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.CameraStatusListener;
import com.tutk.utils.Logger;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

class RdtDownloadTask implements Runnable {
    final RdtController controller;

    RdtDownloadTask(RdtController rdtController) {
        this.controller = rdtController;
    }

    @Override
    public void run() {
        int readLength;
        CameraStatusListener cameraStatusListener;
        BufferedOutputStream bufferedOutputStream;
        this.controller.downloading = true;
        // A non-positive size returns before the try block, so no listener is told and downloading
        // stays true.
        if (this.controller.downloadSize <= 0) {
            return;
        }
        this.controller.downloadRemaining = this.controller.downloadSize;
        int totalRead = 0;
        int lastRead = 0;
        int offset = 0;
        try {
            // Reads the data in chunks of at most chunkSize bytes and reports the progress in percent
            while (true) {
                // Clearing downloading from outside ends the loop after the current read;
                // totalRead then falls short and the finally block reports failure.
                if (this.controller.downloading && totalRead < this.controller.downloadSize) {
                    // downloadRemaining holds the bytes still expected and is reduced by the previous
                    // read before the next chunk is sized. With downloadSize 10000 and chunkSize
                    // 4096, full reads ask for 4096, 4096 and then 1808 bytes.
                    this.controller.downloadRemaining -= lastRead;
                    if (this.controller.downloadRemaining >= this.controller.chunkSize) {
                        readLength = this.controller.chunkSize;
                    } else {
                        readLength = this.controller.downloadRemaining;
                    }
                    // A fresh array sized to this chunk is allocated for every read and kept on
                    // the controller.
                    this.controller.readBuffer = new byte[readLength];
                    this.controller.readResult = RDTAPIs.RDT_Read(this.controller.rdtChannelId, this.controller.readBuffer, readLength, this.controller.timeout);
                    Logger.debug("RDTCtrl", "DownloadRun mDownloadResult：" + this.controller.readResult);
                    // A positive result is the number of bytes read. Any non-positive result ends
                    // the download.
                    if (this.controller.readResult > 0) {
                        // downloadBuffer must hold at least downloadSize bytes. A smaller one
                        // makes this copy throw, the catch logs it, and failure is reported.
                        System.arraycopy(this.controller.readBuffer, 0, this.controller.downloadBuffer, offset, this.controller.readResult);
                        offset += this.controller.readResult;
                        lastRead = this.controller.readResult;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        totalRead += lastRead;
                        double received = (double) totalRead;
                        double total = (double) this.controller.downloadSize;
                        // Progress is truncated: 4096 of 10000 bytes gives 40.96, which is
                        // reported as 40.
                        int progress = Double.valueOf((received * 1.0d) / total * 100.0d).intValue();
                        Logger.debug("RDTCtrl", "DownloadRun progress：" + progress);
                        synchronized (this.controller.camera.getRdtListeners()) {
                            for (int i = 0; i < this.controller.camera.getRdtListeners().size() && i < this.controller.camera.getRdtListeners().size(); i++) {
                                cameraStatusListener = this.controller.camera.getRdtListeners().get(i);
                                if (cameraStatusListener != null) {
                                    cameraStatusListener.setStatus(progress);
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
        } catch (Exception e) {
            Logger.error("RDTCtrl", "DownloadRun Exception msg = " + e.getMessage() + ", str = " + e.toString());
        } finally {
            // Any shortfall counts as failure, including an exception or a failed read, and
            // nothing is written to the file.
            if (totalRead < this.controller.downloadSize) {
                synchronized (this.controller.camera.getRdtListeners()) {
                    for (int i = 0; i < this.controller.camera.getRdtListeners().size() && i < this.controller.camera.getRdtListeners().size(); i++) {
                        CameraStatusListener listener = this.controller.camera.getRdtListeners().get(i);
                        Logger.debug("RDTCtrl", "DownloadRun Error listener：" + listener);
                        if (listener != null) {
                            // downloading is cleared only when at least one non-null listener
                            // exists.
                            this.controller.downloading = false;
                            listener.reset();
                        }
                    }
                }
            } else {
                try {
                    // Here offset equals totalRead, so exactly the bytes received are written,
                    // replacing any existing file. A write error is only printed, and the
                    // listeners still get setHistory(null).
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(this.controller.downloadPath));
                    bufferedOutputStream.write(this.controller.downloadBuffer, 0, offset);
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (this.controller.camera.getRdtListeners()) {
                    for (int i = 0; i < this.controller.camera.getRdtListeners().size() && i < this.controller.camera.getRdtListeners().size(); i++) {
                        CameraStatusListener listener = this.controller.camera.getRdtListeners().get(i);
                        Logger.debug("RDTCtrl", "[ThreadRDTRead]-listener = " + listener);
                        if (listener != null) {
                            this.controller.downloading = false;
                            listener.setHistory(null);
                        }
                    }
                }
            }
        }
    }
}
