// Small working replacement for the app store's second open-SDK bridge, written from this app's
// calls: the same check as TMAssistantCallYYB_V1, which holds the code.
package com.tencent.external.tmassistantsdk;

public class TMAssistantCallYYB_V2 extends TMAssistantCallYYB_V1 {
    private static final TMAssistantCallYYB_V2 instance = new TMAssistantCallYYB_V2();

    public static TMAssistantCallYYB_V2 getInstance() {
        return instance;
    }
}
