package com.example.application7;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    private static final String ITEM = "{\"name\": \"箱\", \"x\": 6, \"y\": 8, \"z\": 0, \"color\": \"#336699\"}";

    @Test
    public void distanceFromPlayerOrZeroWithoutPlayer() throws Exception {
        MemoryImage.withPlayer(3, 0, 4);
        List<GameData.ItemInfo> items = GameData.parseItems("[" + ITEM + "]");
        assertEquals(5, items.get(0).distance);
        MemoryImage.write("# 没有玩家");
        GameData.updateDistances(items);
        assertEquals(0, items.get(0).distance);
    }

    @Test
    public void readsAtMostMaxItems() throws Exception {
        StringBuffer json = new StringBuffer("[");
        for (int i = 0; i < Constants.MAX_ITEMS + 10; i++) {
            json.append(i == 0 ? "" : ",").append(ITEM);
        }
        assertEquals(Constants.MAX_ITEMS, GameData.parseItems(json.append("]").toString()).size());
    }
}
