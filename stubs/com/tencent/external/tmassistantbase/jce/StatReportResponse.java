// Small working replacement for the assistant SDK's stat report answer (a JCE struct), written from
// this app's calls; its tags are this build's own, as the maker's server protocol is not in the tree.
package com.tencent.external.tmassistantbase.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StatReportResponse extends JceStruct {
    public int ret = 0;

    public void writeTo(JceOutputStream os) {
        os.write(this.ret, 0);
    }

    public void readFrom(JceInputStream is) {
        this.ret = is.read(this.ret, 0, true);
    }
}
