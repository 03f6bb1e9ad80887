/*
 * Module constants; ClassRegistry uses each constant's name to find its router class.
 */
package app.module;

public enum ModuleType {

    LIB_HOME,
    LIB_DEVICE,
    LIB_A8,
    LIB_A5,
    MAIN,
    COMMON,
    DEVICE,
    ACCOUNT,
    PUSH,
    WEB,
    THIRD_LOGIN,
    TUYA_UI,

}
