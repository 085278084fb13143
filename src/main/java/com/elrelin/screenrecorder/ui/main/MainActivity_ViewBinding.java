/*
 * Binds MainActivity to its drawer, navigation view, toolbar, three menu labels and tutorial
 * panel. It routes four taps, on the video, photo and settings labels and on the tutorial OK
 * button, to onVideoClick, onScreenshotClick, onSettingsClick and onTutorialOkClick. The three
 * labels are both stored on the activity and clickable, so each is found once and then cast. The
 * OK button is only clickable and never stored on the activity. unbind reverses all of this, once.
 */
package com.elrelin.screenrecorder.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrelin.screenrecorder.R;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tvVideoView;

  private View tvPhotoView;

  private View tvSettingsView;

  private View btnOkView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawingViewMain, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'mNavigationView'", NavigationView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView and throws with the quoted description if it is not.
    view = Utils.findRequiredView(source, R.id.tvVideo, "field 'tvVideo' and method 'onVideoClick'");
    target.tvVideo = Utils.castView(view, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    tvVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoClick();
      }
    });
    // Taps on the photo label go to onScreenshotClick.
    view = Utils.findRequiredView(source, R.id.tvPhoto, "field 'tvPhoto' and method 'onScreenshotClick'");
    target.tvPhoto = Utils.castView(view, R.id.tvPhoto, "field 'tvPhoto'", TextView.class);
    tvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScreenshotClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSettings, "field 'tvSettings' and method 'onSettingsClick'");
    target.tvSettings = Utils.castView(view, R.id.tvSettings, "field 'tvSettings'", TextView.class);
    tvSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsClick();
      }
    });
    target.tutorialContainer = Utils.findRequiredViewAsType(source, R.id.tutorialContainer, "field 'tutorialContainer'", ConstraintLayout.class);
    // btnOk gets no activity field; its view is kept here only so the listener can be removed in
    // unbind.
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onTutorialOkClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTutorialOkClick();
      }
    });
  }

  /**
   * Clears seven activity fields and four listeners; a second call throws because target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mToolbar = null;
    target.tvVideo = null;
    target.tvPhoto = null;
    target.tvSettings = null;
    target.tutorialContainer = null;

    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
    tvPhotoView.setOnClickListener(null);
    tvPhotoView = null;
    tvSettingsView.setOnClickListener(null);
    tvSettingsView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
