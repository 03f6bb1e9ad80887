// Stand-in for the Tuya cloud SDK's SigMeshBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {
}
