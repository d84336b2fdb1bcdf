// Stand-in for Firebase instance ids (not served): the app instance's id and its messaging token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
