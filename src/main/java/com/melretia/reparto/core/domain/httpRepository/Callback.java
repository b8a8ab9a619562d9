/*
 * Asynchronous result contract: success receives the parsed value, fail receives a
 * ResponseException.
 */
package com.melretia.reparto.core.domain.httpRepository;

import com.melretia.reparto.core.domain.ex.ResponseException;

public interface Callback<T> {

    void success(T t);

    void fail(ResponseException ex);

}
