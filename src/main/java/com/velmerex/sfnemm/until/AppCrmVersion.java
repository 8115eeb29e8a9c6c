/*
 * A lazily created singleton that holds the local and server version numbers as doubles, along
 * with the VERSION_ constants they are compared against. isCanUse treats a feature version as
 * usable when both numbers reach it. isNeedUpdateApp calls the listener when the local number is
 * below the server's.
 */
package com.velmerex.sfnemm.until;

public class AppCrmVersion {

	private static AppCrmVersion ourInstance;

	public static double VERSION_0 = 1.0;

	public static double VERSION_1 = 1.1;

	public static double VERSION_2 = 1.2;

	public static double VERSION_3 = 1.3;

	public static double VERSION_4 = 1.4;

	private double local_version;
	private double ser_version;

	// 防止类的多实例化
	private AppCrmVersion(){
	}

	public static AppCrmVersion getInstance() {
		if (ourInstance == null) {
			// The instance is created on the first call and reused after that.
			ourInstance = new AppCrmVersion();
		}
		return ourInstance;
	}

	/**
	 * 某接口Version（即方法体内）是否可使用
	 * @param version 接口版本
	 * @return true or false
	 */
	private boolean isCanUse(double version){
		// Example: with server 1.3 and local 1.2, isCanUse(1.2) is true and isCanUse(1.3) is
		// false.
		return ser_version >= version && local_version >= version;
	}

	/**
	 * 本地版本低于服务器版本时回调更新
	 */
	private void isNeedUpdateApp(UpdateListener updateListener){
		// The comparison is strict, so equal versions trigger no callback.
		if(local_version < ser_version){
			updateListener.update(local_version, ser_version);
		}
	}

	private void setLocal_version(double local_version) {
	}

	/**
	 * 设置服务器版本号
	 * @param ser_version
	 */
	public void setSer_version(double ser_version) {
		this.ser_version = ser_version;
	}


	public interface UpdateListener{

		void update(double local_version,double ser_version);

	}
}
