package com.tencent.hlyyb.common.report;

import static org.junit.Assert.assertEquals;

import com.tencent.hlyyb.common.blacklist.TaskManager;
import com.tencent.hlyyb.common.report.upload.LogUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

	/** A cached batch sent while a stored batch still waits in the upload pool: each reports to its own caller. */
	@Test
	public void eachUploadReportsToItsOwnCaller() throws Exception {
		CountDownLatch hold = new CountDownLatch(1);
		for (int i = 0; i < 2; i++) { // both pool threads busy, so the uploads wait in its queue
			TaskManager.getInstance().getExecutor().execute(() -> {
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
			});
		}
		List<Object> reported = Collections.synchronizedList(new ArrayList<>());
		UploadCallback recorder = new UploadCallback(null) {
			@Override
			public void onUploadFinished(boolean data, Object extras) {
				reported.add(extras);
			}
		};
		LogUploader uploader = new LogUploader();
		uploader.send(new byte[] {1}, 1, true, false, "stored", recorder);
		uploader.send(new byte[] {2}, 1, true, true, "cached", recorder);
		hold.countDown();
		for (int i = 0; i < 100 && reported.size() < 2; i++) Thread.sleep(50);
		assertEquals(2, reported.size());
		assertEquals(new HashSet<>(Arrays.asList("stored", "cached")), new HashSet<>(reported));
	}
}
