/*
 * Two static lookups keyed by an integer map type, with no shared state. classifyMapType folds
 * type codes into four groups and gives an answer for every int. getMapLayers returns the layer
 * ids to draw for a type, covers only the listed types and builds a new array on every call. The
 * two use different key sets: 11 and 101 appear in both, while codes such as 8, 9 or 26 are
 * handled only by getMapLayers and fall into group 1 in classifyMapType.
 */
package com.dorsarel.lib.livi.map;

/**
 * 描述：地图类型工具  对地图类型分类，获取某一地图类型下所要绘制的点
 */
public final class MapTypeUtils {

    /**
     * 3, 5, 15-18, 20 and 22 give 2; 11 gives 3; 101 gives 4; any other value gives 1. For 16 the
     * switch breaks and reaches the final return 2, while 7 hits default and returns 1.
     */
    public static int classifyMapType(int input) {
        if (input != 3 && input != 5) {
            if (input == 11) {
                return 3;
            }
            if (input != 20 && input != 22) {
                if (input == 101) {
                    return 4;
                }
                switch (input) {
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        break;
                    default:
                        return 1;
                }
            }
        }
        return 2;
    }

    /**
     * Unknown types get an empty array, never null; callers may change the returned array, since
     * it is never shared.
     */
    public static int[] getMapLayers(int mapType) {
        switch (mapType) {
            case 1:
            case 5:
                return new int[]{1, 12, 13, 14, 3, 9, 10, 11};
            case 3:
                return new int[]{1, 12, 13, 14, 2, 3, 9, 10, 11};
            case 101:
                return new int[]{1, 13, 14};
            case 8:
                return new int[]{1, 12, 13, 14, 3, 10, 7, 8};
            case 9:
            case 10:
                return new int[]{1, 12, 13, 14, 3, 10, 7};
            case 11:
                return new int[]{3, 13};
            case 12:
                return new int[]{1, 12, 13, 14, 3, 5};
            case 14:
                return new int[]{1, 10};
            case 15:
                return new int[]{1, 2};
            case 16:
                return new int[]{1, 16};
            case 17:
            case 18:
                return new int[]{1, 2, 10};
            case 19:
                return new int[]{1, 2, 10, 11};
            case 20:
                return new int[]{1, 2, 10, 9};
            case 21:
                return new int[]{1, 12, 13, 14, 3, 15};
            case 22:
                return new int[]{1, 2, 13, 3, 9, 10};
            case 23:
                return new int[]{1, 13, 3, 10, 7, 8};
            case 24:
                return new int[]{1, 12, 13, 14, 3, 10, 17};
            case 25:
                return new int[]{1, 12, 13, 14, 3, 10, 7, 18};
            case 26:
                return new int[]{1, 12, 13, 14, 3, 10, 7, 19};
            default:
                return new int[0];
        }
    }
}
