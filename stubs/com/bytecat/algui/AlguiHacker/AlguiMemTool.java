/*
 * 替身（stand-in）：不是 Algui 库本身，而是它在一个模拟游戏进程上的替代实现，只含本项目调用的成员。
 * 内存与镜像格式见 AlguiNativeMemTool。只支持类型 16（浮点数）。
 */
package com.bytecat.algui.AlguiHacker;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class AlguiMemTool {
    private static long[] results = new long[0];

    // 只有一个模拟进程，包名无需切换
    public static void setPackageName(String packageName) {
    }

    // 只有一个内存区域
    public static void setMemoryArea(int area) {
    }

    public static void clearResultList() {
        results = new long[0];
    }

    public static void MemorySearch(String value, int type) {
        results = AlguiNativeMemTool.findFloat(Float.parseFloat(value));
    }

    // 保留偏移 offset 处仍等于 value 的结果
    public static void ImproveOffset(String value, int type, long offset) {
        float wanted = Float.parseFloat(value);
        long[] kept = new long[results.length];
        int count = 0;
        for (long result : results) {
            if (AlguiNativeMemTool.readFloat(result + offset) == wanted) {
                kept[count++] = result;
            }
        }
        results = Arrays.copyOf(kept, count);
    }

    public static int getResultCount() {
        return results.length;
    }

    public static long[] getResultList() {
        return results.clone();
    }

    // 读取到 NUL 为止的字符串
    public static String getString(long address) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (long b; (b = AlguiNativeMemTool.read(address, 1)) != 0; address++) {
            bytes.write((int) b);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void setMemoryAddrValue(String value, long address, int type, boolean freeze) {
        AlguiNativeMemTool.write(address, Float.floatToIntBits(Float.parseFloat(value)), 4);
    }
}
