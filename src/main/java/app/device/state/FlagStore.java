/*
 * Holds five nullable Boolean flags and a prioritised list of MessageBean2 handlers in one lazily
 * created singleton. Null means a flag was never set or has been cleared. getFlag and setFlag
 * reach four of the flags by number, and the fifth only through its own accessors. postEvent
 * passes an event to the handler list, and observers are added and removed there.
 */
package app.device.state;

import app.bean.MessageBean2;
import app.core.observer.PriorityHandler;
import app.core.observer.PriorityHandlerList;

/**
 * 设备扩展标志存储 - 单例
 * 管理设备相关的扩展标志位
 */
public class FlagStore {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile FlagStore instance;

    // 扩展标志位
    private volatile Boolean flagPrimary;
    private volatile Boolean flagSecondary;
    private volatile Boolean flagTertiary;
    private volatile Boolean flagQuaternary;
    /**
     * Codes 1 to 4 in getFlag and setFlag never reach this flag. Only its own getter and setter
     * and clearFlags touch it.
     */
    private volatile Boolean flagExtra;

    /**
     * 事件订阅器 - 允许多个观察者监听消息事件
     * @see PriorityHandlerList
     */
    private PriorityHandlerList<MessageBean2> eventHandlers = new PriorityHandlerList<>();

    private FlagStore() {
        // 私有化构造函数
    }

    public static FlagStore getInstance() {
        if (instance == null) {
            synchronized (FlagStore.class) {
                if (instance == null) {
                    instance = new FlagStore();
                }
            }
        }
        return instance;
    }

    /**
     * 获取标志位
     * @param flag 标志位类型 (1=Primary, 2=Tertiary, 3=Secondary, 4=Quaternary)
     * @return 对应的标志位值
     */
    public Boolean getFlag(int flag) {
        // Codes 2 and 3 map to Tertiary and Secondary in that order, so setFlag(2, v) followed by
        // getFlag(2) reads flagTertiary. Any code other than 1 to 4 returns null.
        switch (flag) {
            case 1:
                return getFlagPrimary();
            case 2:
                return getFlagTertiary();
            case 3:
                return getFlagSecondary();
            case 4:
                return getFlagQuaternary();
            default:
                return null;
        }
    }

    /**
     * 设置标志位
     * @param flag 标志位类型 (1=Primary, 2=Tertiary, 3=Secondary, 4=Quaternary)
     * @param value 要设置的值
     */
    public void setFlag(int flag, Boolean value) {
        switch (flag) {
            case 1:
                setFlagPrimary(value);
                break;
            case 2:
                setFlagTertiary(value);
                break;
            case 3:
                setFlagSecondary(value);
                break;
            case 4:
                setFlagQuaternary(value);
                break;
            // An unknown code is ignored without an error.
            default:
                break;
        }
    }

    /**
     * 添加事件观察者
     */
    public void addEventObserver(PriorityHandler<MessageBean2> observer) {
        eventHandlers.addHandler(observer);
    }

    /**
     * 移除事件观察者
     */
    public void removeEventObserver(PriorityHandler<MessageBean2> observer) {
        eventHandlers.removeHandler(observer);
    }

    /**
     * 发布事件
     */
    public boolean postEvent(MessageBean2 event) {
        // Returns the result that the handler list's handle reports for the event.
        return eventHandlers.handle(event);
    }

    // ========== Getter / Setter ==========

    public Boolean getFlagPrimary() {
        return flagPrimary;
    }

    public void setFlagPrimary(Boolean flagPrimary) {
        this.flagPrimary = flagPrimary;
    }

    public Boolean getFlagSecondary() {
        return flagSecondary;
    }

    public void setFlagSecondary(Boolean flagSecondary) {
        this.flagSecondary = flagSecondary;
    }

    public Boolean getFlagTertiary() {
        return flagTertiary;
    }

    public void setFlagTertiary(Boolean flagTertiary) {
        this.flagTertiary = flagTertiary;
    }

    public Boolean getFlagQuaternary() {
        return flagQuaternary;
    }

    public void setFlagQuaternary(Boolean flagQuaternary) {
        this.flagQuaternary = flagQuaternary;
    }

    public Boolean getFlagExtra() {
        return flagExtra;
    }

    public void setFlagExtra(Boolean flagExtra) {
        this.flagExtra = flagExtra;
    }

    /**
     * 清除所有标志位
     */
    public void clearFlags() {
        // Resets all five flags, including flagExtra, to null.
        this.flagPrimary = null;
        this.flagSecondary = null;
        this.flagTertiary = null;
        this.flagQuaternary = null;
        this.flagExtra = null;
    }
}
