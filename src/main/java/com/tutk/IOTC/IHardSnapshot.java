/*
 * Declares one snapshot call that a display implements to write its current picture to a file.
 */
package com.tutk.IOTC;

/**
 * Saves the picture on show as a JPEG at path, at most maxSize bytes, scaled to width x height.
 * Returns whether a file was written.
 */
public interface IHardSnapshot {
    boolean hardSnapshot(String path, long maxSize, int width, int height);
}
