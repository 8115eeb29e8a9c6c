// Small working replacement for the assistant SDK's stat record group (a JCE struct), written from
// this app's calls; its tags are this build's own, as the maker's server protocol is not in the tree.
package com.tencent.external.tmassistantbase.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class StatItem extends JceStruct {
    public int type = 0;
    static ArrayList<String> recordsDefault = new ArrayList<String>();
    public ArrayList<String> records = null;

    public StatItem() {
    }

    public StatItem(int type, ArrayList<String> records) {
        this.type = type;
        this.records = records;
    }

    public void writeTo(JceOutputStream os) {
        os.write(this.type, 0);
        os.write(this.records, 1);
    }

    public void readFrom(JceInputStream is) {
        this.type = is.read(this.type, 0, true);
        this.records = (ArrayList) is.read(recordsDefault, 1, true);
    }

    static {
        recordsDefault.add("");
    }
}
