/*
 * Has no fields or methods. HomeDetail holds a list of it.
 */
package app.bean;

public class BlueMeshInfo {
}
