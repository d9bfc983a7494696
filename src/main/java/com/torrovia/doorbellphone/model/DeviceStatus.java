/*
 * Defines integer status codes 1 to 39 for alarm devices and zones, and turns a code into its
 * localised text. getAlarmStatus looks a code up with a switch and reads string resource ajb_N,
 * where N equals the code's value, so constant, case and resource stay aligned by number. Any code
 * not listed yields an empty string.
 */
package com.torrovia.doorbellphone.model;

import android.content.Context;

import net.calvetra.smarthome.R;

public class DeviceStatus {

	/**
	 * These values are used as switch case labels, so they must remain static final compile-time
	 * constants and stay distinct; a duplicate value would stop the switch from compiling. They
	 * run from 1 to 39 with no gaps.
	 */
	public static final int ONLINE = 1;
	public static final int ZONEALERT = 2;
	public static final int ZONEALERTWELL = 3;
	public static final int DEVICEPROTE = 4;
	public static final int DEVICENOPROTE = 5;
	public static final int DEVICEPICK = 6;
	public static final int DEVICEPICKWELL = 7;
	public static final int DEVICEAC = 8;
	public static final int DEVICENOAC = 9;
	public static final int DEVICETEST = 10;
	public static final int DEIVCEWORK = 11;
	public static final int DEVICEUNVOL = 12;
	public static final int DEVICEUNVOLWELL = 13;
	public static final int ZONEPROTE = 14;
	public static final int ZONENOPROTE = 15;
	public static final int ZONENORMAL = 16;
	public static final int ZONETRIGGER = 17;
	public static final int OFFLINE = 18;
	public static final int DEVICENOREPL = 19;
	public static final int DEVICEWELL = 20;
	public static final int LEFTPROTE = 21;
	public static final int ASINGLEOUTPUT = 22;
	public static final int AALLOUTPUT = 23;
	public static final int ALLOUTPUT = 24;
	public static final int APPLID = 25;
	public static final int POWERAPPLID = 26;
	public static final int IDCONFIRMSUCC = 27;
	public static final int IDCONFIRMERR = 28;
	public static final int DEVICENORMAL = 29; //恢复正常
	public static final int PROTESUCC = 30; //设防成功
	public static final int NOPROTESUCC = 31; //撤防成功
	public static final int PROTEERR = 32; //设防失败
	public static final int NOPROTEERR = 33; //撤防失败
	public static final int ZONEPROTESUCC = 34; //防区设防成功
	public static final int ZONENOPROTESUCC = 35; //防区撤防成功
	public static final int ZONEPROTEERR = 36; //防区设防失败
	public static final int ZONENOPROTEERR = 37; //防区撤防失败
	public static final int HELP = 38;
	public static final int FLOWOUTPUT = 39;


	/**
	 * Example: status 17 matches ZONETRIGGER and returns the text of R.string.ajb_17. For 0,
	 * negative values or anything above 39 no case matches and context is never used, so even a
	 * null context returns an empty string; for a listed code context must be non-null.
	 */
	public static String getAlarmStatus(Context context, int status) {
		String content = "";
		switch (status) {
			case ONLINE:
				content = (context.getString(R.string.ajb_1));
				break;
			case ZONEALERT:
				content = (context.getString(R.string.ajb_2));
				break;
			case ZONEALERTWELL:
				content = (context.getString(R.string.ajb_3));
				break;
			case DEVICEPROTE:
				content = (context.getString(R.string.ajb_4));
				break;
			case DEVICENOPROTE:
				content = (context.getString(R.string.ajb_5));
				break;
			case DEVICEPICK:
				content = (context.getString(R.string.ajb_6));
				break;
			case DEVICEPICKWELL:
				content = (context.getString(R.string.ajb_7));
				break;
			case DEVICEAC:
				content = (context.getString(R.string.ajb_8));
				break;
			case DEVICENOAC:
				content = (context.getString(R.string.ajb_9));
				break;
			case DEVICETEST:
				content = (context.getString(R.string.ajb_10));
				break;
			case DEIVCEWORK:
				content = (context.getString(R.string.ajb_11));
				break;
			case DEVICEUNVOL:
				content = (context.getString(R.string.ajb_12));
				break;
			case DEVICEUNVOLWELL:
				content = (context.getString(R.string.ajb_13));
				break;
			case ZONEPROTE:
				content = (context.getString(R.string.ajb_14));
				break;
			case ZONENOPROTE:
				content = (context.getString(R.string.ajb_15));
				break;
			case ZONENORMAL:
				content = (context.getString(R.string.ajb_16));
				break;
			case ZONETRIGGER:
				content = (context.getString(R.string.ajb_17));
				break;
			case OFFLINE:
				content = (context.getString(R.string.ajb_18));
				break;
			case DEVICENOREPL:
				content = (context.getString(R.string.ajb_19));
				break;
			case DEVICEWELL:
				content = (context.getString(R.string.ajb_20));
				break;
			case LEFTPROTE:
				content = (context.getString(R.string.ajb_21));
				break;
			case ASINGLEOUTPUT:
				content = (context.getString(R.string.ajb_22));
				break;
			case AALLOUTPUT:
				content = (context.getString(R.string.ajb_23));
				break;
			case ALLOUTPUT:
				content = (context.getString(R.string.ajb_24));
				break;
			case APPLID:
				content = (context.getString(R.string.ajb_25));
				break;
			case POWERAPPLID:
				content = (context.getString(R.string.ajb_26));
				break;
			case IDCONFIRMSUCC:
				content = (context.getString(R.string.ajb_27));
				break;
			case IDCONFIRMERR:
				content = (context.getString(R.string.ajb_28));
				break;
			case DEVICENORMAL:
				content = (context.getString(R.string.ajb_29));
				break;
			case PROTESUCC:
				content = (context.getString(R.string.ajb_30));
				break;
			case NOPROTESUCC:
				content = (context.getString(R.string.ajb_31));
				break;
			case PROTEERR:
				content = (context.getString(R.string.ajb_32));
				break;
			case NOPROTEERR:
				content = (context.getString(R.string.ajb_33));
				break;
			case ZONEPROTESUCC:
				content = (context.getString(R.string.ajb_34));
				break;
			case ZONENOPROTESUCC:
				content = (context.getString(R.string.ajb_35));
				break;
			case ZONEPROTEERR:
				content = (context.getString(R.string.ajb_36));
				break;
			case ZONENOPROTEERR:
				content = (context.getString(R.string.ajb_37));
				break;
			case HELP:
				content = (context.getString(R.string.ajb_38));
				break;
			case FLOWOUTPUT:
				content = (context.getString(R.string.ajb_39));
				break;
		}

		// Still the empty initial value unless one of the cases matched; there is no default
		// branch.
		return content;
	}
}
