// Stand-in for the beacon analytics SDK's UserAction: the real one sends events to its maker's
// backend, which this build has none of, so no event is ever reported.
package com.tencent.beacon.event;

import java.util.Map;

public class UserAction {
    /** Returns whether the event was reported: never, here. */
    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime) {
        return false;
    }
}
