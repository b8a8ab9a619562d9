/*
 * Contract for a UserView presenter covering QR reading, login, checking a user's last-day
 * deliveries with accept or reject replies, and selecting an environment by integer; it does not
 * extend BasePresenter.
 */
package com.melretia.reparto.app.presenter;

import com.melretia.reparto.app.presenter.view.UserView;

public interface LoginPresenter {

    void setView(UserView view);

    public void readedQR(String code);

    void login();

    void verifyLastDayDeliveries(int userId);

    void acceptLastDeliveries();

    void rejectLastDeliveries();

    int getEnvironmentSelected();

    void selectEnvironment(int environmentSelected);

}
