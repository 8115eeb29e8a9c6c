// Small working replacement for the assistant SDK's request envelope (a JCE struct), written from
// this app's calls; its tags are this build's own, as the maker's server protocol is not in the tree.
package com.tencent.external.tmassistantbase.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Request extends JceStruct {
    public byte[] body = null;

    public void writeTo(JceOutputStream os) {
        os.write(this.body, 0);
    }

    public void readFrom(JceInputStream is) {
        this.body = is.read(this.body, 0, true);
    }
}
