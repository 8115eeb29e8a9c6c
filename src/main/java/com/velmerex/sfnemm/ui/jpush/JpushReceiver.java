package com.velmerex.sfnemm.ui.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.ui.layout.ApprovalMainActivity;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.until.CommCls;

/**
 * Routes JPush broadcasts by action: registration id, custom message, notification arrival,
 * notification tap, rich push callback and connection change. Any other action restarts
 * PushService and re-inits JPush.
 */
public class JpushReceiver extends BroadcastReceiver {  
    private static final String TAG = "JIGUANG-Example";  
  
    @Override  
    public void onReceive(Context context, Intent intent) {  
		try {
			Bundle bundle = intent.getExtras();
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Log.d(TAG, "[JpushReceiver] 接收Registration Id : " + regId);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				User user = CommCls.getUser(context, "UserInfo");
				// Custom messages are counted only when a stored user with a non-empty user id
				// exists. Otherwise they are dropped without a trace.
				if(user != null && !user.getUserid().equals("")){
					Log.d(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
					processCustomMessage(context, bundle,true);
				}
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				User user = CommCls.getUser(context, "UserInfo");
				if(user != null && !user.getUserid().equals("")){
					int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
					JPushInterface.getUdid(context);
					Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
					String content = bundle.getString(JPushInterface.EXTRA_ALERT);
					// The alert text is repacked under EXTRA_MESSAGE so processCustomMessage reads
					// both kinds alike. Passing false updates the badge but posts no second
					// notification.
					Bundle hubBundle = new Bundle();
					hubBundle.putString(JPushInterface.EXTRA_MESSAGE, content);
					processCustomMessage(context, hubBundle,false);
				}

	        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
	        	User user = CommCls.getUser(context, "UserInfo");
	        	Intent i = new Intent();
	        	// Only a stored user whose isAuto is exactly "true" opens the approval screen.
	        	// Everyone else gets notifications cleared and the login screen. The tapped extras
	        	// go along either way.
	        	if(user != null && user.getIsAuto().equals("true")){
					i.setClass(context, ApprovalMainActivity.class);
				}else{
					JPushInterface.clearAllNotifications(context);
					i.setClass(context, BootLoginActivity.class);
				}
				i.putExtras(bundle);
				// NEW_TASK is required because a receiver context is not an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);

				/** 清空未读消息数 */
				CommCls.savePushNum(context, CommCls.SP_PUSHNUM,  0);
	        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
	            Log.d(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
	            
	        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
	            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
	            Intent pushintent = new Intent(context,PushService.class);
	            context.startService(pushintent);
	            Log.d(TAG, "[JpushReceiver] 是否成功连接极光官网 - " + connected);
	        }else{
	        	Intent pushintent = new Intent(context,PushService.class);
				context.startService(pushintent);
				JPushInterface.init(context);
				JPushInterface.setDebugMode(false);
				Log.d(TAG, "[JpushReceiver] Unhandled intent - " + intent.getAction());
	        }
		} catch (Exception e) {
			// Any exception, such as a null bundle, ends handling of this broadcast and is not
			// logged.
			e.fillInStackTrace(); 
		}  
    }  
    
    /** 
     * 处理推送来的自定义消息 
     * 程序在前台运行时，累加未读消息数并更新桌面角标，需要时显示通知 
     * @param context 
     * @param bundle 
     */  
    private void processCustomMessage(Context context, Bundle bundle,boolean vicsiable) {  
		/** 判断程序是否在前台运行 */
		if (MainActivity.isForeground){
			// Counting happens only while MainActivity is in front. In the background the count
			// and badge stay as they were.
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);//接收消息的内容
			/** 未读消息累加 */
			int pushNum = CommCls.readPushNum(context, CommCls.SP_PUSHNUM);
			// A stored count of 3 becomes 4, is saved, and is sent as badge text "4".
			pushNum++;                     //消息数量累加
			CommCls.savePushNum(context, CommCls.SP_PUSHNUM,  pushNum);
			
			String notifyNum = pushNum + "";
			/** 显示桌面图标数量 */
			CornerMarkUtil.sendBadgeNumber(context, notifyNum);
			if(vicsiable)
				CornerMarkUtil.sendNotition(context,message, pushNum);

		} 
    }  
  
}
