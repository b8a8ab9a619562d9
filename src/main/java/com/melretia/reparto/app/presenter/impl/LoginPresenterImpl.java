/*
 * Runs the login screen. login checks that the user name and password are non-empty and that
 * internet is available, then calls userService.login with this presenter as the callback. success
 * downloads the incidence list in the background, saves the session and stores the user's
 * assignment and roadmap flags. It then either checks for previous-day deliveries or routes
 * straight on. startNewActivity picks the next screen from those two flags, which only success
 * sets, so acceptLastDeliveries and rejectLastDeliveries rely on a prior successful login.
 * readedQR is a separate anonymous path that opens a delivery by its code.
 */
package com.melretia.reparto.app.presenter.impl;

import android.content.Intent;
import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.R;
import com.melretia.reparto.app.DeliveryActivity;
import com.melretia.reparto.app.DeliveryListActivity;
import com.melretia.reparto.app.QRManagerActivity;
import com.melretia.reparto.app.RoadmapListActivity;
import com.melretia.reparto.app.presenter.LoginPresenter;
import com.melretia.reparto.app.presenter.view.UserView;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.Incidence;
import com.melretia.reparto.core.domain.User;
import com.melretia.reparto.core.domain.ex.ResponseException;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.service.ConnectionService;
import com.melretia.reparto.core.service.UserService;

import java.util.List;

import roboguice.inject.InjectResource;

public class LoginPresenterImpl extends BasePresenterImpl<UserView> implements LoginPresenter, Callback<User> {

    public static final String TAG = "LoginPresenterImpl";

    /**
     * Indexed by the dialog choice in selectEnvironment.
     */
    @InjectResource(R.array.environments_values)
    private String [] environmentOptions;

    @Inject
    private UserService userService;

    @Inject
    private ConnectionService connectionService;

    /**
     * Both false until success assigns them, which routes startNewActivity to the QR manager.
     */
    private boolean allowAssignment,allowShowRoadMap;

    @Override
    public void setView(UserView mView) {
        view = mView;
    }

    @Override
    public void login() {
        User user = view.getLoginUser();
        // The user name is checked before the password, so only the first empty field is reported.
        if (user.getUserName().length() <= 0){
            view.emptyUserName();
        }
        else{
            if (user.getPassword().length() <= 0) {
                view.emptyPassword();
            }
            else{
                if (connectionService.isInternetAvailable()){
                    // The button stays disabled during the request; success and fail both
                    // re-enable it.
                    view.disableLogin();
                    userService.login(user, this);
                }
                else{
                    view.enableLogin();
                    view.showMessage("No hay conexión a internet");
                }
            }
        }
    }

    @Override
    public void readedQR(String bidi) {
        // The anonymous session is saved before the code is checked, so even a rejected code
        // leaves it in place.
        userService.saveAnonymousSession();
        Intent intent = new Intent(view.getContext(), DeliveryActivity.class);
        // The code must split into exactly two parts: "D-123" opens DeliveryActivity with code
        // "123" and id 0, while "D-1-2" has three parts and is rejected. Two-part codes with any
        // other prefix do nothing.
        String [] code = bidi.split("-");
        if (code.length != 2)
            view.showMessage("Código QR no reconocido");
        else{
            if (code[0].equals("D")){
                Delivery d = new Delivery();
                d.setId(0);
                d.setCode(code[1]);
                intent.putExtra("delivery",d);
                view.startActivityIntentForResult(intent);
            }
        }
    }

    @Override
    public void rejectLastDeliveries() {
        // The unassign request is not awaited. startNewActivity runs at once, so its message may
        // appear after navigation.
        userService.rejectLastDeliveries(userService.getSessionUserId(), new CallbackString() {
            @Override
            public void success(String data) {
                if (data.equals("true"))
                    view.showMessage("Se han desasignado las entregas");
            }

            @Override
            public void fail(ResponseException error) {
                globalFail(error);
            }
        });
        startNewActivity();
    }

    @Override
    public void acceptLastDeliveries() {
        startNewActivity();
    }

    @Override
    public void selectEnvironment(int which) {
        // which must be a valid index into environmentOptions, or ArrayIndexOutOfBoundsException
        // is thrown; the value and its index are stored together.
        String ambiente = environmentOptions[which];
        this.userService.setEnvironmentSelected(ambiente, which);
        Log.d(TAG,"Environment selected "+ambiente+" index "+which);
    }

    @Override
    public int getEnvironmentSelected() {
        return this.userService.getEnvironmentSelected();
    }

    private void startNewActivity(){
        // Assignment plus roadmap opens RoadmapListActivity; assignment alone opens
        // DeliveryListActivity; no assignment opens QRManagerActivity, which receives the roadmap
        // flag.
        if (allowAssignment){
            if (allowShowRoadMap) {
                view.startActivity(RoadmapListActivity.class);
            } else {
                Intent intent = DeliveryListActivity.getLaunchIntent(view.getContext());
                view.startActivityIntent(intent);
            }
        }
        else {
            Intent intent = QRManagerActivity.getLaunchIntent(view.getContext(),allowShowRoadMap);
            view.startActivityIntent(intent);
        }
    }

    @Override
    public void success(User user) {
        // Any exception, for example a null delivery center, is caught here. It re-enables login,
        // shows an error and skips navigation.
        try {
            //Agrego las listas de incidencias
            addOrUpdateIncidenceList();

            //datos de sesion
            userService.saveDataSession(user);
            // The flags are stored before routing because startNewActivity reads them.
            allowAssignment = user.getDeliveryCenter().isAllowAssignment();
            allowShowRoadMap = user.isAllowShowRoadMap();

            //Verificamos si tiene entregas del dia anterior
            if (!allowAssignment){
                verifyLastDayDeliveries(user.getId());
            }
            else
                startNewActivity();

            view.enableLogin();
        } catch (Exception e){
            view.enableLogin();
            view.showMessage("ERROR EN EL REGISTRO");
            Log.e(TAG,"Login success but: "+e.getMessage(),e);
        }
    }

    private void addOrUpdateIncidenceList(){
            // The download is not awaited, so login continues. A failure is only logged and the
            // stored list is left as it was.
            userService.downloadIncidentList(new CallbackList<Incidence>() {
                @Override
                public void success(List<Incidence> data) {
                   userService.updateIncidentList(data);
                }

                @Override
                public void fail(ResponseException error) {
                    Log.e(TAG,"Error al actualizar las listas de incidencias: "+error.getMessage());
                }
            });
    }

    @Override
    public void verifyLastDayDeliveries(int userId) {
        userService.verifyLastDayDeliveries(userId, new CallbackString() {
            @Override
            public void success(String data) {
                // With the constant first, a null reply counts as not "true". A "true" reply shows
                // the pending deliveries instead of navigating.
                if ("true".equals(data)){
                    view.showPendingDeliveries();
                }
                else{
                    startNewActivity();
                }
            }

            @Override
            public void fail(ResponseException error) {
                globalFail(error);
            }
        });
    }

    @Override
    public void fail(ResponseException error) {
        // Re-enables login so the user can retry after any failure.
        view.enableLogin();
        Log.e(TAG,"Login fail: "+error.getCode());
        globalFail(error);
    }
}
