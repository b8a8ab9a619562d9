/*
 * Assigns scanned codes to the session user. Each code is a prefix and a value joined by a hyphen:
 * "D" assigns a delivery through addDelivery and "R" assigns a roadmap through addRoadMap. Results
 * and errors are shown only as messages on the view.
 */
package com.melretia.reparto.app.presenter.impl;

import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.app.presenter.QRManagerPresenter;
import com.melretia.reparto.app.presenter.view.QrManagerView;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.ex.ResponseException;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.service.QrManagerService;
import com.melretia.reparto.core.service.UserService;

public class QRManagerPresenterImpl extends BasePresenterImpl<QrManagerView> implements QRManagerPresenter {

    @Inject
    private UserService userService;

    @Inject
    private QrManagerService qrManagerService;

    @Override
    public void readedQR(String bidi) {
        Log.i("BIDI: ", bidi);
        // For example, "R-45" assigns roadmap "45". A code that does not split into exactly two
        // parts is rejected, and a prefix other than D or R is silently ignored.
        String [] code   = bidi.split("-");
        if (code.length != 2){
            view.showMessage("Código QR no reconocido");
        }
        else{
            //Identifica si es una entrega o una hoja de reparto
            if (code[0].equals("D"))
                //Añadimos una entrega
                addDelivery(code[1]);
            else if (code[0].equals("R")){
                //Añadimos ruta
                qrManagerService.addRoadMap(userService.getSessionUserId(), code[1], new Callback<Roadmap>() {
                    @Override
                    public void success(Roadmap data) {
                        // A positive id means the roadmap was assigned; any other id reports
                        // failure.
                        if (data.getId() > 0)
                            view.showMessage("Se ha asginado la hoja de ruta");
                        else
                            view.showMessage("No se ha podido asignar");
                    }

                    @Override
                    public void fail(ResponseException error) {
                        globalFail(error);
                    }
                });
            }

        }
    }

    @Override
    public void addDelivery(String deliveyCode) {
        qrManagerService.addDelivery(userService.getSessionUserId(), deliveyCode, new CallbackString() {
            @Override
            public void success(String data) {
                // A reply other than "true" is shown as is, as the server's explanation.
                if (data.equals("true")){
                    view.showMessage("Entrega asignada");
                }
                else
                    view.showMessage(data);
            }

            @Override
            public void fail(ResponseException error) {
                globalFail(error);
            }
        });
    }
}
