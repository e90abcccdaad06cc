/*
 * Single-method callback through which the file path of a detected screenshot is passed on.
 */
package com.belbetor.sgws;

public interface IScreenshotCallback {
    void screenshotTaken(String path);
}
