/*
 * Attaches PhotoFragment's recycler, its CustomSwipeRefreshLayout and the empty-state text by id
 * from the fragment's view, and unbind clears the same three fields. No click handlers are set
 * here. Every lookup is required, so a missing or mistyped view throws during binding, and calling
 * unbind twice throws IllegalStateException.
 */
package com.elrelin.screenrecorder.ui.photo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.view.CustomSwipeRefreshLayout;

public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  @UiThread
  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPhoto, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefPhoto = Utils.findRequiredViewAsType(source, R.id.swipeRefPhoto, "field 'mSwipeRefPhoto'", CustomSwipeRefreshLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefPhoto = null;
    target.mTvEmpty = null;
  }
}
