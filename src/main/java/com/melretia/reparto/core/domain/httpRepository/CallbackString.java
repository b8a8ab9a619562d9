/*
 * A Callback fixed to String results, with no added methods.
 */
package com.melretia.reparto.core.domain.httpRepository;

public interface CallbackString extends Callback<String> {
}
