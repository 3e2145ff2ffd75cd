/*
 * Binds and clears PluralSelectActivity's RecyclerView field by view id. The one-argument
 * constructor looks the view up from the activity's window. unbind nulls that field and may be
 * called only once.
 */
package com.talneno.cy.ui.activity.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talneno.cy.R;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public final class PluralSelectActivity_ViewBinding implements Unbinder {
  private PluralSelectActivity target;

  @UiThread
  public PluralSelectActivity_ViewBinding(PluralSelectActivity target) {
    // Uses the window's decor view as the root, so the view must exist before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluralSelectActivity_ViewBinding(PluralSelectActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PluralSelectActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
