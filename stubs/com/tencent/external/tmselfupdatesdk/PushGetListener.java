// Small working replacement for the self-update SDK's push fetch listener, written from this app's
// calls, which call nothing on it.
package com.tencent.external.tmselfupdatesdk;

public interface PushGetListener {
}
