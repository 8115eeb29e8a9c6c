// Small working replacement for the assistant SDK's package listener, written from this app's calls.
package com.tencent.external.tmassistantbase.common;

public interface PackageInstallListener {
    /** action 1: the package was added. */
    void onPackageAction(String packageName, int action);
}
