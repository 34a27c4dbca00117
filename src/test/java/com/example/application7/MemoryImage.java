package com.example.application7;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 测试用内存镜像：写入临时文件，并让 Algui 替身读取它
class MemoryImage {
    static final long PLAYER = 0x20005504L;

    static void write(String... lines) throws IOException {
        File file = File.createTempFile("game", ".mem");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        System.setProperty("algui.memory", file.getPath());
    }

    // 玩家指针链末端的坐标：X、Z（高度）、Y
    static void withPlayer(float x, float z, float y, String... more) throws IOException {
        List<String> lines = new ArrayList<String>(Arrays.asList(
                "module libil2cpp.so:bss 10000000",
                "ptr 10023298 20000000", "ptr 20000110 20001000", "ptr 200010C0 20002000",
                "ptr 20002090 20003000", "ptr 20003028 20004000", "ptr 20004020 20005000",
                "float 20005504 " + x, "float 20005508 " + z, "float 2000550C " + y));
        lines.addAll(Arrays.asList(more));
        write(lines.toArray(new String[0]));
    }
}
