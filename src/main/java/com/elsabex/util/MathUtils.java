/*
 * Clamps an int into a range. For example, constrain(5, 0, 3) gives 3 and constrain(-2, 0, 3)
 * gives 0.
 */
package com.elsabex.util;

/*
 * 数学工具
 */
public class MathUtils {

    /**
     * 把amount限制在[low, high]之间
     */
    public static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
