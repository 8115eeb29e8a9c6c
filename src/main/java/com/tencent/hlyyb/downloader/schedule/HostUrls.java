/*
 * Holds the url lists of one network key for a DownloadUrlMgr: five lists of IP urls by type, plus
 * at most one CDN jump url and one source jump url. addUrl creates each list lazily on its first
 * url, so any list that is not null holds at least one entry. getUrl, nextUrl and getAllUrls read
 * these lists to walk candidates in a fixed type order, while the owner supplies the domain urls
 * and the shared id counter. Every public method except toString is synchronized on the instance.
 */
package com.tencent.hlyyb.downloader.schedule;

import android.text.TextUtils;

import com.tencent.hlyyb.common.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

final class HostUrls {
    private DownloadUrlMgr owner;
    /**
     * Set by DownloadUrlMgr.markHostScheduled. resSchedule skips a network while this is true.
     */
    boolean scheduled = false;
    private String host;
    private List<UrlEntry> appInputUrls;
    private List<UrlEntry> httpHeaderUrls;

    List<UrlEntry> cdnIpUrls;
    List<UrlEntry> httpsCdnIpUrls;
    UrlEntry cdnJumpUrl;
    private List<UrlEntry> srcAppInputUrls;
    UrlEntry srcJumpUrl;

    public HostUrls(DownloadUrlMgr owner, String host) {
        this.owner = owner;
        this.scheduled = false;
        this.host = host;
    }

