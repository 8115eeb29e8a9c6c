// Small working replacement for OkGo 2.x's FileCallback, written from this app's calls: saves the
// reply into the external storage "download" folder under the url's last path segment, reporting
// downloadProgress on the main thread as it goes.
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final File folder;

    public FileCallback() {
        folder = new File(Environment.getExternalStorageDirectory(), "download");
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        List<String> segments = response.request().url().pathSegments();
        // The name comes only from the url's last path segment; OkGo 2.x's FileCallback first
        // takes a file name from a Content-Disposition header when the reply has one.
        String name = segments.get(segments.size() - 1);
        if (name.isEmpty()) name = "download_" + System.currentTimeMillis();
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot create " + folder);
        File file = new File(folder, name);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long start = System.currentTimeMillis();
        long lastReport = 0;
        long current = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS || current == total) {
                    lastReport = now;
                    final long size = current;
                    final long speed = size * 1000 / Math.max(1, now - start);
                    OkGo.getInstance().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgress(size, total, (float) size / total, speed);
                        }
                    });
                }
            }
        }
        return file;
    }
}
