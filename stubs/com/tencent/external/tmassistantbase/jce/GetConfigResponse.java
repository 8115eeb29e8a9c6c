// Small working replacement for the assistant SDK's config response (a JCE struct), written from
// this app's calls; its tags are this build's own, as the maker's server protocol is not in the tree.
package com.tencent.external.tmassistantbase.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetConfigResponse extends JceStruct {
    public int ret = 0;
    static ArrayList<ConfigItem> settingListDefault = new ArrayList<ConfigItem>();
    public ArrayList<ConfigItem> settingList = null;

    public void writeTo(JceOutputStream os) {
        os.write(this.ret, 0);
        os.write(this.settingList, 1);
    }

    public void readFrom(JceInputStream is) {
        this.ret = is.read(this.ret, 0, true);
        this.settingList = (ArrayList) is.read(settingListDefault, 1, false);
    }

    static {
        settingListDefault.add(new ConfigItem());
    }
}
