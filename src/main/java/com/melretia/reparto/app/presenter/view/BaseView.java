package com.melretia.reparto.app.presenter.view;

import android.content.Context;
import android.content.Intent;

/**
 * Contract every screen offers its presenter. The sub-interfaces add calls for their own screen.
 */
public interface BaseView {

  void setCodeResults(int code);

  void showLoadingView();

  void hideLoadingView();

  void showMessage(String message);

  /**
   * Same as showMessage(String), but the message is shown only when canShow is true.
   */
  void showMessage(String message, boolean canShow);

  void startActivity(Class<?> cls);

  void startActivityIntent(Intent intent);

  void startActivityIntentForResult(Intent intent);

  void showDialog(String message);

  Context getContext();

  void needUpdate();

  void needUploadApp();

  void finishOkResult();

  void sessionLost();

}
