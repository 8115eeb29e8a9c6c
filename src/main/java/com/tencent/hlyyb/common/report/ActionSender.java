/*
 * Abstract sender that transmits a byte payload and reports through UploadCallback.
 */
package com.tencent.hlyyb.common.report;

public abstract class ActionSender {
	public abstract boolean send(byte[] data, int dataLen, boolean keepAlive, boolean needDecode, Object sender, UploadCallback callback);
}
