/*
 * Shows a permission-rationale prompt built from a custom layout. The constructor inflates the
 * layout once into an AlertDialog.Builder, and chained setters write text and click listeners into
 * that view. show() detaches the view from any earlier dialog, then creates and displays a new
 * one. Each button runs its listener, then dismisses that dialog.
 */
package com.elrelin.screenrecorder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrelin.screenrecorder.R;

public class PermissionRationaleDialog {

  Context context;
  AlertDialog.Builder builder;

  /**
   * Null until show() first runs; holds the latest dialog, which the button handlers dismiss.
   */
  AlertDialog dialog;

  View contentView;

  public interface OkListener {
    void onClick();
  }

  public interface CancelListener {
    void onClick();
  }

  public PermissionRationaleDialog(Context c) {
    this.context = c;
    builder = new AlertDialog.Builder(context);
    inflateView();
  }

  private void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  private void inflateView() {
    // The contentView check turns the repeat calls from newInstance and show into no-ops, so text
    // and listeners already set are kept.
    if (builder != null  && contentView == null) {
      contentView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_rationale, null);
      builder.setView(contentView);
    }
  }

  private void onOkClicked(OkListener okListener, View v) {
    okListener.onClick();
    dismissDialog();
  }

  private void onCancelClicked(CancelListener cancelListener, View v) {
    cancelListener.onClick();
    dismissDialog();
  }

  public static PermissionRationaleDialog newInstance(Context c) {
    PermissionRationaleDialog dialog = new PermissionRationaleDialog(c);
    dialog.inflateView();
    return dialog;
  }

  /**
   * The Boolean is unboxed for the builder, so passing null throws NullPointerException.
   */
  public PermissionRationaleDialog setCancelable(Boolean isCancelable) {
    if(builder != null) {
      builder.setCancelable(isCancelable);
    }
    return this;
  }

  public PermissionRationaleDialog setOkListener(OkListener okListener) {
    if(contentView != null) {
      TextView button_ok = contentView.findViewById(R.id.btn_ok);
      button_ok.setOnClickListener(v -> onOkClicked(okListener, v));
    }
    return this;
  }

  public PermissionRationaleDialog setMessage(String message) {
    if(contentView != null) {
      TextView tv_message = contentView.findViewById(R.id.tv_message);
      tv_message.setText(message);
    }
    return this;
  }


  public PermissionRationaleDialog setCancelListener(CancelListener cancelListener) {
    if (contentView != null) {
      TextView tv_cancel = contentView.findViewById(R.id.btn_cancel);
      tv_cancel.setOnClickListener(v -> onCancelClicked(cancelListener, v));
    }
    return this;
  }

  public PermissionRationaleDialog setOkText(String okText) {
    if (contentView != null) {
      TextView btn_ok = contentView.findViewById(R.id.btn_ok);
      btn_ok.setText(okText);
    }
    return this;
  }

  public PermissionRationaleDialog setTitle(String title) {
    if(contentView != null) {
      TextView tv_title = contentView.findViewById(R.id.tv_title);
      tv_title.setText(title);
    }
    return this;
  }

  public void show() {
    // After a previous show, the view still sits in the old dialog and must be removed before a
    // new dialog can take it. On the first show getParent() is null, so the cast call throws and
    // the catch carries on.
    try {
      //noinspection ConstantConditions
      if (contentView != null)
        ((ViewGroup) contentView.getParent()).removeView(contentView);
      inflateView();
    } catch (NullPointerException e) {
      inflateView();
    }

    dialog = builder.create();
    // Requested before dialog.show(), since window features must be set before content is added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (dialog.getWindow() != null) {
      // Wrap-content size and a transparent window background let the layout's own bounds and
      // background form the visible dialog.
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    dialog.show();
  }
}
