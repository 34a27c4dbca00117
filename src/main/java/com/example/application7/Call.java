package com.example.application7;

import com.bytecat.algui.AlguiHacker.AlguiMemTool;
import com.bytecat.algui.AlguiHacker.AlguiNativeMemTool;

// 基于 Algui 库的内存读写
class Call {
    static final int TYPE_FLOAT = 16;

    public static void init(String packageName) {
        AlguiMemTool.setPackageName(packageName);
    }

    /**
     * 指针链：从模块基址开始，除最后一个偏移外逐级读取 64 位指针，最后一个偏移只相加。
     * 未知模块或链中出现空指针时返回 0。
     * 最后两个整数由调用方传入，代码中看不出其含义，保留不用。
     */
    public static long getPointerAddress(String module, long[] offsets, int value1, int value2) {
        long address = AlguiNativeMemTool.getModuleBase(module);
        if (address == 0) {
            return 0;
        }
        for (int i = 0; i < offsets.length - 1; i++) {
            address = AlguiNativeMemTool.jump64(address + offsets[i]);
            if (address == 0) {
                return 0;
            }
        }
        return address + offsets[offsets.length - 1];
    }

    public static float readFloat(long address) {
        return AlguiNativeMemTool.readFloat(address);
    }

    public static void writeFloat(long address, float value) {
        AlguiMemTool.setMemoryAddrValue(String.valueOf(value), address, TYPE_FLOAT, false);
    }
}
