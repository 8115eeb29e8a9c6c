/*
 * Interface that declares no methods, so implementing it adds no behavior.
 */
package com.tencent.hlyyb.common.report;

public interface UploadListener {
}
