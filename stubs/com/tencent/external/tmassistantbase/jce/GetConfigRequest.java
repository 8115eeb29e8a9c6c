// Small working replacement for the assistant SDK's config request (a JCE struct), written from
// this app's calls; its tags are this build's own, as the maker's server protocol is not in the tree.
package com.tencent.external.tmassistantbase.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetConfigRequest extends JceStruct {
    static ArrayList<Integer> typeListDefault = new ArrayList<Integer>();
    public ArrayList<Integer> typeList = null;

    public void writeTo(JceOutputStream os) {
        os.write(this.typeList, 0);
    }

    public void readFrom(JceInputStream is) {
        this.typeList = (ArrayList) is.read(typeListDefault, 0, true);
    }

    static {
        typeListDefault.add(Integer.valueOf(0));
    }
}
