// Small working replacement for the download SDK's upload-finished step, written from this SDK's
// calls: uploaded rows leave the store, and failed in-memory lines go back to the cache.
package com.tencent.hlyyb.common.report;

final class UploadTask extends PriorityTask {
	private final HalleyAction action;
	private final UploadContext context;

	UploadTask(HalleyAction action, UploadContext context) {
		super(action, (byte) 0);
		this.action = action;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		if (context.records != null) {
			if (!context.success) action.cachedRecords.addAll(0, context.records);
			// Lets the next cached record start the real timer again.
			action.realTimerMissNum.set(0);
		} else {
			if (context.success) RecordStorage.getInstance().delete(context.ids);
			action.uploading = false;
		}
	}
}
