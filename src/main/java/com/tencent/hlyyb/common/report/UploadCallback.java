/*
 * Receives the upload result, stores it on the UploadContext passed as extras, then posts an
 * UploadTask at the front of the action's queue.
 */
package com.tencent.hlyyb.common.report;

import com.tencent.hlyyb.common.util.Logger;

public class UploadCallback {
	final HalleyAction action;
	
	UploadCallback(HalleyAction act) {
		action = act;
	}
	
    public void onUploadFinished(boolean data, Object extras) {
    	// extras must be an UploadContext, otherwise this cast throws.
    	UploadContext context = (UploadContext)extras;
    	
    	context.success = data;
    	
    	Logger.info("halley-cloud-HalleyAction", "reportUploadFinishCallback..ret:" + data);
    	
		new UploadTask(action, context).postTask(true);
    }
}
