/*
 * Has no fields or methods. HomeDetail keeps both an own list and a shared list of it.
 */
package app.bean;

public class GroupInfo {
}
