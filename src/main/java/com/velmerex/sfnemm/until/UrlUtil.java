/*
 * Holds the request paths of the back-end API, each the common handler path plus an sf_action
 * name. It also has helpers that join a server address to such a path. Stored settings supply the
 * server address through CommCls. Two helpers read a finished OkHttp response: one gives its
 * decoded request URL, the other cuts the file path out of that URL. Every field is a public,
 * static, non-final string that callers append to a host.
 */
package com.velmerex.sfnemm.until;

import android.content.Context;

import java.net.URLDecoder;

import okhttp3.Response;

/**
 *
 * 项目名称：SFNEMM
 * 包名：com.velmerex.sfnemm.until
 * 文件名：UrlUtil   请求后台接口类
 *
 */

public class UrlUtil {
    /**
     * getHttpurl puts this prefix in front of the stored server address.
     */
    public static String URLHEAD = "http://";

    /**
     * Each action constant below adds its name after this prefix, e.g. GETLOGIN is
     * /API/ApiHandler.ashx?sf_action=login.
     */
    public static String COMMONREQUEST = "/API/ApiHandler.ashx?sf_action=";
    public static String GETCOMPANY = COMMONREQUEST + "getcompany";
    public static String GET_LOGO = COMMONREQUEST + "getclogo";
    public static String GET_MENU = COMMONREQUEST + "getmenu";
    public static String GET_Approve_URL = COMMONREQUEST + "getapplist";//审批列表
    public static String GETAPPITEM = COMMONREQUEST + "getappitem";//审批详情
    public static String GETAPPPIC = COMMONREQUEST + "getapppic";//附件图片
    public static String GETAPPATTACH = COMMONREQUEST + "getappattach";//附件
    public static String GETLOGIN = COMMONREQUEST + "login";//登陆
    public static String GETLOGINUSENAME = COMMONREQUEST + "getusrname";//登陆用户名
    public static String GETUSRRIGHTMENU = COMMONREQUEST + "getusrrightmenu";//权限
    public static String GETAPPHIS = COMMONREQUEST + "getapphis";//审批历史
    public static String GETOPLNUM = COMMONREQUEST + "getoplnum";//待办事宜
    public static String GETCOMNAME = COMMONREQUEST + "getname";//公司名字
    public static String GET_GROUP = COMMONREQUEST + "getgroup";//公司分组

    /**生产进度*/
    public static String GET_Opl_URL = COMMONREQUEST + "getoplindex";
    public static String GET_Abnormity_URL = COMMONREQUEST + "getabnlist";
    public static String GET_AbnormityDetail_URL = COMMONREQUEST + "getabnitem";
    public static String GET_Bangdan_URL = COMMONREQUEST + "gettoplist";
    public static String GET_BangdanDetail_URL = COMMONREQUEST + "gettoplistitem";
    public static String GET_FocusManage_URL = COMMONREQUEST + "getkeyoplindex";

    public static String GETSECLIST = COMMONREQUEST + "getseclist";
    /**获取流程列表「全员流程」*/
    public static String GETAPPSTEP = COMMONREQUEST + "getappstep";
    /**审核*/
    public static String APPROVE = COMMONREQUEST + "approve";
    /**修改密码*/
    public static String ModifyPaw_URL = COMMONREQUEST + "changepwd";

    /**获取个人信息*/
    public static String GET_USERINFO = COMMONREQUEST + "getusrinfo";
    /**获取所有岗位*/
    public static String GET_ROLES = COMMONREQUEST + "getrole";
    /**编辑个人信息*/
    public static String MODIFY_USERINFO = COMMONREQUEST + "editusr";
    /**获取当前的角标数*/
    public static String GETWAITAPPNUM = COMMONREQUEST + "getwaitappnum";
    /*** 获取报表列表*/
    public static String GETRPTLIST = COMMONREQUEST + "getrptlist";
    /*** 获取wyn 的token*/
    public static String GET_WYNTOKEN = COMMONREQUEST + "getwyntoken";
    /*** 获取系统参数*/
    public static String GET_SYSTEMPARAMS = COMMONREQUEST + "getparam&code=";
    /*** 获取广告*/
    public static String GETGUANGGAO = COMMONREQUEST + "getlogo";

    /**
     * @param fileName
     * @return
     * @Title: getServerUrlString
     * @Description: 完整访问的路径
     */
    public static String getServerUrlString(String serveraddress, String fileName) {
        // Gives the same result as getHttpurl, but the caller passes the address and the scheme is
        // written here.
        return "http://" + serveraddress + fileName;
    }


    /**
     * @param @param  response
     * @param @return
     * @return String
     * @throws
     * @Title: returnRootPath
     * @Description: 解析文档链接
     */
    public static String returnRootPath(Response response) throws Exception {

        // The URL is decoded first, so the cut below works on the plain text rather than on
        // percent-encoded characters.
        String url = URLDecoder.decode(response.request().url().toString(), "utf-8");
        // The 9 skips the length of "filepath=". For ...?filepath=/docs/a&filename=a.pdf the
        // result is /docs/a. If "&filename" is absent its index is -1 and substring throws.
        String res = url.substring(url.lastIndexOf("filepath=") + 9, url.lastIndexOf("&filename"));
        return res;
    }

    public static String returnRootUrl(Response response) throws Exception {

        String url = URLDecoder.decode(response.request().url().toString(), "utf-8");
        return url;
    }

    public static String getHttpurl(Context mContext, String SF_ACTION) {
        String temp_str = CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "");
        return UrlUtil.URLHEAD + temp_str + SF_ACTION;
    }
}
