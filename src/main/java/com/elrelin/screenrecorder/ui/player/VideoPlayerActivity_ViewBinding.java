/*
 * Connects the video player screen's views to its activity. The constructor finds each required
 * view under a root view, stores it in the activity's fields and attaches click handlers for mute
 * and back. unbind reverses all of this and may run only once per binding.
 */
package com.elrelin.screenrecorder.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  private View muteView;

  private View backView;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // The lookup root is the window's decor view, so the activity's content must already be set or
    // the required lookups will throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    // This view is both a field and a click target, so it is looked up once and then cast, rather
    // than searched for twice.
    view = Utils.findRequiredView(source, R.id.imgMute, "field 'imgMute' and method 'onSwitchVolumeClick'");
    target.imgMute = Utils.castView(view, R.id.imgMute, "field 'imgMute'", ImageView.class);
    muteView = view;
    // The debouncing listener drops repeat taps that arrive before it re-arms, so a quick double
    // tap does not toggle the volume twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSwitchVolumeClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onBackClick'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.imgMute = null;
    target.progressBar = null;
    target.imgBack = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // handlers after unbinding.
    muteView.setOnClickListener(null);
    muteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
