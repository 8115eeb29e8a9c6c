// Small working replacement for the app store's open-SDK call parameters, written from this app's
// calls.
package com.tencent.external.tmassistantsdk;

public class TMAssistantCallYYBParamStruct {
    public String via;
}
