// Small working replacement for the assistant SDK's config item (a JCE struct), written from
// this app's calls; its tags are this build's own, as the maker's server protocol is not in the tree.
package com.tencent.external.tmassistantbase.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ConfigItem extends JceStruct {
    /** 1: a packed PushConfig, 2: a packed ActiveProcessConfig. */
    public int type = 0;
    public byte[] configuration = null;

    public void writeTo(JceOutputStream os) {
        os.write(this.type, 0);
        os.write(this.configuration, 1);
    }

    public void readFrom(JceInputStream is) {
        this.type = is.read(this.type, 0, true);
        this.configuration = is.read(this.configuration, 1, true);
    }
}
