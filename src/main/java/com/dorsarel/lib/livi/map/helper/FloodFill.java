/*
 * Scanline flood fill over a row-major byte grid that recolours the 4-connected oldColor region
 * holding the start cell. Seeds come off an explicit stack, and fillLeft and fillRight fill each
 * seed's horizontal run. scanRow then pushes one seed for each oldColor run in the rows directly
 * above and below that run.
 */
package com.dorsarel.lib.livi.map.helper;

import android.graphics.Point;

import java.util.Stack;

public class FloodFill {

    private int fillLeft(final byte[] data, byte oldColor, int width, int height, byte newColor, int x1, int y) {
        int count = 0;

        int temp;
        while (x1 >= 0) {
            temp = y * width + x1;
            if (data[temp] == oldColor) {
                data[temp] = newColor;
                count++;
                x1--;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * 从右向左扫描第 y 行 [start, end] 区间，每段连续的旧颜色只压入一个点
     */
    private void scanRow(Stack<Point> stack, byte[] data, byte oldColor, int width, int height, int y, int start, int end) {
        int e = y * width + end;
        int s = y * width + start;
        boolean lastEqual = false;
        // Scanning right to left, the seed pushed for each run is its rightmost cell.
        while (e >= s) {
            if (data[e] == oldColor) {
                if (!lastEqual) {
                    int x = e % width;
                    stack.push(new Point(x, y));
                    lastEqual = true;
                }
            } else {
                lastEqual = false;
            }
            e--;
        }
    }

    private int fillRight(final byte[] data, byte oldColor, int width, int height, byte newColor, int x, int y) {

        int count = 0;

        int temp;
        while (x < width) {
            temp = y * width + x;
            if (data[temp] == oldColor) {
                data[temp] = newColor;
                count++;
                x++;
            } else {
                break;
            }
        }
        return count;
    }

    public void floodFill(byte[] data, int width, int height, byte oldColor, byte newColor, int x, int y) {
        // 新旧颜色相同时直接返回，否则会无限循环
        if (oldColor == newColor)
            return;
        // x and y must lie inside the grid; a start cell not holding oldColor leaves data
        // unchanged.
        if (data[y * width + x] != oldColor)
            return;
        Stack<Point> stack = new Stack<>();
        stack.push(new Point(x, y));
        int xLeft, xRight;
        while (!stack.isEmpty()) {
            Point pop = stack.pop();
            // fillLeft includes the seed and fillRight starts just past it. Example: seed x 5 with
            // left run 5, 4, 3 gives xLeft 3; right run 6, 7 gives xRight 7. A seed already
            // recoloured gives xLeft above xRight, and scanRow then pushes nothing.
            xLeft = pop.x - fillLeft(data, oldColor, width, height, newColor, pop.x, pop.y) + 1;
            xRight = pop.x + fillRight(data, oldColor, width, height, newColor, pop.x + 1, pop.y);
            if (pop.y - 1 >= 0) {
                scanRow(stack, data, oldColor, width, height, pop.y - 1, xLeft, xRight);
            }

            if (pop.y + 1 < height) {
                scanRow(stack, data, oldColor, width, height, pop.y + 1, xLeft, xRight);
            }
        }
    }
}