    /**
     * Appends each non-null entry followed by a comma. A null or empty list adds nothing.
     */
    private static void appendUrls(StringBuilder stringBuilder, List<UrlEntry> list) {
        if (list != null) {
            synchronized (list) {
                if (!(stringBuilder == null || list == null || list.size() <= 0)) {
                    for (UrlEntry urlEntry : list) {
                        if (urlEntry != null) {
                            stringBuilder.append(urlEntry).append(",");
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the five list types to their lists. Any other type, or a list not yet created, gives
     * null.
     */
    private List<UrlEntry> listFor(UrlType urlType) {
        List<UrlEntry> list = null;
        if (urlType == UrlType.Type_CDN_Ip_App_Input) {
            list = this.appInputUrls;
        } else if (urlType == UrlType.Type_CDN_Ip_Http_Header) {
            list = this.httpHeaderUrls;
        } else if (urlType == UrlType.Type_CDN_Ip_Socket_Schedule) {
            list = this.cdnIpUrls;
        } else if (urlType == UrlType.Type_CDN_Ip_Socket_Schedule_Https) {
            list = this.httpsCdnIpUrls;
        } else if (urlType == UrlType.Type_Src_Ip_App_Input) {
            list = this.srcAppInputUrls;
        }
        return list;
    }

    /**
     * Finds the entry by identity in its type's list and returns the one after it. With [A,B], A
     * gives B, while B, an entry not in the list, or a type with no list all give null. The inner
     * synchronized block re-enters the lock the method already holds.
     */
    public final synchronized UrlEntry nextUrl(UrlEntry urlEntry) {
        UrlEntry urlEntry2 = null;
        synchronized (this) {
            if (urlEntry != null) {
                List listFor = listFor(urlEntry.type);
                if (listFor != null) {
                    int i = 0;
                    while (i < listFor.size()) {
                        if (urlEntry == listFor.get(i)) {
                            if (i != listFor.size() - 1) {
                                urlEntry2 = (UrlEntry) listFor.get(i + 1);
                                break;
                            }
                            return null;
                        }
                        i++;
                    }
                }
            }
        }
        return urlEntry2;
    }

    /**
     * A jump type returns its single entry, and a list type returns the first element of its list.
     * get(0) cannot fail, because a created list always has an entry. Any other type gives null.
     */
    public final synchronized UrlEntry getUrl(UrlType urlType) {
        UrlEntry urlEntry;
        if (urlType == UrlType.Type_CDN_Ip_Jumped) {
            urlEntry = this.cdnJumpUrl;
        } else if (urlType == UrlType.Type_Src_Ip_Jumped) {
            urlEntry = this.srcJumpUrl;
        } else {
            if (UrlEntry.isListType(urlType)) {
                List listFor = listFor(urlType);
                if (listFor != null) {
                    return (UrlEntry) listFor.get(0);
                }
            }
            urlEntry = null;
        }
        return urlEntry;
    }

    /**
     * Builds a new list on each call in a fixed order: CDN domain, app input, header,
     * socket-schedule, https socket-schedule, CDN jump, source app input, source jump, then source
     * domain. pickSocketUrl therefore tries the CDN domain url first.
     */
    public final synchronized List<UrlEntry> getAllUrls() {
        List<UrlEntry> arrayList = new ArrayList();
        arrayList.add(this.owner.cdnDomainUrl);
        List list = this.appInputUrls;
        if (list != null && list.size() > 0) {
            arrayList.addAll(list);
        }
        list = this.httpHeaderUrls;
        if (list != null && list.size() > 0) {
            arrayList.addAll(list);
        }
        list = this.cdnIpUrls;
        if (list != null && list.size() > 0) {
            arrayList.addAll(list);
        }
        list = this.httpsCdnIpUrls;
        if (list != null && list.size() > 0) {
            arrayList.addAll(list);
        }
        if (this.cdnJumpUrl != null) {
            arrayList.add(this.cdnJumpUrl);
        }
        list = this.srcAppInputUrls;
        if (list != null && list.size() > 0) {
            arrayList.addAll(list);
        }
        if (this.srcJumpUrl != null) {
            arrayList.add(this.srcJumpUrl);
        }
        if (this.owner.srcDomainUrl != null) {
            arrayList.add(this.owner.srcDomainUrl);
        }
        return arrayList;
    }

    /**
     * The first non-empty url wins. Later calls are ignored and use up no id.
     */
    public final synchronized void setCdnJump(String url) {
        if (!TextUtils.isEmpty(url) && this.cdnJumpUrl == null) {
            this.cdnJumpUrl = new UrlEntry(url, UrlType.Type_CDN_Ip_Jumped);
            this.cdnJumpUrl.setId(this.owner.idCounter.getAndIncrement());
        }
    }

    /**
     * A type outside the five list types returns before any list is made. A list is created before
     * the duplicate check, and its first add always succeeds, which keeps the non-empty rule.
     */
    public final synchronized void addUrl(String url, UrlType urlType) {
        if (!TextUtils.isEmpty(url)) {
            List<UrlEntry> list;
            if (urlType == UrlType.Type_CDN_Ip_App_Input) {
                if (this.appInputUrls == null) {
                    this.appInputUrls = new ArrayList();
                }
                list = this.appInputUrls;
            } else if (urlType == UrlType.Type_CDN_Ip_Http_Header) {
                if (this.httpHeaderUrls == null) {
                    this.httpHeaderUrls = new ArrayList();
                }
                list = this.httpHeaderUrls;
            } else if (urlType == UrlType.Type_CDN_Ip_Socket_Schedule) {
                if (this.cdnIpUrls == null) {
                    this.cdnIpUrls = new ArrayList();
                }
                list = this.cdnIpUrls;
            } else if (urlType == UrlType.Type_CDN_Ip_Socket_Schedule_Https) {
                if (this.httpsCdnIpUrls == null) {
                    this.httpsCdnIpUrls = new ArrayList();
                }
                list = this.httpsCdnIpUrls;
            } else if (urlType != UrlType.Type_Src_Ip_App_Input) {
                return;
            } else {
                if (this.srcAppInputUrls == null) {
                    this.srcAppInputUrls = new ArrayList();
                }
                list = this.srcAppInputUrls;
            }
            // Skip urls that are already in the list
            for (UrlEntry existing : list) {
                if (url.equalsIgnoreCase(existing.url)) {
                    return;
                }
            }
            UrlEntry urlEntry = new UrlEntry(url, urlType);
            // An id is drawn only when the entry is really added, so dropped duplicates use up no
            // id.
            urlEntry.setId(this.owner.idCounter.getAndIncrement());
            list.add(urlEntry);
        }
    }

    public final synchronized void setSrcJump(String url) {
        if (!TextUtils.isEmpty(url) && this.srcJumpUrl == null) {
            this.srcJumpUrl = new UrlEntry(url, UrlType.Type_Src_Ip_Jumped);
            this.srcJumpUrl.setId(this.owner.idCounter.getAndIncrement());
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(NumberUtil.encode(this.host));
        stringBuilder.append(",");
        appendUrls(stringBuilder, this.appInputUrls);
        appendUrls(stringBuilder, this.httpHeaderUrls);
        appendUrls(stringBuilder, this.cdnIpUrls);
        appendUrls(stringBuilder, this.httpsCdnIpUrls);
        if (this.cdnJumpUrl != null) {
            stringBuilder.append(this.cdnJumpUrl).append(",");
        }
        appendUrls(stringBuilder, this.srcAppInputUrls);
        if (this.srcJumpUrl != null) {
            stringBuilder.append(this.srcJumpUrl).append(",");
        }
        // Removes the trailing comma. For example, a host with one entry E gives "<host>,E", and
        // with no entries the comma after the host is the one removed.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }
}
