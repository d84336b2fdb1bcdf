// Stand-in for the mobile-credential SDK (not served): fragments arriving out of sequence.
package com.mellarel.security.mobileaccess;

public class FrameInvalidFragmentsException extends Exception {
    public FrameInvalidFragmentsException() {
        super("Fragments out of sequence");
    }
}
