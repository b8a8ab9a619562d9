package com.melretia.reparto.app.presenter;

import com.melretia.reparto.app.presenter.view.BaseView;
import com.melretia.reparto.core.domain.ex.ResponseException;

/**
 * Common contract for presenters. Each gets its view through setView before it calls back.
 */
public interface BasePresenter<T extends BaseView> {

    void setView(T view);

    /**
     * Globalizing common exceptions
     * @param e Exception to be global treatment.
     */
    void globalFail(ResponseException e);

}
