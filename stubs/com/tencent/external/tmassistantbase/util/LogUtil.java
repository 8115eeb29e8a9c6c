// Small working replacement for the assistant SDK's LogUtil, written from this app's calls: the same
// logger as TMLog, with the long names the push code also uses (all inherited).
package com.tencent.external.tmassistantbase.util;

public class LogUtil extends TMLog {
}
