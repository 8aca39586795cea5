package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevik.ui.dialog.BaseDialog;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.todo.TodoContent;

public class ToDoTimeSetDialog extends BaseDialog {

  TodoContent contentHolder;
  @BindView(R.id.frame_layout)
  FrameLayout mFrameLayout;

  public ToDoTimeSetDialog(Context context) {
    super(context, true, R.style.DialogTheme_Handle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.todo_button_manager_base_layout);
    // Binding must follow setContentView, since the frame layout exists only after the layout is
    // inflated.
    ButterKnife.bind(this);
    getWindow().setGravity(Gravity.BOTTOM);
    setScaleParent(false);
    setCanceledOnTouchOutside(true);
  }

  /**
   * 显示Dialog
   */
  public void showDialog(TodoContent content) {
    // mFrameLayout stays null until onCreate runs, which happens on the first show.
    if (mFrameLayout != null) {
      mFrameLayout.removeAllViews();
    }
    this.contentHolder = content;
    try {
      // Any Throwable from show is swallowed, so the caller gets no signal that the dialog did not
      // appear.
      super.show();
    } catch (Throwable ex) {
      // ignore
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (mFrameLayout != null) {
      mFrameLayout.removeAllViews();
    }
    // The frame is emptied before the base handling and the content is notified after it.
    super.onDismiss(dialog);
    if (contentHolder != null) {
      contentHolder.onDismiss();
    }
  }

  @Override
  public void onShow(DialogInterface dialog) {
    super.onShow(dialog);
    if (contentHolder != null && mFrameLayout != null) {
      // Clearing first detaches the content view left from an earlier show; adding a view that
      // still has a parent throws IllegalStateException.
      mFrameLayout.removeAllViews();
      mFrameLayout.addView(contentHolder.getView());
      contentHolder.getView().setOnClickListener(new DismissClickListener(this));
    }
  }
}
