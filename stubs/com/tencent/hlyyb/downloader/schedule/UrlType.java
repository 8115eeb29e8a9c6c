// Small working replacement for the download SDK's url kinds, written from this SDK's calls. The
// declaration order is the fallback order UrlEntry.nextType walks, the same order as HostUrls.getAllUrls.
package com.tencent.hlyyb.downloader.schedule;

public enum UrlType {
    Type_CDN_Domain,
    Type_CDN_Ip_App_Input,
    Type_CDN_Ip_Http_Header,
    Type_CDN_Ip_Socket_Schedule,
    Type_CDN_Ip_Socket_Schedule_Https,
    Type_CDN_Ip_Jumped,
    Type_Src_Ip_App_Input,
    Type_Src_Ip_Jumped,
    Type_Src_Domain,
    Type_Outer;

    public static UrlType[] allTypes() {
        return values();
    }
}
