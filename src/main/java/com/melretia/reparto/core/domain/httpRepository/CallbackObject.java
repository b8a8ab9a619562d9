/*
 * A Callback fixed to Object results, as the delivery count calls use.
 */
package com.melretia.reparto.core.domain.httpRepository;

public interface CallbackObject extends Callback<Object> {
}
