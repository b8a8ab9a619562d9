/*
 * A Callback fixed to list results; success is redeclared with the List type.
 */
package com.melretia.reparto.core.domain.httpRepository;

import java.util.List;

public interface CallbackList<T> extends Callback<List<T>> {

    void success(List<T> list);

}
