// Small working replacement for the push SDK's card style, written from this app's calls: 0 keeps
// the layout's own colour or size.
package com.tencent.external.tmassistantsdk.notification;

public class PushConfig2 {
    public int titleColor;
    public int contentColor;
    public float titleSize;
    public float contentSize;
}
