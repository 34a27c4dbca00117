package com.example.application7;

import com.bytecat.algui.AlguiHacker.AlguiMemTool;
import com.bytecat.algui.AlguiHacker.AlguiNativeMemTool;

import java.util.concurrent.atomic.AtomicBoolean;

public class modification {
    // 用于控制防止并发执行
    private static final AtomicBoolean 修改进行中 = new AtomicBoolean(false);
    
    public static void 执行磁场修改() {
        // 避免并发修改
        if (!修改进行中.compareAndSet(false, true)) {
            return;
        }
        
        // 在新线程中执行耗时操作，避免阻塞UI线程
        new Thread(new ModificationTask()).start();
    }
    
    /**
     * 修改任务执行类
     */
    static class ModificationTask implements Runnable {
        @Override
        public void run() {
            try {
                查找磁场();
            } finally {
                // 无论成功与否，都重置标记
                修改进行中.set(false);
            }
        }
    }
    
    private static void 查找磁场() {
        // 设置目标包名
        AlguiMemTool.setPackageName("com.pi.czrxdfirst:chiy:chiy");

        // 清空上次搜索结果
        AlguiMemTool.clearResultList();

        // 设置搜索内存区域
        AlguiMemTool.setMemoryArea(32);

        // 先搜索初始值
        AlguiMemTool.MemorySearch("975.0", Call.TYPE_FLOAT);
        AlguiMemTool.ImproveOffset("975.0", Call.TYPE_FLOAT, 0);

        String targetString = "UIReference";
        long finalTargetAddress = 0;

        // 检查搜索结果
        if (AlguiMemTool.getResultCount() > 0) {
            long[] results = AlguiMemTool.getResultList();

            // 遍历所有结果
            for (long result : results) {
                if (result <= 0) continue;

                // 定位并验证目标地址
                long searchAddress = result - 540;
                long firstPointer = AlguiNativeMemTool.jump64(searchAddress);
                if (firstPointer <= 0) continue;

                long secondPointer = AlguiNativeMemTool.jump64(firstPointer);
                if (secondPointer <= 0) continue;

                long targetPointer = AlguiNativeMemTool.jump64(secondPointer + 0x10);
                if (targetPointer <= 0) continue;

                String text = AlguiMemTool.getString(targetPointer);
                if (targetString.equals(text)) {
                    finalTargetAddress = result;
                    break; // 找到后立即退出循环
                }
            }
        }

        // 清空搜索结果
        AlguiMemTool.clearResultList();

        // 验证最终地址
        if (finalTargetAddress == 0) return;

        // 计算基址
        long baseAddress = finalTargetAddress - 1300;
        if (baseAddress <= 0) return;

        long levelAddress = AlguiNativeMemTool.jump64(baseAddress + 0x90);
        if (levelAddress <= 0) return;

        long arrayAddress = AlguiNativeMemTool.jump64(levelAddress + 0x18);
        if (arrayAddress <= 0) return;

        // 修改数组地址
        for (int i = 0; i < 3; i++) {
            long targetAddress = AlguiNativeMemTool.jump64(arrayAddress + 0x30 + i * 0x18);
            if (targetAddress <= 0) continue;
            targetAddress += 0x34;
            AlguiMemTool.setMemoryAddrValue("0.1", targetAddress, Call.TYPE_FLOAT, false);
        }
    }
}
