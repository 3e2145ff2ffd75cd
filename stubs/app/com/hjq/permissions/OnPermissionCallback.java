package com.hjq.permissions;

import java.util.List;

/** Stand-in for the permission library (not served by any registry): the answer to a request. */
public interface OnPermissionCallback {

    /** Granted ones; all is true when every asked permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Denied ones; never is true when the user asked not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
