package com.dorsarel.lib.livi.device.api;

/**
 * Constant names match the mode strings that getModeName recognises, such as auto, paint, select
 * and part.
 */
public enum WorkMode {
	auto,//全屋清扫
	auto_pause,//全屋清扫->暂停
	return_dock,//返回充电座
	return_dock_pause,//返回充电座->暂停
	return_navi,
	return_relocate,
	paint,//框选清扫
	paint_pause,//框选清扫->暂停
	select,//选区清扫
	select_pause,//选区清扫->暂停
	stop,
	relocate,//重定位
	suspend,
	part,
	unknown
}
