// Small working replacement for the assistant SDK's download error codes, written from this app's
// calls: only the base that TMSelfUpdateErrorCode extends.
package com.tencent.external.tmassistantbase.common.download;

public class TMAssistantDownloadErrorCode {
}
