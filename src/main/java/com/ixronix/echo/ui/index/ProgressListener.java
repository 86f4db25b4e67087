/*
 * Callback for transfer progress updates and a final completion notice.
 */
package com.ixronix.echo.ui.index;

public interface ProgressListener {
  void onProgress(int downloading, int range, long beginConnect, long endConnect, long transfer);

  void onFinish();
}
