/*
 * 替身（stand-in）：不是 Algui 库本身，而是它在一个模拟游戏进程上的替代实现，只含本项目调用的成员。
 * 模拟进程的内存取自系统属性 algui.memory 指定的内存镜像（文本文件，每行一条，# 为注释）：
 *   module 名称 十六进制基址
 *   ptr 十六进制地址 十六进制值      （8 字节）
 *   float 十六进制地址 数值          （4 字节）
 *   string 十六进制地址 文本         （UTF-8 加 NUL）
 * 首次使用时读取，属性指向另一个文件时重新读取；写入只留在内存中；没有属性就没有字节。
 */
package com.bytecat.algui.AlguiHacker;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AlguiNativeMemTool {
    // 稀疏内存：地址 -> 字节（小端）
    private static final TreeMap<Long, Byte> memory = new TreeMap<Long, Byte>();
    private static final Map<String, Long> modules = new HashMap<String, Long>();
    private static String loadedImage;

    // 读取地址处的 64 位指针，无数据处为 0
    public static long jump64(long address) {
        return read(address, 8);
    }

    public static float readFloat(long address) {
        return Float.intBitsToFloat((int) read(address, 4));
    }

    // 模块基址，未知模块为 0
    public static synchronized long getModuleBase(String module) {
        load();
        Long base = modules.get(module);
        return base == null ? 0 : base;
    }

    static synchronized long read(long address, int size) {
        load();
        long value = 0;
        for (int i = size - 1; i >= 0; i--) {
            Byte b = memory.get(address + i);
            value = (value << 8) | (b == null ? 0 : b & 0xFF);
        }
        return value;
    }

    static synchronized void write(long address, long value, int size) {
        load();
        for (int i = 0; i < size; i++) {
            memory.put(address + i, (byte) (value >>> (8 * i)));
        }
    }

    // 所有 4 字节对齐、保存该浮点数的地址，升序
    static synchronized long[] findFloat(float value) {
        load();
        List<Long> hits = new ArrayList<Long>();
        for (Long address : memory.keySet()) {
            if (address % 4 == 0 && readFloat(address) == value) {
                hits.add(address);
            }
        }
        long[] result = new long[hits.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = hits.get(i);
        }
        return result;
    }

    private static void load() {
        String image = System.getProperty("algui.memory");
        if (image == null ? loadedImage == null : image.equals(loadedImage)) {
            return;
        }
        memory.clear();
        modules.clear();
        loadedImage = image;
        if (image == null) {
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(Paths.get(image), StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 3);
                if (parts[0].equals("module")) {
                    modules.put(parts[1], Long.parseLong(parts[2], 16));
                    continue;
                }
                long address = Long.parseLong(parts[1], 16);
                if (parts[0].equals("ptr")) {
                    write(address, Long.parseUnsignedLong(parts[2], 16), 8);
                } else if (parts[0].equals("float")) {
                    write(address, Float.floatToIntBits(Float.parseFloat(parts[2])), 4);
                } else if (parts[0].equals("string")) {
                    byte[] text = parts[2].getBytes(StandardCharsets.UTF_8);
                    for (int i = 0; i < text.length; i++) {
                        write(address + i, text[i], 1);
                    }
                    write(address + text.length, 0, 1);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("无法读取内存镜像 " + image, e);
        }
    }
}
