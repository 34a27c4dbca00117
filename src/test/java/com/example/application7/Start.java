package com.example.application7;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * 启动：在 Robolectric（这里的宿主）中启动 MainActivity，打印屏幕上的窗口与菜单。
 * mvn -B -q test -Dtest=Start -Dalgui.memory=stubs/game.mem
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            System.out.println("窗口: " + view.getClass().getSimpleName());
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup menu = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            System.out.println("菜单: " + ((Button) menu.getChildAt(i)).getText().toString().replace('\n', ' '));
        }
    }
}
