/*
 * Shows and hides a KProgressHUD progress dialog in response to messages posted to a single shared
 * Handler. getBaseHandler creates the instance once with double-checked locking. On every call it
 * also replaces the static context the dialogs are built with, so a dialog appears over whichever
 * context was passed last. Message 0 shows a cancellable spinner, 2 and 3 show upload and download
 * progress dialogs, and 1 dismisses the current dialog.
 */
package com.velmerex.sfnemm.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;

/**
 * Description: Handler
 */

public class BaseHandler extends Handler {
    /**
     * Marked volatile so that the double-checked creation in getBaseHandler publishes a fully
     * constructed instance to other threads.
     */
    private static volatile BaseHandler baseHandler;
    private static Context mContext;
    /**
     * Holds only the last dialog shown. A second show message replaces the reference, and message
     * 1 then dismisses only the newer dialog.
     */
    private KProgressHUD hud;

    private BaseHandler() {
    }

    public static BaseHandler getBaseHandler(Context context) {
        mContext = context;
        if (baseHandler == null) {
            synchronized (BaseHandler.class) {
                if (baseHandler == null) {
                    // The no-argument Handler constructor binds to the Looper of the thread making
                    // this first call. That thread must have a Looper, and every message is then
                    // handled on it.
                    baseHandler = new BaseHandler();
                }
            }
        }
        return baseHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what selects the action; any other value does nothing.
        switch (msg.what) {
            case 0:
                try {
                    hud= KProgressHUD.create(mContext)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("请稍后")
                            .setCancellable(true)
                            .show();
                } catch (Exception e) {
                    NLogger.e("进度条异常:"+e.getMessage());
                }
                break;
            case 1:
                try {
                    // The isShowing check turns a dismiss with no visible dialog into a no-op.
                    if (hud!=null&&hud.isShowing())hud.dismiss();
                } catch (Exception e) {
                    NLogger.e("进度条异常:"+e.getMessage());
                }
                break;
            case 2:
                try {
                    hud=KProgressHUD.create(mContext)
                            .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                            .setLabel("请稍后")
                            .setDetailsLabel("正在上传..")
                            .show();
                } catch (Exception e) {
                    NLogger.e("进度条异常:" + e.getMessage());
                }
                break;
            case 3:
                try {
                    hud=KProgressHUD.create(mContext)
                            .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                            .setLabel("请稍后")
                            .setDetailsLabel("正在下载..")
                            .show();
                } catch (Exception e) {
                    NLogger.e("进度条异常:"+e.getMessage());
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
