/*
 * Carries a single integer switch as a JCE struct: writeTo emits halleySwitch under tag 0, and
 * readFrom reads it back from tag 0 with the required flag set to true.
 */
package com.tencent.external.tmdownloader.internal.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class HalleyConfig extends JceStruct {
    public int halleySwitch = 0;

    public HalleyConfig() {
    }

    public HalleyConfig(int halleySwitch) {
        this.halleySwitch = halleySwitch;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.halleySwitch, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.halleySwitch = jceInputStream.read(this.halleySwitch, 0, true);
    }
}
