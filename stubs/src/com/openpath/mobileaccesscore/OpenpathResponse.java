// Stand-in for the Openpath mobile access SDK (not served): the common part of the SDK's responses: an error or none.
package com.openpath.mobileaccesscore;

public class OpenpathResponse {
    public OpenpathError error;

    public boolean hasError() {
        return error != null;
    }

    /** An SDK error: its message and the exception behind it. */
    public static class OpenpathError {
        public final String message;
        public final Exception exception;

        public OpenpathError(String message, Exception exception) {
            this.message = message;
            this.exception = exception;
        }

        @Override
        public String toString() {
            return message;
        }
    }
}
