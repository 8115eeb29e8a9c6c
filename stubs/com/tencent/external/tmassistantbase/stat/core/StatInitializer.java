// Stand-in for the assistant SDK's stat setup: the stat backend is the SDK maker's server, reached
// only through StatHttpRequest, so there is nothing to set up here.
package com.tencent.external.tmassistantbase.stat.core;

public class StatInitializer {
    public static void initialize() {
    }
}
