/*
 * Static values for call modes and call direction plus several shared strings and ids; none of
 * them is final, so any code can reassign them at run time.
 */
package com.torrovia.doorbellphone.model;

public class Constant {
	/**
	 * 通道合并模式（语音、视频）
	 */
	public static int CALLTYPE_ALL = 1;
	/**
	 * 通道分离模式（语音、视频单独传输）
	 */
	public static int CALLTYPE_ONLY_AUDIO = 0;
	/**
	 * 门口机呼叫监听
	 */
	public static int DOOR2PHONE = 0;

	public static int PHONE2MANAGER = 1;

	public static String haha = "YOUR_SECRET_1";

	public static String zihan = "YOUR_SECRET_2";

	public static String[] nananCommunityID = {"38","75dbd7939f814bae82e4e5f83dd245af"};

	public static String nanAnPackageName = "com.meishun.phone.u9.uhome";

	public static String nananUrl = "http://downloads.example/app";
}
