// Small working replacement for the push SDK's stream helpers, written from this app's calls: the
// assistant SDK's StreamUtil, which holds the code.
package com.tencent.external.tmassistantsdk.notification.util;

import com.tencent.external.tmassistantbase.util.StreamUtil;

public class StreamUtils extends StreamUtil {
}
