/*
 * BitmapTask configured from an ImgInfo: its data becomes the url and its type is mapped to a
 * thumbnail mode.
 */
package com.tencent.external.tmassistantsdk.notification.task;

import com.tencent.external.tmassistantsdk.notification.protocol.jce.ImgInfo;

public class ImageInfoTask extends BitmapTask {
    public ImageInfoTask(ImgInfo imgInfo) {
        super("", 0);
        if (imgInfo != null) {
            this.url = imgInfo.data;
            // Types 1, 3 and 4 give mode 1, type 2 gives mode 3, and types 5 and 6 give mode 2.
            // Other types keep mode 0 from the super call. A null imgInfo keeps the empty url, so
            // start finishes with -3.
            switch (imgInfo.type) {
                case 1:
                case 3:
                case 4:
                    this.mode = 1;
                    return;
                case 2:
                    this.mode = 3;
                    return;
                case 5:
                case 6:
                    this.mode = 2;
                    return;
                default:
                    return;
            }
        }
    }
}
