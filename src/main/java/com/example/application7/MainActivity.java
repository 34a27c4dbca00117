package com.example.application7;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    private static final int REFRESH_INTERVAL = 1000;
    private final Handler handler = new Handler();
    private final Runnable refreshRunnable = new RefreshRunnable();
    private final List<CustomItemButton> itemButtons = new ArrayList<CustomItemButton>();
    private List<GameData.ItemInfo> items;
    private JoystickView joystickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 悬浮摇杆及其上下按钮
        joystickView = new JoystickView(this);

        // 菜单：磁场修改按钮与物资列表
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        Button magneticButton = new Button(this);
        magneticButton.setText("磁场修改");
        magneticButton.setOnClickListener(new MagneticClickListener());
        menu.addView(magneticButton);

        items = GameData.loadItems(this);
        for (GameData.ItemInfo item : items) {
            CustomItemButton button = new CustomItemButton(this, item);
            itemButtons.add(button);
            menu.addView(button);
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(menu);
        setContentView(scrollView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refreshRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        joystickView.destroy();
    }

    // 每秒刷新物资距离
    class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            GameData.updateDistances(items);
            for (int i = 0; i < itemButtons.size(); i++) {
                itemButtons.get(i).update(items.get(i));
            }
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    }

    class MagneticClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            modification.执行磁场修改();
        }
    }
}
