package com.zenrilio.app.domain;

/**
 * Result callback of the use cases.
 * Use cases typed with Void report success with null; errors carry the server's message.
 */
public interface UseCaseCallback<T> {

    void onSuccess(T result);

    /**
     * message may be null, for example when a response arrives without a body.
     */
    void onError(String message);
}
