/*
 * Login view contract: the presenter reads the login User, flags an empty name or password,
 * toggles login and fills in name and password.
 */
package com.melretia.reparto.app.presenter.view;

import android.content.Context;

import com.melretia.reparto.core.domain.User;

public interface UserView extends  BaseView {

  User getLoginUser();

  void setName(String value);

  Context getContext();

  void disableLogin();

  void enableLogin();

  void emptyUserName();

  void emptyPassword();

  void setPassword(String password);

  void showPendingDeliveries();
}
