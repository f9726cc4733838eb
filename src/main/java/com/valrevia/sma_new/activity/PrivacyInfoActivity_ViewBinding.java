/*
 * Binds the content TextView of PrivacyInfoActivity under a given root view and clears it again on
 * unbind.
 */
package com.valrevia.sma_new.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.sma_new.R;

public class PrivacyInfoActivity_ViewBinding implements Unbinder {
  private PrivacyInfoActivity target;

  public PrivacyInfoActivity_ViewBinding(PrivacyInfoActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyInfoActivity_ViewBinding(PrivacyInfoActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyInfoActivity target = this.target;
    // Unbinding a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
