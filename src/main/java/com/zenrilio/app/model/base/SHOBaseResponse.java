package com.zenrilio.app.model.base;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every backend answer comes in.
 * SHOCallback reads and sets the public fields directly: code 0 (or 1337) means success, any
 * other value an error described by message; data holds the typed payload of the call.
 */
public class SHOBaseResponse<T> {

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;

    public SHOBaseResponse() {
    }
}
