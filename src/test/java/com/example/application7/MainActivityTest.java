package com.example.application7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final float DELTA = 1e-4f;
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    // 悬浮窗：摇杆、↑、↓（按添加顺序）
    private List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<View>();
        for (View view : windowManager.getViews()) {
            if (view instanceof JoystickView || view instanceof CircularButton) {
                views.add(view);
            }
        }
        return views;
    }

    private ViewGroup menu() {
        return (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private Button menuButton(int index) {
        return (Button) ((ViewGroup) menu().getChildAt(0)).getChildAt(index);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static float player(int offset) {
        return Call.readFloat(MemoryImage.PLAYER + offset);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startShowsOverlaysAndMenu() throws Exception {
        MemoryImage.withPlayer(10, 0, 20);
        start();
        assertEquals(3, overlays().size());
        assertTrue(overlays().get(0) instanceof JoystickView);
        assertEquals("磁场修改", menuButton(0).getText().toString());
        assertEquals(4, ((ViewGroup) menu().getChildAt(0)).getChildCount());
        assertEquals("医疗箱\n距离: 123m", menuButton(1).getText().toString());
    }

    @Test
    public void joystickMovesPlayerWithinRing() throws Exception {
        MemoryImage.withPlayer(10, 0, 20);
        start();
        View joystick = overlays().get(0);
        touch(joystick, MotionEvent.ACTION_DOWN, 100, 50); // 中心 (80, 80)，偏移 (20, -30)
        assertEquals(10.6f, player(0), DELTA);
        assertEquals(20.9f, player(8), DELTA);
        touch(joystick, MotionEvent.ACTION_MOVE, 180, 80); // 偏移 100 限制到 80 - 30 = 50
        assertEquals(12.1f, player(0), DELTA);
        assertEquals(20.9f, player(8), DELTA);
        touch(joystick, MotionEvent.ACTION_UP, 180, 80);
        assertEquals(12.1f, player(0), DELTA);
    }

    @Test
    public void heightButtonsStepWhileHeld() throws Exception {
        MemoryImage.withPlayer(10, 0, 20);
        start();
        View up = overlays().get(1);
        View down = overlays().get(2);
        touch(up, MotionEvent.ACTION_DOWN, 30, 30);
        idleFor(50);
        assertEquals(3.0f, player(4), DELTA);
        touch(up, MotionEvent.ACTION_UP, 30, 30);
        idleFor(500);
        assertEquals(3.0f, player(4), DELTA);
        touch(down, MotionEvent.ACTION_DOWN, 30, 30);
        idleFor(0);
        touch(down, MotionEvent.ACTION_UP, 30, 30);
        assertEquals(1.5f, player(4), DELTA);

        MemoryImage.write("# 没有玩家");
        touch(up, MotionEvent.ACTION_DOWN, 30, 30);
        idleFor(0);
        assertEquals("无法获取玩家坐标", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemsTeleportAndRefreshDistance() throws Exception {
        MemoryImage.withPlayer(10, 0, 20);
        start();
        menuButton(1).performClick();
        assertEquals(120.5f, player(0), DELTA);
        assertEquals(2.0f, player(4), DELTA);
        assertEquals(-34.0f, player(8), DELTA);
        menuButton(2).performLongClick();
        assertEquals(-60.0f, player(0), DELTA);
        assertEquals(1.5f, player(4), DELTA);
        assertEquals(88.0f, player(8), DELTA);
        idleFor(1000);
        assertEquals("弹药箱\n距离: 0m", menuButton(2).getText().toString());
    }

    @Test
    public void magneticFieldSetsTargetsBehindUIReference() throws Exception {
        MemoryImage.withPlayer(10, 0, 20,
                // 干扰项在前：字符串不是 UIReference，其下的目标不应被改
                "float 2F001000 975.0", "ptr 2F000DE4 36000000", "ptr 36000000 36001000",
                "ptr 36001010 36002000", "string 36002000 UIRoot",
                "ptr 2F000B7C 37000000", "ptr 37000018 37001000", "ptr 37001030 38000000",
                "float 38000034 500.0",
                "float 30001000 975.0", "ptr 30000DE4 31000000", "ptr 31000000 31001000",
                "ptr 31001010 31002000", "string 31002000 UIReference",
                "ptr 30000B7C 32000000", "ptr 32000018 32001000", "ptr 32001030 33000000",
                "ptr 32001048 33001000", "ptr 32001060 33002000", "float 33000034 500.0",
                "float 33001034 500.0", "float 33002034 500.0");
        start();
        menuButton(0).performClick();
        long deadline = System.currentTimeMillis() + 5000;
        while (Call.readFloat(0x33002034L) != 0.1f && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(0.1f, Call.readFloat(0x33000034L), 0);
        assertEquals(0.1f, Call.readFloat(0x33001034L), 0);
        assertEquals(0.1f, Call.readFloat(0x33002034L), 0);
        assertEquals(500.0f, Call.readFloat(0x38000034L), 0);
    }

    @Test
    public void closeRemovesOverlays() throws Exception {
        MemoryImage.withPlayer(10, 0, 20);
        start();
        controller.pause().stop().destroy();
        assertEquals(0, overlays().size());
    }
}
