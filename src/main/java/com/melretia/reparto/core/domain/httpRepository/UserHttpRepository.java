package com.melretia.reparto.core.domain.httpRepository;

import com.melretia.reparto.core.domain.User;

public interface UserHttpRepository {

    /**
     * Get a user.
     * @param userId - User id.
     * @param callback - Response parser.
     */
    void getUser(int userId, Callback<User> callback);

    /**
     * Takes a User rather than an id and reports a User back.
     */
    void login(User user, Callback<User> callback);

    /**
     * Both last-day calls report through a String callback.
     */
    void verifyLastDayDeliveries(int userId, CallbackString callback);

    void rejectLastDeliveries(int userId, CallbackString callback);
}
