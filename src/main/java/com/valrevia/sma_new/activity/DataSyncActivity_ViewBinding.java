/*
 * Finds the two status views DataSyncActivity uses, assigns them to its fields, and clears them
 * again on unbind.
 */
package com.valrevia.sma_new.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.sma_new.R;

public class DataSyncActivity_ViewBinding implements Unbinder {
  private DataSyncActivity target;

  public DataSyncActivity_ViewBinding(DataSyncActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DataSyncActivity_ViewBinding(DataSyncActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.tvDownloadDes = Utils.findRequiredViewAsType(source, R.id.tv_download_des, "field 'tvDownloadDes'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DataSyncActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDownloadDes = null;
    target.progressBar = null;
  }
}
