/*
 * A standalone two-method result contract whose fail takes any Exception rather than a
 * ResponseException.
 */
package com.melretia.reparto.core.domain.httpRepository;

public interface CallbackMultipart<T> {

    void success(T t);
    void fail(Exception ex);
}
