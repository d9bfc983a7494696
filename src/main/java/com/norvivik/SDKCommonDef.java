/*
 * Declares plain data holders and int-backed code enums, and no behaviour beyond shallow copying
 * and number-to-constant lookup. Callers fill the public fields, hand the objects on, and read
 * them back, so the classes enforce no ranges, lengths or null checks. Larger records nest smaller
 * ones through ArrayList fields, byte arrays and single object fields. Each field named res,
 * err_resp or error starts at the unknown constant of ErrorCode or ThirdErrorCode, so a record
 * reports no success until a caller overwrites it. Every nested class is Serializable and has no
 * transient fields, and each enum maps wire ints to constants through a private table built once
 * while the enum is initialised.
 */
package com.norvivik;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Only a namespace for the nested types: it declares no fields or methods of its own, so an
 * instance of it carries no state.
 */
public class SDKCommonDef {
	
	
//--定时开关 Begin
	public static final class SensorTimeTask implements Serializable, Cloneable{
		/**
		 * One schedule entry. List fields start null, so days must be assigned a new ArrayList
		 * before anything is added; calling days.add on a fresh object throws
		 * NullPointerException.
		 */
		public String task_id;			
		public String open_time;
		public boolean is_open_time;		//false 表示时间点是关闭  true 表示时间点是开启				
		/**
		 * The offset int and the zone name are stored separately, and nothing here checks that
		 * they describe the same zone or fixes the offset's unit.
		 */
		public int time_zone_offset;  //时区偏移值
		public String time_zone_name;  //时区名
			    				    
		/**
		 * Starts as Periodic.Only_one (value 1), so an entry that never sets per reads as a
		 * one-off schedule rather than null.
		 */
		public Periodic per = Periodic.defaultValue;
		public ArrayList<DayOfWeek> days;
		
		/**
		 * A bare int with no enum bound to it here, so any value, negative included, is accepted
		 * as is.
		 */
		public int action;

		/**
		 * Because the class implements Cloneable, Object.clone returns a field-by-field copy and
		 * never throws here; the throws clause only makes callers catch it. The copy is shallow:
		 * Strings and enum constants are immutable, but the clone and its source share the same
		 * days list, so adding a DayOfWeek through either one shows up in both.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}	

	}	
		
	//--定时控制数据结构
	public static final class AppGetSensorTimeTask implements Serializable, Cloneable{
		
		/**
		 * Starts at ErrorCode.ERR_UNKNOWN, whose value() is 99999; success is ERR_OK with value 0
		 * and must be set explicitly. Example: new AppGetSensorTimeTask().res.value() returns
		 * 99999 until a caller assigns a result.
		 */
		public ErrorCode	res = ErrorCode.defaultValue;
		public String sensor_id;		
		/**
		 * Null until assigned. A clone shares this list and its SensorTimeTask elements, so a
		 * separate copy needs a new ArrayList filled with each element's own clone().
		 */
		public ArrayList<SensorTimeTask> tasks;
		
		/**
		 * Stored apart from res; nothing here clears it when res becomes ERR_OK or fills it on
		 * failure.
		 */
		public String	ErrDesc;     //错误信息								
		
		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}	

	}
	
//--定时开关 End

//--家电控温类接口扩展 Begin	
		public static final class AppGetDeviceStatus implements Serializable, Cloneable{
			/**
			 * Same status default as the other records: ERR_UNKNOWN (99999) until overwritten.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String ipc_id;
			
			public String sensor_id;
			/**
			 * The remaining-count int and the start-time string are independent; nothing here
			 * derives one from the other or checks that the int is non-negative.
			 */
			public int countdown_duration;//倒计时剩余时间，单位：秒	
			public String countdown_start_time;			
			
			/**
			 * Null until assigned; each AttributeValue carries one act_type/act_value pair, and a
			 * clone shares both the list and its elements.
			 */
			public ArrayList<AttributeValue> values;
			
			/**
			 * A boolean field, so an object whose status was never set reads as false.
			 */
			public boolean status;		//插座开关状态
			
			public String ErrDesc;     //错误信息
					
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}			
		}
		
		/**
		 * A pair of bare ints: no enum constrains act_type or act_value here. DeviceControl and
		 * ClotheslineStatusInfo use the same two field names, but nothing here converts between
		 * those classes.
		 */
		public static final class AttributeValue implements Serializable, Cloneable{

			
			public int act_type;
			public int act_value;
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}			
		}
//--家电控温类接口扩展 End	
		
