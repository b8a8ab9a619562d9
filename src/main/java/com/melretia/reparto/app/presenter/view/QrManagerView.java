/*
 * Adds no members, so a QR screen's contract is BaseView's alone.
 */
package com.melretia.reparto.app.presenter.view;

public interface QrManagerView extends BaseView {
}
