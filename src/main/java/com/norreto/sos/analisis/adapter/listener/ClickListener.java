/*
 * Wraps a click so the callback receives the row position fixed when the listener was built,
 * together with the clicked view.
 */
package com.norreto.sos.analisis.adapter.listener;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

  final ClickCallback callback;
  final int position;

  public ClickListener(ClickCallback callback, int position) {
    this.callback = callback;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    callback.onItemClick(position, v);
  }

  public interface ClickCallback {

    void onItemClick(int position, View v);
  }
}
