/*
 * Callback receiving a float progress value on each progress update.
 */
package com.draleren.materialishprogress;

public interface ProgressListener {
  public void onProgress(float progress);
}
