package com.example.application7;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

// 物资点数据：随应用发布在 assets/items.json 中
class GameData {

    static class ItemInfo {
        String name;
        int distance; // 与玩家的距离，整米
        float x, y, z;
        int color;
    }

    static List<ItemInfo> loadItems(Context context) {
        try (InputStream in = context.getAssets().open("items.json")) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return parseItems(scanner.hasNext() ? scanner.next() : "[]");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("无法读取物资数据", e);
        }
    }

    // 最多读取 Constants.MAX_ITEMS 个物资点，并算出距离
    static List<ItemInfo> parseItems(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        for (int i = 0; i < array.length() && i < Constants.MAX_ITEMS; i++) {
            JSONObject object = array.getJSONObject(i);
            ItemInfo item = new ItemInfo();
            item.name = object.getString("name");
            item.x = (float) object.getDouble("x");
            item.y = (float) object.getDouble("y");
            item.z = (float) object.getDouble("z");
            item.color = Color.parseColor(object.getString("color"));
            items.add(item);
        }
        updateDistances(items);
        return items;
    }

    // 按玩家当前坐标重新计算距离；取不到玩家坐标时为 0
    static void updateDistances(List<ItemInfo> items) {
        Call.init(Constants.TARGET_PACKAGE);
        long baseAddress = Call.getPointerAddress("libil2cpp.so:bss", new long[]{0x23298, 0x110, 0xC0, 0x90, 0x28, 0x20, 0x504}, 4, 16);
        if (baseAddress == 0) {
            for (ItemInfo item : items) {
                item.distance = 0;
            }
            return;
        }
        float playerX = Call.readFloat(baseAddress);
        float playerZ = Call.readFloat(baseAddress + 0x4);
        float playerY = Call.readFloat(baseAddress + 0x8);
        for (ItemInfo item : items) {
            float dx = item.x - playerX;
            float dy = item.y - playerY;
            float dz = item.z - playerZ;
            item.distance = Math.round((float) Math.sqrt(dx * dx + dy * dy + dz * dz));
        }
    }
}
