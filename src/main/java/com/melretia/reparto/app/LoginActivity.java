/*
 * Login screen that sends user actions to an injected LoginPresenter and exposes its fields and
 * dialogs to that presenter through UserView. The credentials come from the two text fields via
 * getLoginUser. The QR button launches the ZXing scanner app, or its market page if no app handles
 * the scan intent, and the text of a successful scan goes to readedQR. A long press on the logo
 * opens a single-choice environment dialog whose selection goes to selectEnvironment. disableLogin
 * and enableLogin toggle both buttons together with the loading view.
 */
package com.melretia.reparto.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.melretia.reparto.R;
import com.melretia.reparto.app.presenter.LoginPresenter;
import com.melretia.reparto.app.presenter.view.UserView;
import com.melretia.reparto.core.domain.User;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * There are two onClick methods: the View one handles the buttons, and the DialogInterface one
 * serves only the environment dialog, because the pending-deliveries dialog uses its own anonymous
 * listeners.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener, UserView, View.OnLongClickListener, DialogInterface.OnClickListener {

    public static final String TAG = "LoginActivity";
    /**
     * A custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so
     * onActivityResult cannot confuse it with either.
     */
    public static final int DELIVERY_NOT_PENDDING = 10;

    @InjectView(R.id.login_etUsername)
    private EditText etUsername;
    @InjectView(R.id.login_etPassword)
    private EditText etPassword;
    @InjectView(R.id.login_btn_accept)
    private Button btnAccept;
    @InjectView(R.id.login_btn_go_dibi)
    private Button btnBidi;
    @InjectView(R.id.global_image_logo)
    private ImageView imageLogo;

    @Inject
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btnBidi.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        imageLogo.setOnLongClickListener(this);
        loginPresenter.setView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_accept:
                loginPresenter.login();
                break;
            case R.id.login_btn_go_dibi:
                try {
                    // The ZXing scan action; request code 0 routes its result to the first branch
                    // of onActivityResult.
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    startActivity(marketIntent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode: " + requestCode);
        Log.i(TAG, "resultCode: " + resultCode);
        // Request code 0 belongs to the QR scan started from onClick.
        if (requestCode == 0) {
            // data is only read on success, because it may be null when the scan is cancelled.
            if (resultCode == RESULT_OK) {
                loginPresenter.readedQR(data.getStringExtra("SCAN_RESULT"));
            }
            if (resultCode == RESULT_CANCELED) {
                showMessage("Ha sido cancelado");
            }
        }
        // The delivery screen's result DELIVERY_NOT_PENDDING reports a delivery that is already
        // confirmed.
        if (requestCode == REQUEST_CODE && resultCode == DELIVERY_NOT_PENDDING) {
            showMessage("Entrega ya confirmada");
        }
    }

    @Override
    public void setName(String username) {
        etUsername.setText(username);
    }

    @Override
    public void setPassword(String password) {
        etPassword.setText(password);
    }

    @Override
    public void disableLogin() {
        btnAccept.setEnabled(false);
        btnBidi.setEnabled(false);
        showLoadingView();
    }

    @Override
    public void enableLogin() {
        btnAccept.setEnabled(true);
        btnBidi.setEnabled(true);
        hideLoadingView();
    }

    @Override
    public User getLoginUser() {
        User user = new User();
        user.setUserName(etUsername.getText().toString());
        user.setPassword(etPassword.getText().toString());

        return user;
    }

    @Override
    public void showPendingDeliveries() {
        // The buttons look crossed against the method names: "No" calls acceptLastDeliveries and
        // "Si" calls rejectLastDeliveries. This matches the question, which asks whether to
        // release the old deliveries.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Entregas pendientes!");
        builder.setMessage("Tiene entregas pendientes de dias anteriores.\n¿Desea liberarlas?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        loginPresenter.acceptLastDeliveries();
                    }
                }).setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                loginPresenter.rejectLastDeliveries();
            }
        });
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through one
        // of its two answers.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void emptyUserName() {
        etUsername.setError("Debe incluir su usario");
        etUsername.requestFocus();
    }

    @Override
    public void emptyPassword() {
        etPassword.setError("Debe incluir su contraseña ");
        etPassword.requestFocus();

    }

    @Override
    public boolean onLongClick(View v) {
        // Used as the preselected index into environments_labels; it must be a valid index, or -1
        // for no selection.
        int environmentSelected = loginPresenter.getEnvironmentSelected();
        Log.d(TAG, "environment selected: " + environmentSelected);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Seleccione entorno")
                .setSingleChoiceItems(R.array.environments_labels, environmentSelected, this);
        builder.show();

        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped item in environments_labels. The dialog is dismissed
        // here because a single-choice dialog without buttons otherwise stays open.
        loginPresenter.selectEnvironment(which);
        dialog.dismiss();
    }

}
