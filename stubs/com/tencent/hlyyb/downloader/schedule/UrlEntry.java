// Small working replacement for the download SDK's candidate url, written from this SDK's calls.
package com.tencent.hlyyb.downloader.schedule;

public final class UrlEntry {
    public final String url;
    public final UrlType type;
    public volatile boolean pending;
    /** Set by the downloader (not in the tree) once it has tried this url. */
    public volatile boolean used;

    public UrlEntry(String url, UrlType type) {
        this.url = url;
        this.type = type;
    }

    /** Nothing in the tree reads the id back, so it is not kept. */
    public void setId(int id) {
    }

    public boolean isUsed() {
        return used;
    }

    /** The five kinds HostUrls keeps in lists. */
    public static boolean isListType(UrlType type) {
        return type == UrlType.Type_CDN_Ip_App_Input || type == UrlType.Type_CDN_Ip_Http_Header
                || type == UrlType.Type_CDN_Ip_Socket_Schedule || type == UrlType.Type_CDN_Ip_Socket_Schedule_Https
                || type == UrlType.Type_Src_Ip_App_Input;
    }

    /** Every IP kind: the list kinds and the two jump kinds. */
    public static boolean isIpType(UrlType type) {
        return isListType(type) || type == UrlType.Type_CDN_Ip_Jumped || type == UrlType.Type_Src_Ip_Jumped;
    }

    /**
     * The kind after type in declaration order; null starts at the first. After the last kind it
     * starts over when wrap is set, else gives null.
     */
    public static UrlType nextType(UrlType type, boolean wrap) {
        UrlType[] all = UrlType.values();
        int next = type == null ? 0 : type.ordinal() + 1;
        if (next < all.length) return all[next];
        return wrap ? all[0] : null;
    }
}
