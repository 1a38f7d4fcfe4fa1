/*
 * Holds the code and message of a failed reply; its toString is what ServerResponse's toString
 * prints for the error part.
 */
package com.fenrozo.babywatch2.api.module;

/** The error object of a failed ServerResponse. */
public class CommomError {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CommomError{code=" + code + ", message='" + message + "'}";
    }
}
