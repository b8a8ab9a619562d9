/*
 * Shared base for presenters: it holds the attached view and turns a failed server response into a
 * view reaction chosen by its status code.
 */
package com.melretia.reparto.app.presenter.impl;

import com.melretia.reparto.app.presenter.BasePresenter;
import com.melretia.reparto.app.presenter.view.BaseView;
import com.melretia.reparto.core.domain.ex.ResponseException;

public class BasePresenterImpl<T extends BaseView> implements BasePresenter<T> {

    /**
     * Set through setView; every method here and in subclasses calls the view without a null
     * check, so setView must run first.
     */
    protected T view;

    @Override
    public void setView(T view) {
        this.view = view;
    }

    @Override
    public void globalFail(ResponseException error) {
        // 409 asks the view for an update, 0 is reported as no server response, 401 also ends the
        // session, and any other code shows a generic server error.
        if (error.getCode() == 409) {
            view.needUpdate();
        } else if (error.getCode() == 0) {
            view.showMessage("No hay respuesta del servidor!!");
        } else if (error.getCode() == 401) {
            view.showMessage("Acceso expirado, vuelva a acceder a la aplicaci\u00f3n");
            view.sessionLost();
        } else {
            view.showMessage("Error del servidor!!");
        }
    }

}
