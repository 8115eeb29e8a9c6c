// Small working replacement for the assistant SDK's stat report (a JCE struct), written from
// this app's calls; its tags are this build's own, as the maker's server protocol is not in the tree.
package com.tencent.external.tmassistantbase.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class StatReportRequest extends JceStruct {
    static ArrayList<StatItem> dataDefault = new ArrayList<StatItem>();
    public ArrayList<StatItem> data = null;

    public void writeTo(JceOutputStream os) {
        os.write(this.data, 0);
    }

    public void readFrom(JceInputStream is) {
        this.data = (ArrayList) is.read(dataDefault, 0, true);
    }

    static {
        dataDefault.add(new StatItem());
    }
}
