/*
 * Connects BasicInformation to its layout: the constructor finds the uploadQualifications view in
 * source and sends its debounced clicks to target.testButtonTapped(), and unbind removes that
 * listener and drops both references.
 */
package com.zalrania.nannytap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrania.nannytap.R;

public class BasicInformation_ViewBinding implements Unbinder {
  private BasicInformation target;

  private View view2131362333;

  @UiThread
  public BasicInformation_ViewBinding(final BasicInformation target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.uploadQualifications, "method 'testButtonTapped'");
    view2131362333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testButtonTapped();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362333.setOnClickListener(null);
    view2131362333 = null;
  }
}
