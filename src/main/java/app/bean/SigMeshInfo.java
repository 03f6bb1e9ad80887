/*
 * Adds nothing to BlueMeshInfo; it declares no fields or methods.
 */
package app.bean;

public class SigMeshInfo extends BlueMeshInfo {
}
