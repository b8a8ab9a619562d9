/*
 * A screen where the user types a delivery code and presses accept. Codes shorter than four
 * characters get an error on the field right away, and longer ones go to the injected
 * SearchDeliveryPresenter. The presenter reads the code back through getCode and reports through
 * setSearchError and the button enable and disable methods.
 */
package com.melretia.reparto.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.inject.Inject;
import com.melretia.reparto.R;
import com.melretia.reparto.app.presenter.SearchDeliveryPresenter;
import com.melretia.reparto.app.presenter.view.SearchDeliveryView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_search_delivery)
public class SearchSearchDeliveryActivity extends BaseActivity implements View.OnClickListener, SearchDeliveryView {

    @InjectView(R.id.search_delivery_btn_accept)
    private Button btnAccept;

    @InjectView(R.id.search_delivery_et_code)
    private EditText etCode;

    @Inject
    private SearchDeliveryPresenter searchDeliveryPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnAccept.setOnClickListener(this);
        // A click can only arrive after onCreate returns, so by then the presenter already has
        // this view.
        searchDeliveryPresenter.setView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_delivery_btn_accept: {
                // The check counts characters, so "123" (length 3) shows the length error and
                // never reaches the presenter, while "1234" (length 4) does.
                if (etCode.getText().length() < 4) {
                    setLengthError();
                } else {
                    searchDeliveryPresenter.getDeliveryByCode();
                }

                break;
            }

            default:
                break;
        }

    }

    @Override
    public void setLengthError() {
        etCode.setError(getResources().getString(R.string.txt_error_more_length));
    }

    @Override
    public String getCode() {
        return etCode.getText().toString();
    }

    @Override
    public void setSearchError(String error) {
        // This replaces any error already on the field, including the local length error.
        etCode.setError(error);
    }

    @Override
    public void disableButton() {
        btnAccept.setEnabled(false);
    }

    @Override
    public void enableButton() {
        btnAccept.setEnabled(true);
    }
}