//--插座月耗电、周耗电、日耗电 Begin
		public static final class AppGetMonthlyElectricityConsum implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String sensor_id;
			
			/**
			 * The four totals are separate ints kept apart from month_consum; nothing sums the
			 * list into them, so a caller that fills only the list leaves every total at 0. Each
			 * int tops out at 2147483647.
			 */
			public int total_consum;
			
			public int total_duration;
			
			public int last_consum;
			
			public int last_duration;
		
			//月耗电列表
			public ArrayList<MonthElectricityConsum> month_consum;
			
			public String ErrDesc;     //错误信息
						
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
			
		}
		
		/**
		 * date stays a String: no parsing or format check happens here, so any text, empty
		 * included, is accepted.
		 */
		public static final class MonthElectricityConsum implements Serializable, Cloneable{
			public String date;   //月份
			public int value;
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
				
		/**
		 * Has the same fields as the monthly and daily records except for the list type, but the
		 * three share no supertype other than Object, so code handling all of them must read each
		 * class's fields separately.
		 */
		public static final class AppGetWeeklyElectricityConsum implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String sensor_id;
			
			public int total_consum;
			
			public int total_duration;
			
			public int last_consum;
			
			public int last_duration;
			
			//周统计列表
			public ArrayList<WeekElectricityConsum> week_consum;
			
			public String ErrDesc;     //错误信息

			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * Unlike the month and day records, which key entries by a date string, this one keys them
		 * by an int, with no range enforced.
		 */
		public static final class WeekElectricityConsum implements Serializable, Cloneable{
			
			public int iweek;			
			public int value;
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}			
		}
		
		/**
		 * Status, totals and list behave as in the monthly record: res starts at 99999 and the
		 * totals stay 0 unless set.
		 */
		public static final class AppGetDailyElectricityConsum implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String sensor_id;
			
			public int total_consum;
			
			public int total_duration;
			
			public int last_consum;
			
			public int last_duration;
			
			//日耗电列表
			public ArrayList<DayElectricityConsum> day_consum;
					
			public String ErrDesc;     //错误信息

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}				
		}
		
		/**
		 * The date is kept as text, so no ordering or validation applies to it here.
		 */
		public static final class DayElectricityConsum implements Serializable, Cloneable{

						
			public String date; //日期 如  1/8
			
			public int value;
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
//--插座月耗电、周耗电、日耗电 end	
		

		public static final class AppSetPlugbaseSwitchCountdown implements Serializable, Cloneable{
			
			/**
			 * Status starts at ERR_UNKNOWN; the int in times is taken as given, including 0 or
			 * negative values.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String sensor_id;
						
			public int times;  //倒计时关闭时间，单位：秒
						
			public String ipc_id;
			public String ErrDesc;     //错误信息

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
			
		/**
		 * sensor_type is a plain int here. ESensorType.fromInt turns it into a constant but
		 * returns null for ints with no constant, such as 53, which falls between E_INFRARED_PANEL
		 * (52) and the 500 block.
		 */
		public static final class GetHomeSensorLastValue implements Serializable, Cloneable{
						
		public ErrorCode	res = ErrorCode.defaultValue;
		public String home_id;
		public int sensor_type;
		/**
		 * Null until assigned; a clone shares the list and its IpcSensorValue elements.
		 */
		public ArrayList<IpcSensorValue> sensor_value;
		
		public String	ErrDesc;     //错误信息
		


		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}			
	}	
		
		/**
		 * Element record: values holds PropertyValue pairs, and timestamp stays a String with no
		 * format check.
		 */
		public static final class IpcSensorValue implements Serializable, Cloneable{
			
			public ArrayList<PropertyValue> values;
			
			public String ipc_id;						
			public String ipc_name;		
						
			public String sensor_id;
			public String sensor_name;		
			/**
			 * Plain int, independent of the enclosing GetHomeSensorLastValue.sensor_type; nothing
			 * here keeps the two equal.
			 */
			public int sensor_type;
			
			public String timestamp;
						


			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}				
		}
		


		/**
		 * query_records is stored alongside sensor_value, and nothing here ties it to
		 * sensor_value.size().
		 */
		public static final class GetIpcSensorValue implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
						
			public String ipc_id;
			public String sensor_id;	
			
			public ArrayList<IpcSensorData> sensor_value;
			
			public int query_records;
			/**
			 * begin_time and end_time are strings, so no ordering between them is checked.
			 */
			public String begin_time;
			public String end_time;
					
			public String	ErrDesc;     //错误信息
				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}						
		}

		
		//IPC的传感器数据
		public static final class IpcSensorData implements Serializable, Cloneable{
			
			/**
			 * Holds the int pair sensor_value and sensor_value1 next to value_type; nothing in
			 * this file interprets value_type or decides which of the two ints is filled.
			 */
			public String datatime;				
											
			public String ipc_id;						
			public String ipc_name;		
									
			public String sensor_name;		
			/**
			 * Another raw int type code; convert with ESensorType.fromInt and expect null for
			 * unmatched ints.
			 */
			public int sensor_type;
			public int value_type;
			
			//温度和湿度都用这个
			public int sensor_value;
			public int sensor_value1;
				


			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}				
		}
		
	



	//--家电管理接口扩展 Begin		
		public static final class GetAlreadyStudyApplianceButton implements Serializable, Cloneable{
			/**
			 * Status starts at ERR_UNKNOWN; key_scences is null until assigned and is shared with
			 * any clone.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_id;
			
			public ArrayList<ApplianceScenceKeySceneInfo> key_scences;
			public String home_appliance_id;
			
			public String	ErrDesc;     //错误信息					
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
		
		/**
		 * key_number is a plain int; IpcControlApplianceKeyButton.key_number has the same name,
		 * but nothing here links the two.
		 */
		public static final class ApplianceScenceKeySceneInfo implements Serializable, Cloneable{
			public int key_number;
			public String key_scence_name;
						
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
	//--家电管理接口扩展 End
		
		public static final class GetHomeAppliance implements Serializable, Cloneable{
			
			/**
			 * home_appliances holds SensorChildEntity elements; a clone shares the list and those
			 * elements.
			 */
			public ArrayList<SensorChildEntity> home_appliances;
			public String ipc_id;
			public String serial_number;
			public ErrorCode	res = ErrorCode.defaultValue;			
			public String sensor_id;
		
			public String	ErrDesc;     //错误信息
				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
			
		}
		
		
		public static final class AddHomeAppliance implements Serializable, Cloneable{			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_id;
			public String serial_number;
			
			public String home_appliance_id;
			public String sensor_id;
			
			/**
			 * A single nested entity, so a clone of AddHomeAppliance points at the same
			 * SensorChildEntity object rather than a copy.
			 */
			public SensorChildEntity home_appliance;
					
			public String	ErrDesc;     //错误信息

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
		
		/**
		 * Each UserRegister in users has its own res and ErrDesc, separate from the outer res, so
		 * the outcome for one user is read from that element, not from this record's status.
		 */
		public static final class MutiUsersRegitser implements Serializable, Cloneable{
			
			public ArrayList<UserRegister> users;										
			public int app_type;
			public String app_factory;
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String	ErrDesc;   //错误信息
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
		
		public static final class MutiUsersExists implements Serializable, Cloneable{
					    
		    /**
		     * Three independent lists; nothing here checks that exists and notexists split users
		     * without overlap or cover all of it.
		     */
		    public ArrayList<String> users;	
		    
			public ArrayList<String> exists;//存在的
			public ArrayList<String> notexists;//不存在的
									
			public int app_type;
			public String app_factory;
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String	ErrDesc;   //错误信息
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		
		/**
		 * Alarminfo is a nested AlarmEventinfo that a clone shares with its source.
		 */
		public static final class getAlarmInfo implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String alarm_id;
			public String	ErrDesc;   //错误信息	
			public AlarmEventinfo Alarminfo;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
		
		public static final class AppGetClotheslineStatus implements Serializable, Cloneable{
			
			/**
			 * Uses err_resp and err_desc instead of res and ErrDesc, so code reading a result from
			 * this class must use these names; err_resp still starts at ERR_UNKNOWN.
			 */
			public ErrorCode	err_resp = ErrorCode.defaultValue;
			public String	err_desc;  //错误信息
			
			public String sensor_mac;//电动晾衣架的mac			
			public String ipc_uuid;
			//晾衣架运行状态列表
			public ArrayList<ClotheslineStatusInfo> StatusInfos;


			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
			
		
		//设备事件结构
		public static final class ReDeviceEventlist_02 implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String address_id;
			public String sensor_id;
				
			//用于服务端查询及获取第几页的数据
			public int offset;//查询的偏移量
			public int limit;//用于查询每次获取的记录数
			          
			//设备事件数据列表
			public ArrayList<DeviceEventinfo> DeviceEvents;
			public String	ErrDesc;   //错误信息	
				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		
		public static final class ReAlarmEventList_02 implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;	
			
			//用于服务端查询及获取第几页的数据
			public int listType;//0表示历史  1表示正在处理的
			/**
			 * Paging ints are stored as given; no upper bound is applied to limit.
			 */
			public int offset;//查询的偏移量
			public int limit;//用于查询每次获取的记录数
			
			public String address_id;
			
			public String begintime;//开始时间
			public String endtime;//结束时间
			/**
			 * An int, not an EAlarmType. -1 has no EAlarmType constant, so EAlarmType.fromInt(-1)
			 * returns null, while 0 maps to E_ALARM_ALL.
			 */
			public int selAlarmtype;//用于查看指定类型的报警  -1表示查看所有类型的
			
			//报警事件列表
			public ArrayList<AlarmEventinfo> AlarmEvents;
			public String	ErrDesc;   //错误信息	
				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		
		
		/**
		 * Differs from GetAllRoom only by the extra address_id; both hold RoomEntity lists shared
		 * with any clone.
		 */
		public static final class GetAllRoom_01 implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String address_id;
		
			//所有房间信息 带设备列表
			public ArrayList<RoomEntity> allrooms;
			
			public String	ErrDesc;     //错误信息				
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		
		/**
		 * Differs from GetAllScence only by address_id; allscence starts null.
		 */
		public static final class GetAllScence_01 implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			
			
			public String address_id;
						
			public ArrayList<ScenceEntity> allscence;
			public String	ErrDesc;     //错误信息
				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		
		/**
		 * myscence is one nested ScenceEntity, shared by reference with any clone.
		 */
		public static final class AddScence_01 implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String clientid;
			public String userid; 
			
			public String address_id;
		
			public ScenceEntity myscence;
					
			public String	ErrDesc;     //错误信息

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
		
		/**
		 * Status starts at ERR_UNKNOWN, while sms_error is a separate free-text field that nothing
		 * here derives from res.
		 */
		public static final class AppSendSms implements Serializable, Cloneable{
			
			public String mobile;
			public int app_type;
			public String app_factory;
			
			public String area_code;//手机号码的区号
			public ErrorCode	res = ErrorCode.defaultValue;
			public String	ErrDesc;   //错误信息
			public String sms_error;
			public String sms_template;//短信模板
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
		
		/**
		 * FPScences is null until assigned; a clone shares the list and its FingerPrintScence
		 * elements.
		 */
		public static final class GetLockFingerPrint implements Serializable, Cloneable{
		
			public ErrorCode	res = ErrorCode.defaultValue;
			public String sensor_mac;//电子锁的MAC
			public ArrayList<FingerPrintScence> FPScences;
			
			public String	ErrDesc;   //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * The boolean reads false on a fresh object, so an unset switch state and an explicit
		 * false look the same.
		 */
		public static final class AppIPCVideoSwitch implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_id;
			
			public boolean videoswitch_status;
		
			public String	ErrDesc;     //错误信息
						

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
			
			
		}
		
		/**
		 * Each LinkageScenceAlarm element carries its own err_resp, independent of this record's
		 * res.
		 */
		public static final class GetLinkageScenceAlarm implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;			
			public String scence_id;	
			
			//IPC联动情景列表
			public ArrayList<LinkageScenceAlarm> ipc_linkagescences;
			
			public String	ErrDesc;     //错误信息	
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
						
		}
		
		//[begin]家庭布控接口扩展
		public static final class HomeReSetSensors implements Serializable, Cloneable{
			/**
			 * sensor is a single nested AppSensorInfo; a clone of this record points at the same
			 * sensor object.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
				
			public String ipc_id;
			public String roomid;
			public AppSensorInfo sensor;
			
			public String	ErrDesc;     //错误信息				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
		
		/**
		 * device holds DeviceEntity elements; the list starts null and is shared with clones.
		 */
		public static final class HomeDeviceStatus implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
				
			public String home_id;
			
			public ArrayList<DeviceEntity> device;
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * sensors starts null; a clone shares the list and every AppSensorInfo in it.
		 */
		public static final class GetHomeAllSensor implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
					
			public String home_id;
			
			public ArrayList<AppSensorInfo> sensors;				
			public String	ErrDesc;     //错误信息						

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}			
		}
		
		/**
		 * roominfo is one nested RoomEntity, shared with any clone.
		 */
		public static final class GetRoomDevice implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
				
			public String roomid;	
			public RoomEntity roominfo;
			
			public String	ErrDesc;     //错误信息			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * address_type here and address.address_type inside the nested AddressInfo are separate
		 * ints; nothing keeps them equal. UserAddAddress declares the same fields.
		 */
		public static final class UserAddHome implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;		
			
			public String address_id;//家庭地址id		
			public String address_addr;//地址
			public String name;//家庭地址名称
			public String address_mobile;//需要配控的手机
			public int address_type;//1-智能家居，2-智能门锁，3-智能网关
			public AddressInfo address;	
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * Reuses IpcSensorData for its list, so each element carries the same int pair as
		 * GetIpcSensorValue entries.
		 */
		public static final class GetIpcAirQuality implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			public String home_id;
			public String ipc_id;
			public String begin_time;
			public String end_time;
					
			public ArrayList<IpcSensorData> QualityLevel;
		
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
			
		}
		//[end]//家庭布控接口扩展
					
		//[begin]//家庭布撤防接口扩展
		public static final class HomeSetAgainst implements Serializable, Cloneable{
			/**
			 * Status starts at ERR_UNKNOWN; address_type is a bare int, so values outside the
			 * codes listed in the comment above are still stored.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
				
			public String home_id;	
			//0-报警（包括求助按钮触发的紧急报警、防区内传感器，ipc，绑定门锁触发的报警），1-在家（对应APP上的留守状态），2-外出，3-休眠，4-自定义
			public int address_type;
			
			//家庭地址是否布防
			public boolean safe_status;			
			/**
			 * An int with no unit fixed here; negative values are not rejected.
			 */
			public int defense_delay;//延时时间			
			/**
			 * Null until assigned; holds full IpcInfomation objects, shared with any clone.
			 */
			public ArrayList<IpcInfomation> unsecess_ipcs;
	
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * Both strings are taken as given; no length or emptiness check applies.
		 */
		public static final class EditDeviceName implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
				
			public String device_id;	
			public String device_name;
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * device starts null and is shared with clones, like HomeDeviceStatus.device.
		 */
		public static final class RoomDeviceStatus implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
				
			public String roomid;	
			public ArrayList<DeviceEntity> device;
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * Two separate lists; nothing here checks that a DeviceEntity appears in only one of them.
		 */
		public static final class DeviceAction implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public ArrayList<DeviceEntity> device;//成功 列表
			
			public ArrayList<DeviceEntity> failed_device;//失败 列表			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
				
		
		//[end]//家庭布撤防接口扩展
		
		public static final class GetScenceInfo implements Serializable, Cloneable{
			/**
			 * scence_device starts null; a clone shares the list and each DeviceEntity in it.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
			public String scence_id;
						
			//情景中的设备列表 包括IPC
			public ArrayList<DeviceEntity> scence_device;
				
			public String	ErrDesc;     //错误信息				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}			
		}
		
		/**
		 * allscence holds ScenceEntity objects, each of which nests further lists that a clone
		 * also shares.
		 */
		public static final class GetAllScence implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
							
			public ArrayList<ScenceEntity> allscence;
				
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
				
		/**
		 * myscence is a single nested object shared by reference with any clone.
		 */
		public static final class AddScence implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String clientid;
			public String userid; 
		
			public ScenceEntity myscence;
					
			public String	ErrDesc;     //错误信息

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * Same field shape as HomeReSetSensors; the nested sensor is shared with clones.
		 */
		public static final class HomeBindSensors implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
				
			public String ipc_id;
			public String roomid;
			public AppSensorInfo sensor;
			
			public String	ErrDesc;     //错误信息

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
				
		}		
		
		/**
		 * homeipc is one nested IpcInfomation, shared with any clone.
		 */
		public static final class HomeBindIpc implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
				
			public String roomid;	
			public IpcInfomation homeipc;
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
				
		}
		
		
		//[begin]//子帐户接口扩展
		public static final class GetAllSubUser implements Serializable, Cloneable{
			
			/**
			 * subaccounts starts null; each AccountEntity element is shared with clones.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
						
			public ArrayList<AccountEntity> subaccounts;	
			public String	ErrDesc;     //错误信息

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}			
		}
			
		/**
		 * rights is a bare int and addr_uuids a String list that starts null; nothing here checks
		 * either against AccountEntity.
		 */
		public static final class EditSubUser implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String clientid;
			public String userid; 
			
			public String accountid;
			public String username;
			public String userpass;
			
			public String usermobile;
			public int rights;
			public ArrayList<String> addr_uuids;
			
			public String	ErrDesc;     //错误信息

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}
		
		/**
		 * Same as GetAllRoom_01 without address_id.
		 */
		public static final class GetAllRoom implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;					
				
			public ArrayList<RoomEntity> allrooms;	
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}			
		}
		
		/**
		 * myroom is a single nested RoomEntity, shared with clones.
		 */
		public static final class EditRoom implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
					
			public RoomEntity myroom;			
			public String	ErrDesc;     //错误信息
				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}			
		}

		
		//[end]//子帐户接口扩展	
		

		//--IPC
		public static final class CheckIpcUpdate implements Serializable, Cloneable{
			
			/**
			 * isNeedUpdate is set independently of the two version strings; nothing here compares
			 * oldVersionNumber with newVersionNumber.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;		
			public boolean isNeedUpdate;
			public String updateInfo;
			public String oldVersionNumber;
			public String newVersionNumber;
			public String updateUrl;
			public String ipc_id;
			public String	ErrDesc;     //错误信息
		
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
		}		

		/**
		 * The largest record. A clone shares sensors, supported_streamtype and the ipc_wifi byte
		 * array with its source, so changing one of them through either object changes both;
		 * Strings, primitives and enum fields are copied.
		 */
		public static final class IpcInfomation implements Serializable, Cloneable{	
					
		/**
		 * Null until assigned; each AppSensorInfo element is also shared with clones.
		 */
		public ArrayList<AppSensorInfo> sensors;
		
			
		public String name;
		/**
		 * A byte array: clone and serialisation keep the raw bytes, and no character set is
		 * applied here.
		 */
		public byte[] ipc_wifi;//wifi 设置

		public String ipc_osd;//IPC水印设置
		public boolean ipc_seeflashing;//照明灯开关
		/**
		 * Starts at E_vertical (value 1), not E_normal (4), so an object never given a value reads
		 * as vertically reversed.
		 */
		public EImageReverseType reversetype = EImageReverseType.defaultValue;//视频旋转类型
		public String ipc_id;	//设备注册码	
		
		public String production_date;//出厂日期
		public String ipc_factory;//生产商
		public String device_type;//设备型号
		
		public String lan_ip;
		public String wan_ip;
		public String mac;	//设备地址												
		public boolean online;//true-在线	    
		public boolean voice_prompt_active;//声光提示开关
		
		public String Img_Url;//服务器端的pic模版Url
		
		public String other_info;
		/**
		 * Starts at E_NULL_DEVICE (value 0).
		 */
		public ESensorType  sensor_type = ESensorType.defaultValue;
		
		public String recentlyopen;//最近打开的主界面
		
		public String ipc_serial_number;//设备序列码
		
		
		/**
		 * Nothing here checks that ss_type appears in this list; ss_type starts at
		 * E_STR_MAIN_1080P whether the list holds it or not.
		 */
		public ArrayList<EStreamType> supported_streamtype;//IPC支持的码流
		
		public EStreamType ss_type = EStreamType.defaultValue;
		public boolean videoswitch_status;
		
		public boolean hasTF;//是否有TF卡
		
		public String app_factory;
		
		public String ipc_version;//固件版本
		public String address_id;//设备绑定或归属的家庭地址ID
		public String address_name;//IPC绑定对应的家庭名称

		public String broker_ip;
		/**
		 * broker_port is an int here but a String in UserLogin and HomeUserLogin, so copying
		 * between them needs an explicit conversion.
		 */
		public int    broker_port;
		public String broker_conoptions;
		public String broker_queue_name;
		/**
		 * A boolean here, whereas GetIPCRestoreSettings.ipcTfRecordForever is an int; nothing here
		 * defines how the two map.
		 */
		public boolean tf_record_forever;//循环录像 true-循环 false-不循环
		public String register_time;

		//用于防区布撤防
		public boolean safe_status;//防区布撤防状态
		/**
		 * Independent of safe_status just above; nothing here keeps the two consistent.
		 */
		public boolean join_against;//true 参与布防 false 不参与布防
		public int address_type;
		
		//IPC升级返回的地址
		public String updateUrl;
		
		/**
		 * Plain boolean that reads false on a fresh object.
		 */
		public boolean level_up;
		
		public boolean openMotionDetection;//移动侦测开关
		
		/**
		 * An int with no unit or bound fixed here.
		 */
		public int delay_defence_times;//延时布防时间
		
		public String TimeZoneName;		
		/**
		 * Offset and name are stored separately, as in SensorTimeTask.
		 */
		public int TimeZoneOffset;
		public int switchLevel;
		
		@Override
		public Object clone() throws CloneNotSupportedException {
			
			return super.clone();
		}		
	}
		
		
		/**
		 * A clone shares ipcs, ownusers and the nested op_pointinfo with its source.
		 */
		public static final class AddressInfo implements Serializable, Cloneable{
				
			public int address_type;
			public boolean address_safe_status;// false 未布防 true 已布防
			/**
			 * Doubles with no range check, so values outside any coordinate range are stored
			 * unchanged.
			 */
			public double latitude;//纬度
			public double longitude;  //经度
			/**
			 * A bare int; the codes in the comment are not enforced.
			 */
			public int licensed_type;//0-无需牌照(国内使用场景) 1-需要牌照(国外使用场景)
			
			public Address_OpPointInfomation op_pointinfo;
			
			public ArrayList<IpcInfomation> ipcs;
			public String Address_id;
			
			public ArrayList<UserAllInfo> ownusers;
			
			public int ispublic;
			public int address_permission;//用户权限
			public String address;
			public String country;
			public String province;
			public String city;

			public String district;
			public String telephone;
			public String name;
			public String address_register_time;
			
			public String name_1;
			public String name_2;
			public String phone_2;
			public String mobile_phone;
			
			
			public String noDefenceTime;
			public String DayDefenceTime;
			
			/**
			 * A bare int, not a boolean, so any int is stored.
			 */
			public int is2op;  //0,不是 1,是
			
			public boolean av_switch;
			public boolean AutoDefence;
			
			public String type_name;
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
			
		}
		
		//[member]家庭中的传感器信息
		public static final class AppSensorInfo implements Serializable, Cloneable{
			/**
			 * serial_number and sensor_id are separate strings; nothing here derives one from the
			 * other.
			 */
			public String serial_number;  //传感器SN 蓝牙则是MAC，433的则是自定义
			public String sensor_id;
			public String ipc_uuid;		
						
			public String module;		
			/**
			 * A byte array rather than a String: clones share it and no decoding happens here.
			 */
			public byte[]  sensor_name;	
							
			/**
			 * Reads false on a fresh object.
			 */
			public boolean status;  //电池状态   true-低电量  false-正常
			
			public String defence_area;//防区
							
			/**
			 * Starts at E_NULL_DEVICE (0).
			 */
			public ESensorType    type = ESensorType.defaultValue; //传感器类型
			
			public String roomid;// 房间编号
			public String room_name;		
			
			
			/**
			 * Null until assigned; each SensorChildEntity element is shared with clones.
			 */
			public ArrayList<SensorChildEntity> sensor_child;//设备子列表
						
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		
		/**
		 * Carries both sensor_type, an ESensorType starting at E_NULL_DEVICE, and device_type, a
		 * bare int; nothing here keeps the two in step.
		 */
		public static final class SensorChildEntity implements Serializable, Cloneable{

			//子设备id 
			public String device_id;
			//子设备类型
			public ESensorType sensor_type = ESensorType.defaultValue;
			//设备类型
			public int device_type;			
			//状态值
			public int device_value;
			//名称
			public String device_name;
			//所在房间id
			public String roomid;
			//所在情景id
			public String Scence_id;

			//设备编号
			public int device_num;
			/**
			 * sensor_mac is a String with no format check.
			 */
			public String sensor_mac;
			//是否为显示设备 1 是 0不是
			public int is_equipment_display;
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
			
		
		}		
		

		/**
		 * op_pointinfo is a nested Address_OpPointInfomation shared with clones; res is declared
		 * after ErrDesc here, but field order has no effect on behaviour.
		 */
		public static final class AddressOpPoint implements Serializable, Cloneable{
			public String address_id ; 
			public String op_point_id ; 
			public Address_OpPointInfomation op_pointinfo;
			public String home_name;
			public boolean video_authority;// true-允许 false-不允许
			
			
			public String	ErrDesc;     //错误信息
			public ErrorCode	res = ErrorCode.defaultValue;	
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * The boolean reads false on a fresh object.
		 */
		public static final class IpcPromptSwitch implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_id;		
			
			public boolean voice_prompt_active;
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		public static final class GetSmsAuthCode implements Serializable, Cloneable{
			public String mobile;//手机号码
			/**
			 * The codes 1 and 2 in the comment match TerminalOSType.Android(1) and Ios(2), so
			 * TerminalOSType.fromInt(app_type) yields a constant for them; nothing here performs
			 * that conversion.
			 */
			public int app_type;//手机的系统类型 1 表示Android ,2 表示IOS
			public String app_factory;//手机型号
			
			public String sms_error;
			public ErrorCode	res = ErrorCode.defaultValue;
			public String area_code;
			/**
			 * Reads false on a fresh object.
			 */
			public boolean is_world;//是否是国际区域标识，true表示国际地区
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		
		/**
		 * Both fields are raw values: msg_type has no enum bound to it, and msg_value stays
		 * unparsed text.
		 */
		public static final class AppServerNoticeMsg implements Serializable, Cloneable{
			
			public int  msg_type;		
			
			public String msg_value;		
			
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}

		}
		
		/**
		 * isactive reads false until set.
		 */
		public static final class IPCmotionSwitch implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_id;		

			public boolean isactive;//true 和 false 表示新的状态
			
			public String	ErrDesc;     //错误信息

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * ipcinfo is one nested IpcInfomation, shared by reference with clones.
		 */
		public static final class GetIpcInfo implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_id;		
			
			public String	ErrDesc;     //错误信息
			
			public IpcInfomation ipcinfo;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * Reads false until set, so a fresh object reports offline.
		 */
		public static final class refreshIpcIsOnline implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;		
			
			public String ipc_productionid;		
			public String ipc_factory; 
			
			public boolean isOnline;//true 表示IPC在线
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		

		/**
		 * Same shape as refreshIpcIsOnline, keyed by sensor_uuid and sensor_name.
		 */
		public static final class SensorOnlineStatus implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;		
			
			public String sensor_uuid;		
			public String sensor_name; 
			
			public boolean isOnline;//true 表示传感器在线
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		//用于给APP提供的硬件故障信息
		public static final class HardwareWarnInfo implements Serializable, Cloneable{
			/**
			 * alarm_type starts at E_ALARM_ALL (value 0); sensor_type is a bare int whose codes
			 * are not enforced here.
			 */
			public String ipc_id;
			public String sensor_id;
			public String record_id;
			
			public int sensor_type;//1表示IPC故障，0表示传感器故障
			public String sensor_name;//子设备名字
			public String ipc_name;//设备名字
			
			public String address_name;//家庭用户自定义名字
			public String address_id;
			
			public EAlarmType alarm_type = EAlarmType.defaultValue;//子报警类型 
			public String warn_msg;//报警详情提示
			
			
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * allnum is stored apart from ipcfiles, so nothing ties it to ipcfiles.size(); limit and
		 * offset are taken as given.
		 */
		public static final class appGetIpcFileInfo implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_uuid;		
			public String get_day; 		
			
			public int allnum;//返回当前月整个月的总共文件数量
			public int limit;
			public int offset;
			
			public ArrayList<IpcFile> ipcfiles;//IPC的录像文件
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * Both lists start null and hold strings with no format check.
		 */
		public static final class appGetIpcFileMonthInfo implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_uuid;		
			
			
			public ArrayList<String> get_month;
			public ArrayList<String> has_record_days;//有录像的天数
			
			public String ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		/**
		 * All fields are strings; rtsp_url is not parsed here.
		 */
		public static final class appDownloadIpcFile implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_uuid;		
			public String file_id; 		
			public String time_stamp;
			
			
			public String rtsp_url;//供下载的rtsp地址 		
			public String ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		//用于app控制IPC批量升级
		public static final class AllIpcUpdate implements Serializable, Cloneable{
			/**
			 * ipc_vs and ipc_vs_err are separate lists of full IpcInfomation objects; nothing
			 * checks that an IPC appears in only one.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
							
			public ArrayList<IpcInfomation> ipc_vs;
			public ArrayList<IpcInfomation> ipc_vs_err;
			public String ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		//检查IPC列表是否需要升级
		public static final class CheckAllIpcUpdate implements Serializable, Cloneable{
			/**
			 * Holds one list only, which starts null.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
							
			public ArrayList<IpcInfomation> ipc_vs;
			public String ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		//检查手机号是否存在
		public static final class MobileExists implements Serializable, Cloneable{
			/**
			 * isExists reads false on a fresh object, so an unset answer looks like "not found".
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
							
			public String mobile;//手机号码
			public boolean isExists;//true 存在  false 不存在
			public int app_type;
			public String app_factory;//手机型号
			
			public String ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		

		//ipc升级结果统计
		public static final class IpcUpdateResult implements Serializable, Cloneable{
			/**
			 * up_result starts at E_Update_Success (value 1), so a record never filled in reads as
			 * successful.
			 */
			public String ipc_uuid;
			public String ipc_name;
			public EUpdateResult up_result = EUpdateResult.defaultValue;//ipc升级结果
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		//家庭可到访用户
		public static final class AddressUser implements Serializable, Cloneable{
			/**
			 * users starts null; each UserAllInfo element is shared with clones.
			 */
			public String address_id;
			
			public ArrayList<UserAllInfo> users;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * ErrDesc has no inline comment here but plays the same role as in the other records.
		 */
		public static final class AddressVisitors implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;		
						
			public ArrayList<AddressUser> addusers;
			
			public String ErrDesc;  
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		
		//用于给APP提供的ipc的预警和报警类
		public static final class IpcWarnInfo implements Serializable, Cloneable{
			/**
			 * warn_msg and warn_msg_muti are filled independently; nothing here copies one into
			 * the other.
			 */
			public String ipc_id;
			//IPC的子设备id
			public String sensor_id;
			public String record_id;//报警标识
			
			public int sensor_type;//1表示IPC故障，0表示传感器故障
			
			public String ipc_name;//设备名字
			public String sensor_name;//子设备名字
			public String child_dev_name;
			
			public String address_name;//家庭用户自定义名字
			public String address_id;
			
			/**
			 * Starts at E_ALARM_ALL (0).
			 */
			public EAlarmType alarm_type = EAlarmType.defaultValue;//子报警类型 
			public String warn_msg;//单条预警报警详情
			
			public ArrayList<String> warn_msg_muti;  //多条预警报警详情
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		//[member]Ipc Rtp流超时消息
		public static final class IpcRtpTimeout implements Serializable, Cloneable{
			/**
			 * Two free strings with no status field.
			 */
			public String ipc_id;  
			public String content;  			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		//家庭地址通知消息
		public static final class AddressNotice implements Serializable, Cloneable{
			public String address_id;//家庭地址id
			/**
			 * A bare int; the codes in the comment are not enforced.
			 */
			public int type;//消息类型 1-呼叫门铃 2-IPC通知 3-门锁通知等等
			public String title;//标题
			public String content;//内容
		

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		/**
		 * isOnline reads false on a fresh object.
		 */
		public static final class IpcOnlineStatus implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;		
						
			public boolean isOnline;//true 在线
			public String ipc_name;		
			
			public String ipc_uuid; 
			public String production_id; 
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		
		/**
		 * ServiceEvents starts null; limit is declared before offset here, unlike
		 * ReDeviceEventlist, which does not matter for behaviour.
		 */
		public static final class ReServiceEventlist implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;	
			
			public int limit;
			public int offset;		
			
			public ArrayList<ServiceEventinfo> ServiceEvents;
			public String	ErrDesc;   //错误信息	
				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		
		/**
		 * EventType is a String here, unlike DeviceEventinfo, where it is an EAlarmType.
		 */
		public static final class ServiceEventinfo implements Serializable, Cloneable{
			
			public String EventType;
			public String eventid;
			/**
			 * Reads false on a fresh object.
			 */
			public boolean isdeal;
			public String event_time;
			public String event_content;
				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		
		/**
		 * Same as ReDeviceEventlist_02 without address_id and sensor_id.
		 */
		public static final class ReDeviceEventlist implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;	
			
			//用于服务端查询及获取第几页的数据
			public int offset;//查询的偏移量
			public int limit;//用于查询每次获取的记录数
			
			//设备事件数据列表
			public ArrayList<DeviceEventinfo> DeviceEvents;
			public String	ErrDesc;   //错误信息	
				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		
		public static final class DeviceEventinfo implements Serializable, Cloneable{
			
			/**
			 * Both enum fields start at their zero-valued defaults: E_NULL_DEVICE and E_ALARM_ALL.
			 */
			public ESensorType  SensorType = ESensorType.defaultValue;
			public EAlarmType  EventType = EAlarmType.defaultValue;
			
			public String eventid;
			
			public String sensor_id;
			public String sensor_name;
			
			public String ipc_id;
			public String ipc_name;
			
			public String fingerprint_name;//门锁使用到的用户名称
			
			public boolean isdeal;
			public String event_time;		
			
								
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		
		
		
		//---- 报警
		public static final class ReAlarmEventList implements Serializable, Cloneable{
			
			/**
			 * Same paging fields as ReAlarmEventList_02 without address_id.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;	
			
			//用于服务端查询及获取第几页的数据
			public int listType;//0表示历史  1表示正在处理的
			public int offset;//查询的偏移量
			public int limit;//用于查询每次获取的记录数
			
			public String begintime;//开始时间
			public String endtime;//结束时间
			/**
			 * As in ReAlarmEventList_02, -1 has no EAlarmType constant, so EAlarmType.fromInt on
			 * it returns null.
			 */
			public int selAlarmtype;//用于查看指定类型的报警  -1表示查看所有类型的
			
			//报警事件列表
			public ArrayList<AlarmEventinfo> AlarmEvents;
			public String	ErrDesc;   //错误信息	
				

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		
		public static final class AlarmEventinfo implements Serializable, Cloneable{
			
			
			public String sensor_name;
			/**
			 * Alarmtype, an EAlarmType, and alarm_type, a bare int, are stored separately; nothing
			 * here syncs them.
			 */
			public EAlarmType   Alarmtype = EAlarmType.defaultValue;
			public ESensorType  sensor_type = ESensorType.defaultValue;
			
			public String alarmid;
			public String eventid;
			
			public String ipc_id;
			public String ipc_name;
			
			public int alarm_type;//报警类型
			
			public String alarm_addrid;
			
			public boolean isdeal;
			
			public String video_download_url;
			
			public String alarm_time;		
						
			public String PictureUrl;				
			public String VideoUrl;	
			
			/**
			 * An int, not a boolean, so any count or flag value is stored.
			 */
			public int hasrecord;
			
			public String fingerprint_name;//门锁使用到的用户名称
							
													
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}		
			
		}
		//---- 报警 end
		
		
		
		public static final class GetIpcImg implements Serializable, Cloneable{
			
			/**
			 * Ipcs and ipc_ids are independent lists; nothing keeps their sizes or order matched.
			 */
			public ArrayList<IpcInfomation> Ipcs;
			
			public ArrayList<String> ipc_ids;
			public String ErrDesc;
			public ErrorCode res = ErrorCode.defaultValue;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		

		public static final class ReqStartTalkIpc implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_id;		
			
			
			public String streamexchange_ip;
			/**
			 * This port is an int, while rtp_port, rtcp_port and tcp_port below are Strings;
			 * converting between them needs explicit parsing.
			 */
			public int streamexchange_port;
			
			public String app_mac;

			public int app_ssrc;
			public int start_upload;
			
			public String codec;
			
			//RTP方式
			public String server_host;
			public String rtp_port;
			public String rtcp_port;
			public String tcp_port;
			
			/**
			 * The list and ipc_sel_codec are separate; nothing checks that the selected codec is
			 * in the list, and a clone shares both.
			 */
			public ArrayList<CodecInfo> app_support_codecs;
			public CodecInfo            ipc_sel_codec;
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		
		//查询

		public static final class QueryRecord implements Serializable, Cloneable{
			/**
			 * records starts null; limit and offset are stored as given.
			 */
			public ArrayList<RecordInfo> records;
			
			public int limit;
			public int offset;
			
			public String  ErrDesc; //错误信息
			public ErrorCode	res = ErrorCode.defaultValue;
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		
		public static final class ChangeWatchIpc implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			public String ipc_id;			
			
			/**
			 * Starts at E_STR_MAIN_1080P (1).
			 */
			public EStreamType ss_type = EStreamType.defaultValue; //切换码流类型
			
			public String url_address;//切换码流返回的URL
			public String url_address_rtsp;//切换码流返回的URL 
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
			
			
		}
		
		/**
		 * Same fields as ChangeWatchIpc plus address_id; ss_type also defaults to
		 * E_STR_MAIN_1080P.
		 */
		public static final class ReqWatchIpc implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;		
			public String ipc_id;		
			public String address_id;		
			
			public EStreamType ss_type = EStreamType.defaultValue; //码流类型
			
			public String url_address;//返回的URL
			public String url_address_rtsp;//返回的URL 
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
				
		}
				
		//[begin]//布撤防接口扩展
		public static final class AddressSetAgainst implements Serializable, Cloneable{
			/**
			 * Same fields as HomeSetAgainst, but keyed by address_id instead of home_id.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public int address_type;
			
			//家庭地址是否布防
			public boolean safe_status;
			
			public String address_id;			
			public int defense_delay;//延时时间			
			public ArrayList<IpcInfomation> unsecess_ipcs;
	
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		//[end]//布撤防接口扩展
		
		public static final class AddressBindIpcs implements Serializable, Cloneable{
			/**
			 * ipcs and reipcs are separate lists; nothing here merges them.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;
			public int address_type;
			
			public ArrayList<IpcInfomation> ipcs;	
			//返回地址下的所有ipc列表信息
			public ArrayList<IpcInfomation> reipcs;
	
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * sensors starts null and is shared with clones.
		 */
		public static final class UserGetAddressIpcSensors implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String ipcid;
			
			public ArrayList<AppSensorInfo> sensors;//返回ipc下的所有子设备
	
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * address_ipcs starts null and is shared with clones.
		 */
		public static final class UserGetAddressIpcs implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String address_id;
			
			public int address_type;
			
			public ArrayList<IpcInfomation> address_ipcs;//返回地址下的所有ipc
	
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
				
		
		/**
		 * The three AddressInfo lists are independent, and nothing stops one address from
		 * appearing in more than one.
		 */
		public static final class UserGetAddress implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String userid; 
			public String clientid; 
			
			public ArrayList<AddressInfo> my_address;//自己添加的家庭地址信息
			public ArrayList<AddressInfo> invite_address;//被邀请的家庭ID信息
			public ArrayList<AddressInfo> public_address;//公共家庭ID信息
	
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * Field-for-field the same as UserAddHome.
		 */
		public static final class UserAddAddress implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;		
			
			public String address_id;//家庭地址id		
			public String address_addr;//地址
			public String name;//家庭地址名称
			public String address_mobile;//需要配控的手机
			public int address_type;//1-智能家居，2-智能门锁，3-智能网关
			public AddressInfo address;	
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
//------------------------------------------------------------------------------
		
		public static final class ForgetPwdNew implements Serializable, Cloneable{
			

			/**
			 * smserr starts at MobErr.OK (value 200) while res starts at ERR_UNKNOWN (99999), so a
			 * fresh object shows a success SMS code beside an unknown overall status.
			 */
			public String mobile;		
			public String code;
			public String newpwd;
			public String appkey;
			public String zone;
			public MobErr smserr = MobErr.defaultValue;
			public int app_type;
			public String app_factory;//手机型号
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		public static final class UserChangePwd implements Serializable, Cloneable{
			

			
			/**
			 * No check here that old_pwd and new_pwd differ or are non-empty.
			 */
			public String userid; 
			public String mobile;
			public String email;
			public String clientid; 
			
			public String old_pwd;
			public String new_pwd;
			
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * ispush reads false on a fresh object.
		 */
		public static final class IsPush implements Serializable, Cloneable{		
			

			public boolean ispush;
			
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * ostype starts at Android (1) and language at Lang_chs (1); lang_type and app_type are
		 * separate ints that nothing here syncs with those enum fields.
		 */
		public static final class UserLogin implements Serializable, Cloneable{
			
			public String mobile;		
			public String email;
			public String pwd;
			public TerminalOSType		ostype = TerminalOSType.defaultValue;
			public LangType		language = LangType.defaultValue;
			public ErrorCode	res = ErrorCode.defaultValue;
			public String	ErrDesc;     //错误信息
			
			public String broker_queuename;//IPC队列的名称
			
			/**
			 * broker_port is a String here but an int in IpcInfomation.
			 */
			public String broker_port;
			public String broker_ip;
			
			public String userid;
			public String clientid;
			
			public boolean is_push;
			public String device_id;
			
			public int time_zone_offset;
			public String time_zone;
			public String broker_connection_options;
			
			public String pull_url;
			public String pull_url2;
			public String pull_url_safe;
			
			public String ios_url;
			public String real_time_url;
			public String non_real_time_url;
			
			public int lang_type;
			public int user_type;
			public int app_type;
			public String app_factory;
			public int app_area_type;
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * Holds authcode but no userid, unlike UserRegister.
		 */
		public static final class UserRegisterNew implements Serializable, Cloneable{
			
			
			public String mobile;		
			public String email;
			
			public int app_type;
			public String app_factory;//手机型号
			
			public String pwd;
			
			public String authcode;
			
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String	ErrDesc;   //错误信息
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}		
		
		/**
		 * Element type of MutiUsersRegitser.users; each element carries its own res.
		 */
		public static final class UserRegister implements Serializable, Cloneable{
			
			
			public String mobile;		
			public String email;
			public int app_type;
			public String app_factory;//手机型号
			public String pwd;
			public String userid;
			
			public ErrorCode	res = ErrorCode.defaultValue;
			
			public String	ErrDesc;   //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * duration is an int stored apart from start_time and stop_time; nothing here computes it
		 * from them.
		 */
		public static final class RecordInfo implements Serializable, Cloneable{
		
			
			public String ipc_id;			
			public String record_id;
			
			public String file_name;
			
			public String start_time;		
			public String stop_time;		
			public int duration;
			public String url_address;
			public String address_id;
			
			public String record_type;
					
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}

		
		/**
		 * Holds both the old and new mobile plus two passwords; nothing here compares them.
		 */
		public static final class ChangeMobile implements Serializable, Cloneable{
			
			
			public String old_mobile;//表示老的手机
			public String sms_code;//短信验证码
			public String new_mobile;//新的手机号码
			
			public String password;
			public String new_password;
			public String newmobile_area_code;
			
			public int app_type;
			public String app_factory;//手机品牌型号
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String	ErrDesc;     //错误信息			
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * ipc_seeflashing reads false on a fresh object.
		 */
		public static final class AppIPCSeeFlashing implements Serializable, Cloneable{
			
			
			public String ipc_id;
			public boolean ipc_seeflashing;
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * APInfo starts null; each WiFiAPInfo element, with its ssid byte array, is shared with
		 * clones.
		 */
		public static final class AppWiFiAPScannig implements Serializable, Cloneable{
			
			
			public String ipc_uuid;
			public ArrayList<WiFiAPInfo> APInfo;
			
			public ErrorCode	res = ErrorCode.defaultValue;
			public String	ErrDesc;     //错误信息
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		
		
		/**
		 * Seven plain fields; nothing here validates that bitrate, plfreq or channels are
		 * positive.
		 */
		public static final class CodecInfo implements Serializable, Cloneable{

			public String plname;
			
			public int pltype;//负载类型
		
			public int bitrate;//数据传输速率
			
			public int pacsize;//每帧数据大小
			
			public int plfreq;//音频的采样频率
					
			public int channels;//通道个数	
			
			public int precision;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}		
		
		
		/**
		 * file_size is an int, so it holds at most 2147483647; the time fields are strings with no
		 * format check.
		 */
		public static final class IpcFile implements Serializable, Cloneable{
			public String file_id;
			public String file_name;
			
			public String file_begintime;
			public String file_endtime;
			
			public String file_I_begintime;
			
			public String file_path;
			
			/**
			 * A bare int; the codes in the comment are not enforced.
			 */
			public int file_type;//0表示预录像 1，事件录像，2 定时录像
			public int file_size;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * user_picurl and user_addr are strings taken as given.
		 */
		public static final class EditHomeUserInfo implements Serializable, Cloneable{
					
					public String user_picurl;
					public String user_name;
					public String user_addr;
					public String userid;
					
					public String clientid;
					public ErrorCode	res = ErrorCode.defaultValue;
					public String	ErrDesc;     //错误信息
					

					@Override
					public Object clone() throws CloneNotSupportedException {
						return super.clone();
					}
		}
					/**
					 * Extends the UserLogin field set with user and account fields; it shares no
					 * supertype with UserLogin, so values must be copied field by field.
					 */
					public static final class HomeUserLogin implements Serializable, Cloneable{
									
									public String mobile;		
									public String email;
									public String pwd;
									public TerminalOSType		ostype = TerminalOSType.defaultValue;
									public LangType		language = LangType.defaultValue;
									public ErrorCode	res = ErrorCode.defaultValue;
									public String	ErrDesc;     //错误信息
									
									public String broker_queuename;//IPC队列的名称
									
									public String broker_port;
									public String broker_ip;
									public String username;
									
									public String userid;
									public String clientid;
									
									public String user_picurl;
									public String user_addr;
									
									public boolean is_push;
									public String device_id;
									
									public int time_zone_offset;
									public String time_zone;
									public String broker_connection_options;
									
									public String pull_url;
									public String pull_url2;
									public String pull_url_safe;
									
									public int lang_type;
									public String upload_picurl;
									/**
									 * An int, not a boolean, so any value is stored.
									 */
									public int isChildAccount;
									public String login_refuse_time;
									public int app_type;
									public String app_factory;
									public int app_area_type;
									
									public int rights;
									public String main_userid;
									public String main_usermobile;		
										
									@Override
									public Object clone() throws CloneNotSupportedException {
										return super.clone();
									}
					}
					
					
					
					
					/**
					 * Uses error and errdesc typed with ThirdErrorCode, starting at
					 * THIRD_ERR_UNKNOWN (99999). That enum numbers its codes apart from ErrorCode:
					 * fromInt(1) gives THIRD_ERR_MESSAGE_FIELD_INCORRECT there but
					 * ERR_EMAIL_ALREADY_REGISTER in ErrorCode.
					 */
					public static final class GetChildDevInfoResponse implements Serializable, Cloneable{
						
						public ThirdErrorCode	error = ThirdErrorCode.defaultValue;
						public String	errdesc;     //错误信息
						/**
						 * Null until assigned; the ServerChildDevInfo elements are shared with
						 * clones.
						 */
						public ArrayList<ServerChildDevInfo> info;
						
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}	
						
					}
					
					
					/**
					 * info is one nested IpcInfomation, shared by reference with clones.
					 */
					public static final class GetIpcInformationResponse implements Serializable, Cloneable{
						
						public ThirdErrorCode	error = ThirdErrorCode.defaultValue;
						public String	errdesc;     //错误信息
						public IpcInfomation info;
						
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}	
						
					}
					
					/**
					 * userid is declared before the status fields; error starts at
					 * THIRD_ERR_UNKNOWN.
					 */
					public static final class GetUserIDResponse implements Serializable, Cloneable{
						
						
						public String userid;
						public ThirdErrorCode	error = ThirdErrorCode.defaultValue;
						public String	errdesc;     //错误信息
						

						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}	
					}
					
					/**
					 * ScenceDeviceList starts null and is shared with clones.
					 */
					public static final class GetScenceDeviceResponse implements Serializable, Cloneable{
				
								public ThirdErrorCode	error = ThirdErrorCode.defaultValue;
								public String errdesc;
								public ArrayList<ServerScenceDeviceInfo> ScenceDeviceList;
								@Override
								public Object clone() throws CloneNotSupportedException {
									return super.clone();
								}
						
						
					}
					
					/**
					 * RoomList and ScenceList are independent; nothing checks that their
					 * address_id values agree.
					 */
					public static final class GetUserScenceRoomResponse implements Serializable, Cloneable{
								public ThirdErrorCode	error = ThirdErrorCode.defaultValue;
								public String errdesc;
								public ArrayList<ServerRoomInfo> RoomList;
								public ArrayList<ServerScenceInfo> ScenceList;
								
								@Override
								public Object clone() throws CloneNotSupportedException {
									return super.clone();
								}
								
						
					}
					
					/**
					 * Three strings with no status field.
					 */
					public static final class ServerRoomInfo implements Serializable, Cloneable{
						public String room_id;
						public String room_name;
						
						public String address_id;
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}
					}
					
					/**
					 * Same shape as ServerRoomInfo, for scences.
					 */
					public static final class ServerScenceInfo implements Serializable, Cloneable{
						public String scence_name;
						public String scence_id;
						
						public String address_id;
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}
					}
					
					/**
					 * IpcList nests ServerIpcInfo, which nests ServerSensorInfo, which nests
					 * ServerChildDevInfo; a clone at any level shares everything below it.
					 */
					public static final class GetUserDeviceResponse implements Serializable, Cloneable{
						
						public ThirdErrorCode	error = ThirdErrorCode.defaultValue;
						public String	errdesc;     //错误信息
						public ArrayList<ServerIpcInfo> IpcList;
						
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}
						
						
					}
					
					public static final class ServerIpcInfo implements Serializable, Cloneable{
						/**
						 * Reads false on a fresh object.
						 */
						public boolean ipc_status;
						public String ipc_name;
						public String ipc_id;
						
						public String ipc_device_model;
						public String ipc_production_id;
						public String ipc_versions;
						public ArrayList<ServerSensorInfo> SensorList;
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}
					}
					/**
					 * device_type, device_status_type and device_status are bare ints;
					 * device_is_ipc reads false by default.
					 */
					public static final class ServerScenceDeviceInfo implements Serializable, Cloneable{
						public String device_name;
						public String device_did;
						public String device_iid;//子设备id				
						public int device_type;//子设备类型
						public int device_status_type;//状态类型
						public int device_status;//状态
						public boolean device_is_ipc;
						
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}
					}
					/**
					 * sensor_type is a bare int here; ESensorType.fromInt returns null for
					 * unmatched values.
					 */
					public static final class ServerSensorInfo implements Serializable, Cloneable{
						
							public int sensor_type;
							public boolean sensor_status;
							public String sensor_name;
							public String sensor_id;
							public String sensor_production_id;
							public ArrayList<ServerChildDevInfo> ChildDevList;
							
							@Override
							public Object clone() throws CloneNotSupportedException {
								return super.clone();
							}
							
					}	
					
					/**
					 * Every field is a plain value, so clone() gives a fully separate copy.
					 */
					public static final class ServerChildDevInfo implements Serializable, Cloneable{
						public String child_dev_name;
						public String child_dev_id;
						public int child_dev_type;
						public int child_dev_value;
						public int child_dev_sequence;
						public String child_dev_room_id;
						
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}
						
					}
					
					/**
					 * succeed holds bare strings, while failed holds OperationFailedInfo objects
					 * that each carry their own error code.
					 */
					public static final class OpenScenceResponse implements Serializable, Cloneable{
						
						public ThirdErrorCode	error = ThirdErrorCode.defaultValue;
						public String	errdesc;     //错误信息
						
						public ArrayList<String> succeed;
						public ArrayList<OperationFailedInfo> failed;
						
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}
						
					}
					
					/**
					 * error starts at THIRD_ERR_UNKNOWN, so a failure entry never given a code
					 * reads as unknown.
					 */
					public static final class OperationFailedInfo implements Serializable, Cloneable{
						
						public ThirdErrorCode	error = ThirdErrorCode.defaultValue;
						public String	errdesc;     //错误信息
						public String	producion_id;
						
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}
						
					}
					
					/**
					 * userid and clientid are strings; error starts at THIRD_ERR_UNKNOWN.
					 */
					public static final class RegisterResponse implements Serializable, Cloneable{
						
						public String userid ;  //用户id
						public String clientid;
						
						public ThirdErrorCode	error = ThirdErrorCode.defaultValue;
						public String	errdesc;     //错误信息
						
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}
						
					}
					
					/**
					 * Only the status pair, for calls that return no payload.
					 */
					public static final class CommonResponse implements Serializable, Cloneable{
						
						
						
						public ThirdErrorCode	error = ThirdErrorCode.defaultValue;
						public String	errdesc;     //错误信息
						
						@Override
						public Object clone() throws CloneNotSupportedException {
							return super.clone();
						}
						
					}
										
					
//------------------------------------------------------------------------------
		//ipc操作类
		
		public static final class AppAddPreset implements Serializable, Cloneable{
			
			/**
			 * preset_number is a bare int; nothing here checks it against PresetInfo entries.
			 */
			public ErrorCode	res = ErrorCode.defaultValue;			
			public String	ErrDesc;     //错误信息
			
			
			public String ipc_uuid;		
			public String preset_name; 
			public int preset_number;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
	

		/**
		 * preset_info starts null and is shared with clones.
		 */
		public static final class AppGetPresetInfo implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;			
			public String	ErrDesc;     //错误信息
			
			public String ipc_uuid;		
			public ArrayList<PresetInfo> preset_info; 
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * The top-level download_path and the two time strings sit beside ad_array, whose elements
		 * repeat the same three fields; nothing here syncs them.
		 */
		public static final class AppGetAdvertisementInfo implements Serializable, Cloneable{
			
			public ErrorCode	res = ErrorCode.defaultValue;			
			public String	ErrDesc;     //错误信息
			
			
			public String download_path;
			public String play_ad_time;
			public String stop_ad_time;
			public ArrayList<AdvertisementInfo> ad_array; 
			
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * record_policy starts null; forever reads false by default.
		 */
		public static final class AppSetIpcRecording implements Serializable, Cloneable{
			
			
			public String ipc_id;
			public boolean forever;
			
			public ArrayList<SetRecord_policy> record_policy;
				
			
			public ErrorCode	res = ErrorCode.defaultValue;			
			public String	ErrDesc;     //错误信息
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * wifi_ssid is a byte array shared with clones; wifi_signal is a bare int with no range
		 * check.
		 */
		public static final class GetIpcWifiInfo implements Serializable, Cloneable{
			
			
			public String ipc_id;
			public boolean is_wifi;
			public int wifi_signal;
			public byte[] wifi_ssid;
			
			
			public ErrorCode	res = ErrorCode.defaultValue;			
			public String	ErrDesc;     //错误信息
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * ipcTfRecordForever is an int here and ipcOsd a byte array, while IpcInfomation uses a
		 * boolean and a String for the matching settings.
		 */
		public static final class GetIPCRestoreSettings implements Serializable, Cloneable{

			
			public String ipc_id;
			public boolean voicePromptActive;
			public boolean videoSwitchStatus;
			public EImageReverseType reverseType = EImageReverseType.defaultValue;
			
			public String TimeZoneName;
			public int TimeZoneOffset;
			public boolean autoUpdate;
			public boolean openMotionDetection;
			public boolean ipcSeeflashing;
			public String ipcDeviceModel;
			/**
			 * Null until assigned; holds bare strings.
			 */
			public ArrayList<String> ipcFunctions;
			public int ipcTfRecordForever;
			public byte[] ipcOsd;
			public int delayDefenceTimes;
			public int switchLevel;
			
			
			public ErrorCode	res = ErrorCode.defaultValue;			
			public String	ErrDesc;     //错误信息
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		/**
		 * Uses err_resp and err_desc; production_id is an int here, while
		 * DeviceEntity.ipc_production_id is a String.
		 */
		public static final class IPCOpenScence implements Serializable, Cloneable{
			
			
			public String userid;
			public int production_id;
			
			public String scence_uuid;
			public ErrorCode	err_resp = ErrorCode.defaultValue;			
			public String	err_desc;     //错误信息
			
			public ArrayList<IpcScenceInfomation> ipc_failscences;
			
			/**
			 * req_seq is a plain int; nothing here increments it or checks it against
			 * ErrorCode.ERR_REQ_SEQ_ERROR.
			 */
			public int req_seq;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * Every field is a primitive, String or enum constant, so clone() gives a fully separate
		 * copy.
		 */
		public static final class DeviceControl implements Serializable, Cloneable{
			
			public String sensor_id;
			
			public int production_id;
			public boolean is_ipc;
			
			public String ipc_uuid;			
			public int device_type;//设备类型
			
			public int act_type;
			
			public int act_value;
			
			
			public ErrorCode	err_resp = ErrorCode.defaultValue;			
			public String	err_desc;     //错误信息
			
			public int req_seq;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * control_data elements each carry their own err_resp and req_seq, independent of the
		 * outer ones.
		 */
		public static final class MutiDeviceControl implements Serializable, Cloneable{
			
			
			public ArrayList<DeviceControl> control_data;
							
			
			public ErrorCode	err_resp = ErrorCode.defaultValue;			
			public String	err_desc;     //错误信息
			
			public int req_seq;
			
			public int production_id;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		 		
		/**
		 * Uses err_resp and err_desc; ipc_ssrc is a bare int.
		 */
		public static final class VoiceTalkStop implements Serializable, Cloneable{
			
			public ErrorCode	err_resp = ErrorCode.defaultValue;			
			public String	err_desc;     //错误信息
			
			public int req_seq;
			
			public String app_mac;			
			public int ipc_ssrc;
			
			public int production_id;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * vts_addr and ipc_sel_codec are nested objects, and app_support_codecs a list; a clone
		 * shares all three.
		 */
		public static final class VoiceTalkReqInfo implements Serializable, Cloneable{
			
			
			public int production_id;			
			public String app_mac;
			
			public int ipc_ssrc;
			public int req_seq;
			
			/**
			 * The three ports are Strings here, so numeric checks or conversion are left to
			 * callers.
			 */
			public String rtp_port;
			public String rtcp_port;
			public String tcp_port;
			public String server_host;
			
			public NetworkAddress vts_addr;
			
			public ArrayList<CodecInfo> app_support_codecs;
			public CodecInfo ipc_sel_codec;
			
			public ErrorCode	err_resp = ErrorCode.defaultValue;			
			public String	err_desc;     //错误信息
			
			public int start_upload;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * lan_ip and wan_ip are unvalidated strings; err_resp starts at ERR_UNKNOWN.
		 */
		public static final class IpcHeartBeat implements Serializable, Cloneable{
			

			public String ipc_factory;
			public int production_id;		
			
			public String lan_ip;
			public String wan_ip;
			
			public ErrorCode	err_resp = ErrorCode.defaultValue;			
			public String	err_desc;     //错误信息

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		//相关结构体
	

		public static final class PropertyValue implements Serializable, Cloneable{
			
		
			/**
			 * A pair of bare ints; nothing here maps property_type to a meaning.
			 */
			public int property_type ;
			
			public int property_value;
				

			@Override
			public Object clone() throws CloneNotSupportedException {
							
				return super.clone();
			}
		}
				
		/**
		 * move_to_position is a nested MoveToPosition shared by reference with clones.
		 */
		public static final class IpcControlPTZ implements Serializable, Cloneable{

			public ErrorCode	err_resp = ErrorCode.defaultValue;
			public String	err_desc;     //错误信息
			
			public int production_id;
	
			public int req_seq;
			
			public MoveToPosition move_to_position;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * preset_number is a bare int; nothing here checks it exists.
		 */
		public static final class IpcGotoPreset implements Serializable, Cloneable{

			public ErrorCode	err_resp = ErrorCode.defaultValue;
			public String	err_desc;     //错误信息
			
			public int production_id;
	
			public int req_seq;
			
			public int preset_number;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}


		/**
		 * port is an int with no range check, so values above 65535 or below 0 are stored
		 * unchanged.
		 */
		public static final class NetworkAddress implements Serializable, Cloneable{

			public String ip;
			public int port;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * Holds two ints; clone() copies both, so a clone is fully separate.
		 */
		public static final class MoveToPosition implements Serializable, Cloneable{

			public int x;
			public int y;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		/**
		 * Uses res and ErrDesc, unlike the other control records in this part, which use err_resp.
		 */
		public static final class IpcControlApplianceKeyButton implements Serializable, Cloneable{

			
			public int production_id;
	
			public int req_seq;
					
			public String serial_number;
			
			public int key_number;
			
			public int device_num;
			
			public String ErrDesc;     //错误信息
			public ErrorCode res = ErrorCode.defaultValue;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		

		public static final class ClotheslineStatusInfo implements Serializable, Cloneable{
			/**
			 * Starts at E_NULL_DEVICE (0); act_value and act_value_str are separate and nothing
			 * derives one from the other.
			 */
			public ESensorType Type = ESensorType.defaultValue;//设备类型
			public String production_mac;//子设备的mac
			
			public int act_type;
			public int act_value;
			public String act_value_str;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		
		/**
		 * Every field is a primitive or String, so clone() gives a fully separate copy.
		 */
		public static final class FingerPrintScence implements Serializable, Cloneable{
			
			public String FingerPrintID;//指纹编号或别称
			
			public String FingerPrintName;
			public String FingerPrintName1;
			public String ipc_id;
			/**
			 * A bare int; the 1/0 codes in the comment are not enforced.
			 */
			public int open_type;//开关类型 1开   0关
			public boolean isLinkageScene;
			
			public String sensor_mac;//电子锁的MAC
			
			public String scence_id;
			public String scence_name;//情景的名字
			public String startruntimer;//星期排列 如  0，1，2，3，6
			public String stopruntimer;
			
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * startruntimer and stopruntimer are unparsed strings; runstatus reads false by default.
		 */
		public static final class LinkageScenceAlarm implements Serializable, Cloneable{
			
			
			public String ipc_uuid;
			public int production_id;
			
			public String ipc_factory;
			public String scence_uuid;
			public String sensor_id;
			
			public ErrorCode	err_resp = ErrorCode.defaultValue;			
			public String	err_desc;     //错误信息
			
			public int req_seq;
			public String startruntimer;
			public String stopruntimer;
			
			public boolean runstatus;//运行状态
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * ipc_production_id is an int and is_ipc a boolean that reads false until set.
		 */
		public static final class IpcScenceInfomation implements Serializable, Cloneable{
			public String scence_name;
			public String scence_uuid;
			public String sensor_id;//子设备id
			
			public int act_type;
			public int act_value;
			
			public String device_name;
			public int ipc_production_id;
			public boolean is_ipc;                 //是否是ipc 

			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * Two strings; clone() gives a fully separate copy.
		 */
		public static final class Address_OpPointInfomation implements Serializable, Cloneable{
			
			public String op_point_id ; 
			public String op_point_name ; 

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * Same three fields as the top of AppGetAdvertisementInfo.
		 */
		public static final class AdvertisementInfo implements Serializable, Cloneable{
			

			public String download_path;
			public String play_ad_time;
			public String stop_ad_time;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * preset_number is a bare int with no uniqueness check.
		 */
		public static final class PresetInfo implements Serializable, Cloneable{
			

			public int preset_number;
			public String preset_name;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * day is a bare int; nothing here maps it to DayOfWeek, whose SUN..SAT values run 0 to 6.
		 */
		public static final class SetRecord_policy implements Serializable, Cloneable{
			

			public String start_time;
			public String stop_time;
			public int day;
			public boolean is_cycle;
			public boolean all_day;
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		
		/**
		 * encryptType starts at E_NONE (0); ssid is a byte array shared with clones.
		 */
		public static final class WiFiAPInfo implements Serializable, Cloneable{
			
			public byte[] ssid;
			public IpcEncryptType encryptType = IpcEncryptType.defaultValue;
			public String bssid;
			public String password;
			
			

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
	
		/**
		 * device_descriptions nests DeviceDescription, then SubControlSet, then Capability; a
		 * clone at any level shares everything below it.
		 */
		public static final class SupportedDevices implements Serializable, Cloneable{

			
			public ArrayList<DeviceDescription> device_descriptions;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * type is a bare int, not an ESensorType.
		 */
		public static final class DeviceDescription implements Serializable, Cloneable{

			
			public int type;
			
			public String desc;

			public ArrayList<SubControlSet> control_set;
									
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		/**
		 * control_code is a bare int; capabilities starts null.
		 */
		public static final class SubControlSet implements Serializable, Cloneable{

			
			public int control_code;
			public String desc;

						
			public ArrayList<Capability> capabilities;
					
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		
		public static final class Capability implements Serializable, Cloneable{
			

			/**
			 * Starts at E_ACTION_RESERVE (0); value is a free string.
			 */
			public EAction action = EAction.defaultValue;
			public String value;

			public String desc;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}
		
		/**
		 * ipc_sensor_log starts null; offset and limit are taken as given.
		 */
		public static final class AppGetIpcSensorLog implements Serializable, Cloneable{
			public ErrorCode	res = ErrorCode.defaultValue;
			
			//用于服务端查询及获取第几页的数据
			public int offset;//查询的偏移量
			public int limit;
			
			public String address_id;
			
			public ArrayList<IpcSensorLog> ipc_sensor_log;

			
			
			public String ErrDesc; 
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	

			
		}
		
		/**
		 * operating_mode and sensor_type are bare ints with no enum bound to them here.
		 */
		public static final class IpcSensorLog implements Serializable, Cloneable{
			public String isl_id;
			public int operating_mode;
			public String operating_time;
			public String ipc_or_sensor_id;
			
			public int sensor_type;
			
			public String address_id;
			public String user_mobile;
			
			public String production_mac_id;
			public String ipc_or_sensor_name;
			
			
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		
		/**
		 * Serializable but not Cloneable, and it reports status through a bare int error_code,
		 * which reads 0 on a fresh object, instead of an ErrorCode.
		 */
		public static final class VersionInfo implements Serializable{

			public int soft_upgrade_type;
			public int soft_os_type;
			public String soft_name;
			public String soft_version;
			public String soft_note;
			public String soft_dowload_url;
			public String soft_file_md5;
			public String soft_os_version;
			
			public int error_code;
			
		}
		
		/**
		 * Every enum below follows this pattern: each constant carries an int, value() returns it,
		 * fromInt maps an int back, and defaultValue names the constant used to preset fields.
		 * Java serialises enum constants by name, not by value(), so renaming a constant changes
		 * the serialised form while changing its int only changes fromInt and value().
		 */
		public enum ETransMode{
			E_TRANS_TCP(1),
			E_TRANS_UDP(2);
			
			private final int value;
			private ETransMode(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			/**
			 * Declared after the constants and before the static block that fills it; static
			 * initialisers run in textual order, so the loop would hit a null map if this line
			 * came after it.
			 */
			private static Map<java.lang.Integer, ETransMode> _map = new HashMap<java.lang.Integer, ETransMode>();
			static {
				// getEnumConstants returns the constants in declaration order, and they already
				// exist at this point. HashMap.put keeps the last constant for a repeated int, but
				// here 1 and 2 each appear once.
				for (ETransMode _enumT : ETransMode.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			/**
			 * Autoboxes i to an Integer key; an int with no constant, such as 3, returns null.
			 * After class initialisation the map is only read.
			 */
			public static ETransMode fromInt(int i) {
				return _map.get(i);
			}
			
			/**
			 * Presets fields to E_TRANS_TCP (1).
			 */
			public static final ETransMode defaultValue = E_TRANS_TCP;
		}
		
		/**
		 * Two values, 0 and 1; fromInt(2) returns null. defaultValue is Conn_NetworkBreak (0).
		 */
		public enum ENetError{
			Conn_NetworkBreak(0),
			Conn_NetworkOk(1);

			private final int value;
			private ENetError(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, ENetError> _map = new HashMap<java.lang.Integer, ENetError>();
			static {
				for (ENetError _enumT : ENetError.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static ENetError fromInt(int i) {
				return _map.get(i);
			}
			public final static ENetError defaultValue = Conn_NetworkBreak;
		}
		
		/**
		 * E_vertical_and_level is 0x03, which equals 0x01 | 0x02, but fromInt matches exact ints
		 * only, so fromInt(5) returns null rather than combining flags.
		 */
		public enum EImageReverseType{
			E_vertical(0x01),
			E_level(0x02),
			E_vertical_and_level(0x03),
			E_normal(0x04);

			private final int value;
			private EImageReverseType(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, EImageReverseType> _map = new HashMap<java.lang.Integer, EImageReverseType>();
			static {
				for (EImageReverseType _enumT : EImageReverseType.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static EImageReverseType fromInt(int i) {
				return _map.get(i);
			}
			
			public final static EImageReverseType defaultValue = E_vertical;
		}
		
		/**
		 * Values 0 and 1; fromInt of anything else returns null.
		 */
		public enum RecordPuspose{
			Record_Alarm(0),			//报警录像
			Record_Timer(1);			//定时录像

			private final int value;
			private RecordPuspose(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, RecordPuspose> _map = new HashMap<java.lang.Integer, RecordPuspose>();
			static {
				for (RecordPuspose _enumT : RecordPuspose.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static RecordPuspose fromInt(int i) {
				return _map.get(i);
			}
			
			public final static RecordPuspose defaultValue = Record_Alarm;
		}

		/**
		 * E_NONE is 0 and the default, so WiFiAPInfo.encryptType starts unencrypted.
		 */
		public enum IpcEncryptType{
			E_NONE(0x00),
			E_WEP(0x01),
			E_WPA(0x02);

			private final int value;
			private IpcEncryptType(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, IpcEncryptType> _map = new HashMap<java.lang.Integer, IpcEncryptType>();
			static {
				for (IpcEncryptType _enumT : IpcEncryptType.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static IpcEncryptType fromInt(int i) {
				return _map.get(i);
			}
			
			public final static IpcEncryptType defaultValue = E_NONE;
		}
		
		
		public enum EStreamType{
			E_STR_MAIN_1080P(1),
			E_STR_SUB_720P(2),
			E_STR_SUB_D1(3),
			E_STR_SUB_CIF(4),
			E_STR_NOTYPE(5),//无码流
			E_STR_VGA(6);


			private final int value;
			private EStreamType(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, EStreamType> _map = new HashMap<java.lang.Integer, EStreamType>();
			static {
				for (EStreamType _enumT : EStreamType.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static EStreamType fromInt(int i) {
				return _map.get(i);
			}
			
			public final static EStreamType defaultValue = E_STR_MAIN_1080P;
		}
		
		
		/**
		 * Values run 0 to 52, then 500 to 506, then 520. Example: fromInt(40) gives
		 * E_INFRARED_REPEATER_LEARNING, fromInt(53) gives null, and fromInt(520) gives
		 * E_CENTRAL_AIR_CONDITIONING_PANEL.
		 */
		public enum ESensorType{
			E_NULL_DEVICE(0),
			E_CONTROLLER_IPC(1),
			E_ZigbeeCoordinator(2),
			E_AcoustoOpticAlarm(3),
			E_MAGNETIC_DOOR(4),
			E_INFRARED_DETECTOR(5), 
			E_EMERGENCY_BUTTON(6),
			E_LIGHT_CONTROL(7),
			E_HUMITURE_DETECTOR(8),//温湿度传感器
			E_SCENCE_CONTROL(9),
			E_ELECTRIC_CURTAIN(10),
			E_LIGHT_CONTROL_TWO(11),
			E_AIR_QUALITY(12),
			E_TOWWAY_CURTAINCONTROL(13),
			E_INFRARED_REPEATER(14),
			E_LIGHT_CONTROL_THREE(15),
			E_SOCKET_ONE(16),
			E_GAS(17),
			E_SMOKE_DETECTOR(18),
			E_SOLAR_SENSOR(19),
			E_SMART_POWER_PLUG(20),
			E_AC_CONTROL(21),
			E_AC_FAN(22),
			E_WIRALESS_ADAPTER(23),
			E_TV_IR_REPEATER(24),
			E_DVD_IR_REPEATER(25),

			E_WIRELESS_LOCK(26),//子设备锁
			E_FOURWIRELESS_REPEATER(27),
			E_SCENCE_PANEL(28),

			E_SMART_CODELOCK(29),//密码锁传感器

			E_ELECTRI_LAUNDRYRACK(30),//电动晾衣架
			E_ELECTRIC_CURTAIN_TWO(31),//第二代电动窗帘
			E_LIGHT_CONTROL_STAIRS(32), //楼道灯


			E_LOWPOWER_INFRARED_DETECTOR(33),//低功耗人体感应器
			E_LIGHT_DIMMER_CONTROL(34),//调光灯
			E_CONTROLLER_AUDIO_GATEWAY(35),//有语音应答网关
			E_CONTROLLER_NOAUDIO_GATEWAY(36),//无语音应答网关

			E_VENTILATION_SYSTEM(37),//新风系统
			E_WATER_SENSOR(38),

			E_FIVE_PLUG(39),
			E_INFRARED_REPEATER_LEARNING(40),
			E_CO_DETECTOR(41),
			E_PM_CONCERTRATION(42),
			E_INFRARED_REPEATER_OMNIDIRECTIONAL(43),
			E_CENTRAL_AIR_CONDITIONING(44),//中央空调
			E_RADIANT_FLOOR_HEATING(45),//地热
			E_VENTILATION(46),//新风
			E_BACKGROUND_MUSIC(47),//智能音乐
			E_LIGHT_CONTROL_FOUR(48),//第四代场景版开关面板
			E_MOVING_SCENE(49),//移动场景
			E_PTZ_IPC(50) ,
			E_CURTAIN_MOTOR(51),//电机控制窗帘		
			E_INFRARED_PANEL(52),
					
			E_INFRARED_REPEATER_LEARNING_DVD(500),
			E_INFRARED_REPEATER_LEARNING_AIRCONDITIONING(501), 
			E_INFRARED_REPEATER_LEARNING_TV(502),
			E_INFRARED_REPEATER_LEARNING_STB(503),
			E_INFRARED_REPEATER_LEARNING_NETBOX(504),
			E_INFRARED_REPEATER_LEARNING_PROJECTOR(505),
			E_INFRARED_REPEATER_LEARNING_AMPLIFIER(506),

			E_CENTRAL_AIR_CONDITIONING_PANEL(520);

			private final int value;
			private ESensorType(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, ESensorType> _map = new HashMap<java.lang.Integer, ESensorType>();
			static {
				for (ESensorType _enumT : ESensorType.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static ESensorType fromInt(int i) {
				return _map.get(i);
			}
			
			public final static ESensorType defaultValue = E_NULL_DEVICE;
		}
		
		
		
				
		
		/**
		 * Values run contiguously from 0 to 54, so fromInt returns a constant for any int in that
		 * range and null outside it; the default E_ALARM_ALL is 0.
		 */
		public  enum EAlarmType{ 
			E_ALARM_ALL(0),//默认表示查询所有警告类型
			E_ALARM_CONTROLLER(1),//主机报警
			E_ALARM_REPEATER(2),//中继器报警
			E_ALARM_INFRARED_DETECTOR(3),//红外探测器警告
			E_ALARM_EMERGENCY_BUTTON(4),//紧急按钮报警
			E_ALARM_MAGNETIC_DOOR(5),//门磁报警
			E_ALARM_SMOKE_DETECTOR(6),//烟雾报警
			E_ALARM_GAS_DETECTOR(7),//煤气报警
			E_ALARM_CURTAIN(8),//帘幕报警
			E_ALARM_HELP_BUTTON(9),//求助按钮报警
			E_ALARM_DURESS_BUTTON(10),//胁迫按钮报警
			E_ALARM_CONTROLPANEL(11),//控制面板报警
			E_ALARM_ALARM_RECORDER(12),//警报记录
			E_ALARM_GLASS_BREAK_DETECTOR(13),//玻璃破碎的探测器警报
			E_ALARM_WARNING(14),//警报通知
			E_ALARM_MOTION_DECTCH(15),//移动侦测
			E_ALARM_SHELTER(16),//视频遮盖报警
			E_ALARM_VIDEO_LOST(17),//视频丢失报警
			E_ALARM_IPC_OUTLINE(18),//IPC离线报警
			E_ALARM_IPC_ONLINE(19),//IPC上线
			E_ALARM_IPC_UPDATE_FAIL(20),//IPC升级失败报警
			E_ALARM_PREVENT_DEMOLITION(21),//防拆报警
			E_ALARM_LOW_VOLTAGE(22),//低电量报警

			E_ALARM_LOST(23),//传感器丢失
			E_ALARM_NORMAL(24),//传感器正常
			E_ALARM_SERSOR_HARDWARE_EXCEPTION(25),//传感器硬件异常

			E_ALARM_SENSOR_OUTLINE(26),//传感器离线报警
			E_ALARM_SENSOR_ONLINE(27),//传感器上线报警

			E_ALARM_SENSOR_REMIND(28),//传感器提醒

			E_ALARM_FINGERPRINT_OPEN(29),//指纹开门
			E_ALARM_PASS_OPEN(30),
			E_ALARM_RF_OPEN(31),
			E_ALARM_CONOPENLOCK_FAILED(32),//开锁失败
			E_ALARM_MACHINE_OPEN(33),//机械开门
			E_ALARM_DURESS_OPENLOCK(34),//胁迫开门

			E_ALARM_DOOR_PICKED(35),//门锁被撬
			E_ALARM_DOOR_LOCKED(36),//门已上锁
			E_ALARM_IPC_UPDATE_SUCCEED(37),//IPC升级成功

			E_ALARM_LEAKING(38),//水浸报警
			E_ALARM_DOOR_STATUS(39),
			E_ALARM_LATCHBOLT_ABNORMAL(40),//门锁锁舌异常
			E_ALARM_HANDLEBAR_OPEN_DOOR(41),//手柄开门
			E_ALARM_REMOTE_OPEN_DOOR(42),//遥控开门
			E_PLUG_PAYLOAD_HIGH(43),
			E_PLUG_VOLTAGE_HIGH(44),
			E_PLUG_PAYLOAD_GROW(45),
			E_PLUG_PAYLOAD_DECREASE(46),

			E_ALARM_CO(47),//一氧化碳浓度报警
			E_ALARM_TEMPERATURE_CHANGE(48),//温度变化报警
			E_ALARM_HUMIDITY_CHANGE(49),//湿度变化报警
			E_ALARM_PM25_CHANGE(50),//pm25变化报警
			E_ALARM_CONTROLLER_AUDIO_GATEWAY_ONLINE(51),//有语音反馈网关上线
			E_ALARM_CONTROLLER_AUDIO_GATEWAY_OFFLINE(52),//有语音反馈网关离线
			E_ALARM_CONTROLLER_NOAUDIO_GATEWAY_ONLINE(53),//无语音反馈网关上线
			E_ALARM_CONTROLLER_NOAUDIO_GATEWAY_OFFLINE(54);//无语音反馈网关离线

			private final int value;
			private EAlarmType(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, EAlarmType> _map = new HashMap<java.lang.Integer, EAlarmType>();
			static {
				for (EAlarmType _enumT : EAlarmType.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static EAlarmType fromInt(int i) {
				return _map.get(i);
			}
			
			public final static EAlarmType defaultValue = E_ALARM_ALL;
		}	

		
		/**
		 * Values 1 to 4; fromInt(0) returns null.
		 */
		public enum EUpdateType{
			E_FS(1),
			E_KERNAL(2),
			E_FS_KERNAL(3),
			E_APP(4);
			
			private final int value;
			private EUpdateType(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, EUpdateType> _map = new HashMap<java.lang.Integer, EUpdateType>();
			static {
				for (EUpdateType _enumT : EUpdateType.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static EUpdateType fromInt(int i) {
				return _map.get(i);
			}
			
			public static final EUpdateType defaultValue = E_FS;
		}
		

		/**
		 * Values 1 to 5; the default is E_Update_Success.
		 */
		public enum EUpdateResult{
			E_Update_Success(1),//升级成功
			E_Update_Download_Fail(2),//下载失败
			E_Update_FileSys_Invalid(3),//文件系统校验失败
			E_Update_kernel_Invalid(4),//内核校验失败
			E_Update_App_Invalid(5);//应用校验失败
			
			private final int value;
			private EUpdateResult(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, EUpdateResult> _map = new HashMap<java.lang.Integer, EUpdateResult>();
			static {
				for (EUpdateResult _enumT : EUpdateResult.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static EUpdateResult fromInt(int i) {
				return _map.get(i);
			}
			
			public static final EUpdateResult defaultValue = E_Update_Success;
		}
		
		
		/**
		 * Holds 0 for success, small positive codes, 50, the negative codes -1 to -3, and 99999 as
		 * the default. Example: fromInt(5) gives THIRD_ERR_PARTIAL_FAILD and fromInt(6) gives
		 * null, since the next code is 10.
		 */
		public  enum ThirdErrorCode{ 
			
			THIRD_ERR_UNKNOWN(99999),

			THIRD_ERR_OK(0),

			THIRD_ERR_MESSAGE_FIELD_INCORRECT(1), //消息字段错误
			THIRD_ERR_AUTH_ID_CHECKOUT_FIELD(2), //认证标识校验失败
			THIRD_ERR_METHOD_NOT_FOUND(3), //方法不存在
			THIRD_ERR_CLIENT_ID_NOT_ALLOWED(4), //标识不允许
			THIRD_ERR_PARTIAL_FAILD(5), //部分操作失败
			THIRD_ERR_USER_OFFLINE(10), //用户不在线
			THIRD_ERR_IPC_OFFLINE(11), //IPC不在线
			THIRD_ERR_IPC_TIMEOUT(12), //IPC超时
			THIRD_ERR_IPC_RETURN_ERR(13), //IPC返回错误
			THIRD_ERR_REGISTER_ACCOUNT_OR_PASSWD_EMPTY(14), //用户名或密码为空
			THIRD_ERR_REGISTER_APP_TYPE_INCORRECT(15), //APP的类型不正确
			THIRD_ERR_REGISTER_APP_FACTORY_EMPTY(16), //APP的厂商为空
			THIRD_ERR_REGISTER_ALREADY_REGISTERED(17), //该用户已注册
			THIRD_ERR_UPDATE_LATEST_VERSION(18), //已是最新的版本
			THIRD_ERR_UPDATE_UPGRADING(19), //正在升级中
			THIRD_ERR_UPDATE_PARAM_INVALID(20), //升级的版本参数不合法
			THIRD_ERR_ACCOUNT_NOT_EXIST(21), //该账号不存在
			THIRD_ERR_ACCOUNT_NOT_HOME_OWNER(22), //该账号不是房主账号
			THIRD_ERR_HTTP_REQUEST_METHOD_NON_POST(23), //非HTTP的POST请求
			THIRD_ERR_SERVER_ERROR(50), //服务器端内部错误
			
			THIRD_ERR_HAS_NOT_CONNECT_SERVICE(-1),//当前未连接服务器
			THIRD_ERR_HAS_NOT_LOGIN(-2),	//当前未登陆连接服务器
			THIRD_ERR_HTTP_REQUEST_FAILED(-3),//http连接失败


			/**
			 * This lone semicolon ends the constant list after the trailing comment block, so the
			 * fields and methods below stay legal.
			 */
			;
			private final int value;
			private ThirdErrorCode(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, ThirdErrorCode> _map = new HashMap<java.lang.Integer, ThirdErrorCode>();
			static {
				for (ThirdErrorCode _enumT : ThirdErrorCode.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static ThirdErrorCode fromInt(int i) {
				return _map.get(i);
			}
			
			public final static ThirdErrorCode defaultValue = THIRD_ERR_UNKNOWN;
		}	
		
		/**
		 * Codes are grouped in ranges and have gaps. Example: fromInt(10) gives ERR_SERVER_ERROR,
		 * fromInt(11) gives null because no constant has 11, and fromInt(-2) gives
		 * ERR_HAS_NOT_LOGIN. The same int can mean something else in ThirdErrorCode, so never pass
		 * a value from one enum to the other's fromInt.
		 */
		public  enum ErrorCode{ 
			ERR_UNKNOWN(99999),
			
			ERR_OK(0),
			
			ERR_NULL_PTR(9001),
			ERR_REQ_SEQ_ERROR(9002),
			
			ERR_EMAIL_ALREADY_REGISTER(1),//邮箱地址已经被注册
			ERR_MOBILE_ALREADY_REGISTER(2),//手机号已被注册
			ERR_LOGIN_ACCOUNT_NOTEXIST(3),//用户尚未注册
			ERR_LOGIN_PWD_ERROR(4),//密码不正确
			
			ERR_SHOPS_ALREADY_MAX(5),//模块的数量已经达到上限
			
			ERR_BIND_SHOP_NOTEXIST(6),//绑定的模块不存在
			ERR_BIND_IPC_NOTEXIST(7),//绑定的IPC不存在
			ERR_BIND_SENSOR_NOTEXIST(8),//绑定的传感器不存在
			
			ERR_MSG_FORMAT_ERROR(9),//未知消息
			ERR_SERVER_ERROR(10),//服务器内部错误
			

			ERR_USER_OFFLINE(12),//用户不在线
			ERR_DEFENCE_FAILURE(13),//布防失败
			ERR_FIND_IPC_FAIL(14),//查找ipc失败
			ERR_FIND_SENSOR_FAIL(15),//查找sensor失败
			ERR_LISTEN_FAIL(16),
			ERR_PERMISSION_DENIED(17),//没有权限 
			ERR_IPC_ISBIND(18),//ipc已经被绑定
			ERR_IPC_SERVER_TIMEOUT(19),
			ERR_USER_NOTEXIST(20),
			ERR_IPC_PUSHSTREAM_ERROR(21),//IPC推流没有回复或者没有回复成功
			ERR_IPC_STOPSTREAM_ERROR(22),//IPC停止监控失败
			ERR_RTSPURL_FORMAT_ERROR(23),//rtsp格式错误
			ERR_IPC_BUSY(24),//IPC忙碌中
			ERR_IPC_CODEC_NOT_SUPPORT(25),//IPC不支持对应的语音编码格式
			ERR_IPC_UPLOAD_PICTURE_FAIL(26),//IPC上传图片失败
			ERR_IPC_HAS_TALKING(27),
			ERR_OUTDEFENCE_FAILURE(28),//撤防失败
			ERR_PLEASE_RETRY(29),
			ERR_IPC_UNLINE(30),//IPC不在线
			ERR_IPC_HASNOT_VERSIONINFO(31),
			ERR_HAS_BEEN_INVITED(32),
			ERR_ADD_SERSOR_FAIL(33),//添加子设备失败
			ERR_DELETE_SERSOR_FAIL(34),//删除子设备失败
			ERR_SHOP_ALREADY_EXISTS(35),
			ERR_SHOP_HASNO_IPC(36),
			ERR_ERROR_VERIFICATION_CODE(37),
			ERR_IPC_TIMEOUT(38),//IPC消息超时
			ERR_AUTHCODE_TIMEOUT(39),
			ERR_AUTHCODE_ERROR(40),
			ERR_REDOWNLOAD_FILE(41),
			ERR_TFFILE_NOTEXIST(42),
			
			ERR_LOGIN_FAILED_TOO_MUCH(43),
			
			ERR_NO_ADVERTISEMENT(44),
			
			ERR_LOGIN_FORBIDDEN(45),
			
			ERR_HOME_APPLIANCE_EXIST(46),
			
			
			//视频
			ERR_ALREADY_EXIST_LIVESTREAM(200),//视频请求已经存在
			ERR_IPC_LIVESTREAM_NOT_EXIST(201),//IPC的视频请求不存在
			ERR_IPCINFO_LOSS(202),
			ERR_RTSP_URL_NOT_EXIST(203),//RTSP的URL不存在
			ERR_STREAM_CODE_CHANGE_SAME(204),//请求切换相同的码流
			ERR_IPC_PUSHSTREAM_NOT_EXIST(205),//IPC推流RTSP没有URL
			ERR_IPC_PUSHSTREAM_NOT_READY(206),//APP请求IPC推流 但是IPC没有准备好 IPC可能不在线
			
			ERR_SERSOR_ISBIND(207),
			ERR_SERSOR_IS_NOT_BIND(208),
			
			ERR_TALK_FAILED(300),
			ERR_SCENCE_TOOMANYDEV(301),//情景控制设备过多
			ERR_IPC_ClOSED(302),
			ERR_UPDATESERVER_LINKERROR(303),
			ERR_UPDATEERROR(304),
			
			
			//语音
			ERR_ALLOC_SUCCEED(2000),//分配VTS服务器
			ERR_ALLOC_FAILED(2001),
			ERR_DB_ACCESS(2200),//VTS服务器内部错误
			
			
			ERR_STREAM_EXCHANGE_STREAM_NOTEXIST(3000),
			ERR_SEND_QPID_MESSAGE_FAILED(3001),
			ERR_RUN_OUT_OF_SSRC(3002),
			
			ERR_INFRARED_REPEATER_LEARNING_CONTROL_KEY_NOTEXIST(3100),
			ERR_INFRARED_REPEATER_LEARNING_ALREADY_ENTER_STUDY(3101),
			ERR_INFRARED_REPEATER_LEARNING_STUDY_KEY_FAILED(3102),
			ERR_INFRARED_REPEATER_LEARNING_ADD_APPLIANCE_OVER_LIMIT(3103),
			ERR_WIRE_COMMUNICATION_FAILED(3104),//有线通信发送失败
			ERR_IR_BUSY(3105),//红外转发设备忙碌中
			ERR_IR_OUT_SPACE(3106),//红外转发设备请求超过空间大小
			ERR_IR_STUDY_NOSAVE(3107),//红外转发设备未保存
			ERR_IR_NOTEXIST(3108),//红外转发设备不存在
			ERR_INFRARED_REPEATER_LEARNING_UNLINE(3109),//网络不良或掉电
			
			
			ERR_MESSAGE_FIELD_INCORRECT(9000),
			
			ERR_TIME_OUT(10000),
			ERR_NET_BREAK(10001),
			ERR_PARSE_CONFIG(10002),
			ERR_TARGET_EXISTED(10004),
			ERR_TF_CARD_NOT_EXIST(10005),
			ERR_TF_CARD_NEED_FORMAT(10006),
			ERR_TF_CARD_FORMAT_FAIL(10007),
			ERR_TF_CARD_EXCEPTION(10008),
			
			ERR_SENSOR_REACH_MAX(10009),//添加子设备达到上限
			
			ERR_CONTROL_DEVICE_FAIL(10010),
			ERR_OPEN_SCENCE_FAIL(10011),//情景触发失败
			
			ERR_ADD_SCENCE_FAIL(100012),
			ERR_DEL_SCENCE_FAIL(100013),
			ERR_ADD_FPSCENCE_FAIL(100014),
			ERR_EDIT_SCENCE_FAIL(100015),
			ERR_ALREADY_EXIST_FPSCENCE(100016),
			ERR_ADD_SCENCE_OVER_LIMIT(100017),
			
			ERR_ADD_SCENCELINK_FAIL(100100),//添加情景的联动失败
			
			
			ERR_IPC_OUTOFNUM(100200),
			ERR_IPC_OUTOF_LOCKNUM(100201),
			
			
			ERR_OP_POINT_NOTEXIST(20000),//营运商点不存在
			ERR_SMS_SEND_FAIL(20001),//短信发送失败
			ERR_OP_POINT_INVALID(20002),//营运商点无效
			
			ERR_ALARM_NOTFOUND(20003),
			ERR_SHOP_NOTFOUND(20004),
			ERR_IPC_NOTFOUND(20005),
			
			ERR_LEASE_INFO_NOTFOUND(20006),
			
			ERR_PREVIEW_PERMISSION_DENIED(20007),//无预览权限
			
			ERR_ADDRESS_ALREADY_ALLOC(20008),//地址已经被分配到某个营运商
			ERR_WIFI_SCAN(20010),//Wifi扫描失败
			ERR_WIFI_AP_NO_EXSIT(20011),//当前检测的IPC都没有该WiFi
			ERR_IPC_RESTART(20012),//重启IPC
			ERR_IPC_IS_UPGRADING(20013),//IPC已在升级
			ERR_UPGRADE_PARAM_INVALID(20014),//传下来的参数都是无效的
			ERR_IPC_VERSION_IS_LATEST(20015),//此IPC版本已是最新
			//老账号错误
			ERR_OLD_USER_NOTEXIST(30000),//旧的用户不存在
			ERR_USER_NOTEXIST_SHOP(30001),//添加设备时 用户不存在
			ERR_ADDRESS_NOTFOUND(30002),//用户添加地址信息不存在
			ERR_OP_POINT_APPROVED_NO_PASS(30003),
			ERR_OP_POINT_ARREARS(30004),
			
			ERR_UNABLE_DELETE_MYSELF(30005),//无法删除自己
			ERR_UNABLE_ADD_MYSELF(30006), //不能添加自己
			
			//摄像头控制错误码
			ERR_PTZ_CONTROL_FAILED(40000), //云台控制失败 
			ERR_PRESET_NOT_EXIST(40001), //预置点不存在
			ERR_PTZ_REACH_THE_EDGE(40002), //云台运动到极限
			ERR_PTZ_STEP_TOO_SMALL(40003), //微调步长少于1
			ERR_PRESET_TOO_MUCH(40004), //预置点已超出最大个数
			
			//本地错误
			ERR_HAS_NOT_CONNECT_SERVICE(-1),//当前未连接服务器
			ERR_HAS_NOT_LOGIN(-2),	//当前未登陆连接服务器
			ERR_HTTP_REQUEST_FAILED(-3),//http连接失败

			/**
			 * This lone semicolon ends the constant list; without it the field declarations below
			 * would not compile.
			 */
			;
			private final int value;
			private ErrorCode(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, ErrorCode> _map = new HashMap<java.lang.Integer, ErrorCode>();
			static {
				for (ErrorCode _enumT : ErrorCode.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static ErrorCode fromInt(int i) {
				return _map.get(i);
			}
			
			/**
			 * ERR_UNKNOWN (99999) is what every res and err_resp field in this file starts with.
			 */
			public final static ErrorCode defaultValue = ERR_UNKNOWN;
		}	
		
		/**
		 * Values 1 and 2; the default is E_QUEUEID_MY.
		 */
		public static enum EServerInfoRequestType {
			
			E_QUEUEID_MY(1),
			E_QUEUEID_THEIR(2);


			private final int value;
			private EServerInfoRequestType(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, EServerInfoRequestType> _map = new HashMap<java.lang.Integer, EServerInfoRequestType>();
			static {
				for (EServerInfoRequestType _enumT : EServerInfoRequestType.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static EServerInfoRequestType fromInt(int i) {
				return _map.get(i);
			}
			
			public final static EServerInfoRequestType defaultValue = E_QUEUEID_MY;
		};
		
		
		
		/**
		 * Values 1 to 14; the trailing comma before the semicolon is legal Java and adds no
		 * constant.
		 */
		public static enum EServerType {
			
			E_SERVERTYPE_APP(1),
			E_SERVERTYPE_IPC(2),
			E_SERVERTYPE_RMS(3),
			E_SERVERTYPE_VideoMedia(4),
			E_SERVERTYPE_TalkMedia(5),
			E_SERVERTYPE_Nginx_Msg_Gateway(6),
			E_SERVERTYPE_Nginx_Push(7),
			E_SERVERTYPE_Nginx_Rtmp_Gateway(8),
			E_SERVERTYPE_Rtsp(9),
			E_SERVERTYPE_IPC_HTTP(10),
			E_SERVERTYPE_OP(11),
			E_SERVERTYPE_File_Transfer(12),//文件传输
			E_SERVERTYPE_OP_TEST(13),
			E_SERVERTYPE_Push(14),
			;
			private final int value;
			private EServerType(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, EServerType> _map = new HashMap<java.lang.Integer, EServerType>();
			static {
				for (EServerType _enumT : EServerType.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static EServerType fromInt(int i) {
				return _map.get(i);
			}
			
			public final static EServerType defaultValue = E_SERVERTYPE_APP;
		};
		
		
		/**
		 * Values 0 to 11; Capability.action defaults to E_ACTION_RESERVE (0).
		 */
		public enum EAction{		
			E_ACTION_RESERVE(0),
			E_ACTION_ON(1),
			E_ACTION_OFF(2), 
			E_ACTION_STOP(3), 
			//控制设备
			E_ACTION_DIMMING(4),//调光
			E_ACTION_COLOR_ADJUSTMENT(5),//调色
			E_ACTION_OVERALL_SETTING(6),//整体设置
			
			E_ACTION_START_PLAY(7),//开始播放
			E_ACTION_STOP_PLAY(8),//停止播放
			
			E_ACTION_UP(9),//上
			E_ACTION_DOWN(10),//下
			
			E_ACTION_WIND_SPEED(11);//风速

			
			
			private final int value;
			private EAction(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, EAction> _map = new HashMap<java.lang.Integer, EAction>();
			static {
				for (EAction _enumT : EAction.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static EAction fromInt(int i) {
				return _map.get(i);
			}
			
			public final static EAction defaultValue = E_ACTION_RESERVE;
		}
		
		/**
		 * Values 1 to 3; fromInt(0) returns null. UserLogin.language and HomeUserLogin.language
		 * default to Lang_chs.
		 */
		public enum LangType{
			Lang_chs(1),//中文
			Lang_eng(2),//英文
			Lang_tha(3);//泰语
			

			private final int value;
			private LangType(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, LangType> _map = new HashMap<java.lang.Integer, LangType>();
			static {
				for (LangType _enumT : LangType.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static LangType fromInt(int i) {
				return _map.get(i);
			}
			
			public final static LangType defaultValue = Lang_chs;
		}
		
		/**
		 * Values 1 to 3; SensorTimeTask.per and ScenceTask.per default to Only_one.
		 */
		public enum Periodic{
			Only_one(1),//只操作一次
			Every_day(2),//循环一天
			Every_week(3);//循环一个星期
			
			private final int value;
			private Periodic(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, Periodic> _map = new HashMap<java.lang.Integer, Periodic>();
			static {
				for (Periodic _enumT : Periodic.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static Periodic fromInt(int i) {
				return _map.get(i);
			}
			
			public final static Periodic defaultValue = Only_one;
		}
		
		
		/**
		 * SUN is 0 through SAT at 6, so fromInt(7) returns null; the default is SUN.
		 */
		public enum DayOfWeek{
			SUN(0),//星期天
			MON(1),
			TUE(2),
			WED(3),
			THU(4),
			FRI(5),
			SAT(6);

			
			private final int value;
			private DayOfWeek(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, DayOfWeek> _map = new HashMap<java.lang.Integer, DayOfWeek>();
			static {
				for (DayOfWeek _enumT : DayOfWeek.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static DayOfWeek fromInt(int i) {
				return _map.get(i);
			}
			
			public final static DayOfWeek defaultValue = SUN;

		}
		
		
		/**
		 * Values run contiguously from 0 to 18; the default E_PTZ_RESERVE is 0.
		 */
		public enum EPTZCommand{
			
			E_PTZ_RESERVE(0),
			E_PTZ_PAN_RIGHT(1),			
			E_PTZ_PAN_LEFT(2), 
			E_PTZ_TILT_UP(3), 
			E_PTZ_TILT_DOWN(4),
			E_PTZ_ZOOM_TELE(5),
			E_PTZ_ZOOM_WIDE(6),

			E_PTZ_FOCUS_FAR(7),
			E_PTZ_FOCUS_NEAR(8),

			E_PTZ_IRIS_OPEN(9),
			E_PTZ_IRIS_CLOSE(10),

			E_PTZ_PAN_RIGHT_TILT_UP(11), 
			E_PTZ_PAN_LEFT_TILT_UP(12), 
			E_PTZ_PAN_RIGHT_TILT_DOWN(13), 
			E_PTZ_PAN_LEFT_TILT_DOWN(14), 
			E_PTZ_SET_PRESET(15),	
			E_PTZ_CLEAR_PRESET(16),	
			E_PTZ_GOTO_PRESET(17),	
			E_PTZ_STOP(18);

			private final int value;
			private EPTZCommand(int value) {  
				this.value = value;  
			}  
			
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, EPTZCommand> _map = new HashMap<java.lang.Integer, EPTZCommand>();
			static {
				for (EPTZCommand _enumT : EPTZCommand.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static EPTZCommand fromInt(int i) {
				return _map.get(i);
			}
			
			public final static EPTZCommand defaultValue = E_PTZ_RESERVE;
		}
	    
	    /**
	     * 200 stands alone, then 512 to 520 with 516 missing, then 526. fromInt(516) and
	     * fromInt(521) both return null.
	     */
	    public enum MobErr {
            OK(200), //成功，发送成功
            Server_ablehnen(512), //服务器拒绝
            without_appkey(513), //缺少appkey
            Permission_denied(514), //不被允许的请求
            server_error(515), //服务器内部错误
            Missing_Parameters(517), //缺少必要参数
            mobile_format_error(518), //错误号码格式
            number_beyond_limit(519), //号码超出限制
            Invalid_verification_code(520), //校验失败
            not_sufficient_funds(526); //资金不足


			private final int value;
			private MobErr(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, MobErr> _map = new HashMap<java.lang.Integer, MobErr>();
			static {
				for (MobErr _enumT : MobErr.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static MobErr fromInt(int i) {
				return _map.get(i);
			}
			
			public final static MobErr defaultValue = OK;
			
	    };
		
		
		/**
		 * Serializable but not Cloneable. Because message_object is typed Object, serialising this
		 * record throws NotSerializableException if the referenced object is not Serializable.
		 */
		public static final class AJBPushMessageObject implements Serializable
		{
			public String                     message_name;   //消息名字
			public Object                     message_object; //消息实体
		}
		
		/**
		 * srv_msg_count is stored apart from message_objects, and nothing here checks it against
		 * message_objects.size().
		 */
		public static final class AJBPushMessage implements Serializable
		{
			public int                        srv_msg_count;  //当前准备推多少条消息
			public ArrayList<AJBPushMessageObject> message_objects;//消息列表
		}

//-------------情景段	
		public static final class RoomEntity implements Serializable, Cloneable{
			
			
			/**
			 * alldevice starts null; a clone shares the list and each DeviceEntity in it.
			 */
			public String roomid;
			
			public String roomname;
			public int roomtype;			
			public String picurl;
			
			public ArrayList<DeviceEntity> alldevice; 			
			public String address_id;
						
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}

			
		}
		
		/**
		 * device_type, device_status_type and device_status are bare ints, while ipc_production_id
		 * is a String; Device_child starts null and is shared with clones.
		 */
		public static final class DeviceEntity implements Serializable, Cloneable{


			public String sensor_mac;
			
			public String    device_name;
			
			public  int countdown_duration;
			public String countdown_start_time;
			
			public String    device_id;			
			public boolean   isipc;
			public String    ipc_production_id;
			public String ipc_id;			
			
			public int    device_type;
			public int    device_status_type;
			public int    device_status;			
			
			public ArrayList<SensorChildEntity> Device_child;//情景子设备列表			
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
			
			
			
		}
		
		/**
		 * Every field is a primitive or String, so clone() gives a fully separate copy.
		 */
		public static final class ScenceDeviceEntity implements Serializable, Cloneable{
			
			public String scence_id;
			public String device_id;
			public boolean isipc;
			public String ipc_id;
			
			public int control_code;
			public int scence_status_type;
			public int scence_status;
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
				
		/**
		 * A clone shares ipc_infos, task and ipc_linkagescences with its source; scence_code and
		 * scence_value are bare ints.
		 */
		public static final class ScenceEntity implements Serializable, Cloneable{
			
			public String scence_id;			
			public String scence_name;
						
			public String address_id;
			public String scence_info;
			
			public ArrayList<IpcInfomation> ipc_infos;

			public int scence_type;
			public String scence_userid;
					
			public String open_time;
			
			/**
			 * Stored apart from task, so nothing here derives this flag from whether the list is
			 * empty.
			 */
			public boolean is_open_time;//true 表示当前情景处于定时触发状态  false 表示当前状态并不处于定时状态
			public ArrayList<ScenceTask> task;//情景定时任务列表		
			    
			
			public ArrayList<LinkageScenceAlarm> ipc_linkagescences;
			
			public int scence_code;
			public int scence_value;
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}

			
		}
		
//-------------定时开关
		public static final class ScenceTask implements Serializable, Cloneable{
			
			/**
			 * Same schedule fields as SensorTimeTask, minus action; days starts null and is shared
			 * with clones.
			 */
			public String task_id;			
			public String open_time;
			
		
			public ArrayList<DayOfWeek> days;			

			public Periodic per = Periodic.defaultValue;
			public boolean is_open_time;			
			
			public int time_zone_offset;  //时区偏移值
			public String time_zone_name;  //时区名
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	

		}		
		
//-------------子帐户
		public static final class AccountEntity implements Serializable, Cloneable{
					
			/**
			 * rights and accounttype are bare ints; addr_uuids starts null and is shared with
			 * clones.
			 */
			public String userid;  //用户id
			public int rights;  //权限
			public String username;//账户名称
			public String password;//账户密码			
			public ArrayList<String> addr_uuids;
			public int accounttype;//账户类型
			public String usermobile;
			public String userpicurl;
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}	
		}	
		
		
	    /**
	     * Android is 1 and Ios is 2; fromInt of anything else returns null, and Android is the
	     * default.
	     */
	    public enum TerminalOSType{
			Android(1),//安卓系统
			Ios(2);//Ios系统 
							
			private final int value;
			private TerminalOSType(int value) {  
				this.value = value;  
			}  
			public int value() {  
				return this.value;  
			}
			
			private static Map<java.lang.Integer, TerminalOSType> _map = new HashMap<java.lang.Integer, TerminalOSType>();
			static {
				for (TerminalOSType _enumT : TerminalOSType.class.getEnumConstants()) {
					_map.put(_enumT.value(), _enumT);
				}
			}			
			public static TerminalOSType fromInt(int i) {
				return _map.get(i);
			}
			
			public final static TerminalOSType defaultValue = Android;
		}
	    
	    
	    
	    //-----------用户信息----------
		public static final class UserAllInfo implements Serializable, Cloneable{
							
			/**
			 * All seven fields are Strings, so clone() gives a fully separate copy; push_status is
			 * text rather than a boolean.
			 */
			public String mobile;		
			public String email;			
			public String user_address;
			public String last_logintime;	
			public String user_name;
			public String user_pwd; 
			public String push_status;
					
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
			
		}
				
}
