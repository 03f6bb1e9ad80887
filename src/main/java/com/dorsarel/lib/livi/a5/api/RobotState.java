package com.dorsarel.lib.livi.a5.api;

/**
 * 清扫状态
 */
public enum RobotState {
    /**
     * 待命
     */
    standby,
    /**
     * 智能清扫
     */
    smart_clean,
    /**
     * 沿边清扫
     */
    wall_clean,
    /**
     * 定点清扫
     */
    spot_clean,
    /**
     * 拖地
     */
    mop_clean,
    /**
     * 回充
     */
    goto_charge,
    /**
     * 充电
     */
    charging,
    /**
     * 充电完成
     */
    charge_done,
    /**
     * 暂停
     */
    paused,
    /**
     * 清扫
     */
    cleaning,
    /**
     * 睡眠
     */
    sleep,
    /**
     * 单步
     */
    single,

    /**
     * 智能清扫-暂停
     */
    smart_suspend,

    /**
     * 沿边清扫-暂停
     */
    wall_suspend,

    /**
     * 定点清扫-暂停
     */
    spot_suspend,

    /**
     * 拖地-暂停
     */
    mop_suspend,

    /**
     * 回充-暂停
     */
    goto_charge_susupend,

    /**
     * 单步-暂停
     */
    single_suspend,
    /**
     * 随机-暂停
     */
    random_suspend

}
