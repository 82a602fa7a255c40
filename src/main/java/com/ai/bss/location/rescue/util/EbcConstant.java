/*
 * Shared constants for the location-rescue code: page and list sizes, plus the string or int codes
 * for device binding, track-playback intervals, area types, location statuses, alarm types and
 * statuses, and data status. Most codes are short numeric strings, and one value recurs across
 * groups; "1" is both an attendance area type and a bound-device flag. A code therefore has
 * meaning only together with the field it is compared against.
 */
package com.ai.bss.location.rescue.util;

/**
 * Some constants share a value under different meanings: alarm_status_new and
 * alarm_status_needassign are both "1", and BIND_DEVICE_TYPE_USER equals BIND_DEVICE_OK. The
 * Beidou alarm types are ints (1, 2, 4), while the similarly named location statuses are strings
 * ("4", "5", "1"), and the Chinese alarm labels are display text. Comparisons must therefore use
 * the constant of the matching group and Java type; an int code never equals its string
 * counterpart.
 */
public class EbcConstant {
    /** COMBOBOX中最大的显示条目数*/
    public static final int COMBOBOX_MAXNUM = 30;
    /** 分页下显示行数*/
	public static final int DEFAULT_PAGE_SIZE = 20;
	/**轨迹回放界面一次GPS数据加载100个*/
	public static final int TRACK_PLAYBACK_SIZE = 100;
	/**北斗设备名称前缀*/
	public static final String BEIDOUDEVICE_NAME = "示例北斗 - ";
	
	
	/**设备绑定标识---全部*/
	public static final String BIND_DEVICE_ALL = "0";
	/**设备绑定标识---已绑定*/
	public static final String BIND_DEVICE_OK = "1";
	/**设备绑定标识---未绑定*/
	public static final String BIND_DEVICE_NO = "2";
	
	/** 绑定类型 绑定到用户*/
	public static final String BIND_DEVICE_TYPE_USER = "1";
	/** 绑定类型 绑定到渔船*/
	public static final String BIND_DEVICE_TYPE_SHIP = "2";
	
	/**产品类型*/
	public static final String BUSINESS_SPEC_PRODUCT_TYPE = "PRODUCT_TYPE";
	/**救援资源*/
	public static final String BUSINESS_SPEC_EMPLOYEE_POSITION = "mainJobPosition";
	/**区域类型*/
	public static final String BUSINESS_SPEC_MAP_AREA_TYPE = "ALARM_TYPE";
	
	/** 无法绑定*/
	public static final String TOOL_BIND_REJECT = "0";
	/** 可以绑定*/
	public static final String TOOL_BIND_ALLOW = "1";
	
	/**轨迹回放功能使用的时间间隔：10分钟*/
	public static final String LOCUS_TIME_INTERVAL_TENMINUTE = "1";
	/**轨迹回放功能使用的时间间隔：1小时*/
	public static final String LOCUS_TIME_INTERVAL_ONEHOUR = "2";
	/**轨迹回放功能使用的时间间隔：1天*/
	public static final String LOCUS_TIME_INTERVAL_ONEDAY = "3";
	/**轨迹回放功能使用的时间间隔：自定*/
	public static final String LOCUS_TIME_INTERVAL_CUSTOM = "4";
	
	
	/** 未 指定 救援员*/
	public static final String IS_ASSIGN_RESCUER_FALSE = "0";
	/** 已 指定 救援员*/
	public static final String IS_ASSIGN_RESCUER_TRUE = "1";
	
	/** 区域类型---考勤区域*/
	public static final String area_type_attendance = "1";
	/** 区域类型 --- 作业区域*/
	public static final String area_type_job = "2";
	/** 区域类型 --- 禁入区域*/
	public static final String area_type_exclusion = "3";
	/** 区域类型 --- 临时考勤区域*/
	public static final String area_type_temporariness = "4";
	
	
	/** 位置状态---正常*/
	public static final String location_status_normal = "0";
	/** 位置状态---离线*/
	public static final String location_status_offline = "1";
	/** 位置状态---超时*/
	public static final String location_status_overtime = "2";
	/** 位置状态---禁区*/
	public static final String location_status_exclusion = "3";
	/** 位置状态---自动SOS*/
	public static final String location_status_autosos = "4";
	/** 位置状态---手动SOS*/
	public static final String location_status_jogsos = "5";
	/** 位置状态---救援员*/
	public static final String location_status_rescuer = "6";
	
	
	/** 报警类型（北斗类型）---自动报警*/
	public static final int alarm_type_autosos_beidou = 1;
	/** 报警类型（北斗类型）---手动报警*/
	public static final int alarm_type_jogsos_beidou = 2;
	
	/** 报警类型（北斗类型）---离线报警*/
	public static final int alarm_type_offline_beidou = 4;
	
	
	/** 报警类型（字符串组织型）---自动SOS*/
	public static final String alarm_type_autosos_ZH = "落水告警";
	/** 报警类型（字符串组织型）---手动SOS*/
	public static final String alarm_type_jogsos_ZH = "手动告警";
	/** 报警类型（字符串组织型）---离线*/
	public static final String alarm_type_offline_ZH = "离线告警";
	
	
	/** 报警状态---新报警*/
	public static final String alarm_status_new = "1";
	/** sos搜救类型---待指定*/
	public static final String alarm_status_needassign = "1";
	/** sos搜救类型---待关闭*/
	public static final String alarm_status_needclose = "2";
	
	
	/** 数据状态---有效*/
	public static final String data_status_valid = "1";
	/** 数据状态---关闭*/
	public static final String data_status_close = "0";
	
	
	/**电子围栏出入数据 按天分组显示*/
	public static final String AREA_IN_OUT_RECORD_DAY = "day";
	/**电子围栏出入数据 按周分组显示*/
	public static final String AREA_IN_OUT_RECORD_WEEK = "week";
	/**电子围栏出入数据 按月分组显示*/
	public static final String AREA_IN_OUT_RECORD_MONTH = "month";
}
