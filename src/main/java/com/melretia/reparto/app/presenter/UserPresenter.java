/*
 * Binds a UserView like LoginPresenter but declares only QR reading and login.
 */
package com.melretia.reparto.app.presenter;

import com.melretia.reparto.app.presenter.view.UserView;

public interface UserPresenter {

    void setView(UserView view);

    void readedQR(String code);

    void login();

}
