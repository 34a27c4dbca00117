package com.example.application7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class JoystickView extends View {
    private Paint outerPaint, innerPaint;
    private float innerX, innerY;
    private float centerX, centerY;
    private static final int OUTER_RADIUS = 80;
    private static final int INNER_RADIUS = 30;
    private boolean isDragging = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams joystickParams;
    
    private Context context;
    private float density;
    private CircularButton upButton, downButton;

    public JoystickView(Context context) {
        super(context);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        init();
    }

    private void init() {
        // 外圈画笔
        outerPaint = new Paint();
        outerPaint.setColor(Color.argb(120, 200, 200, 200));
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setAntiAlias(true);

        // 内圈画笔
        innerPaint = new Paint();
        innerPaint.setColor(Color.argb(220, 0, 122, 255));
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);

        // 摇杆窗口
        joystickParams = new WindowManager.LayoutParams(
            dpToPx(OUTER_RADIUS * 2),
            dpToPx(OUTER_RADIUS * 2),
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : 
                WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        );
        joystickParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        joystickParams.x = dpToPx(20);
        joystickParams.y = dpToPx(20);
        windowManager.addView(this, joystickParams);

        centerX = centerY = dpToPx(OUTER_RADIUS);
        innerX = centerX;
        innerY = centerY;
        
        // 初始化方向按钮
        upButton = new CircularButton(context, "↑", true, 0);
        downButton = new CircularButton(context, "↓", false, 70);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制外圈
        canvas.drawCircle(centerX, centerY, dpToPx(OUTER_RADIUS), outerPaint);
        // 绘制内圈（摇杆）
        canvas.drawCircle(innerX, innerY, dpToPx(INNER_RADIUS), innerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                float x = event.getX();
                float y = event.getY();
                
                // 计算与中心点的距离
                float deltaX = x - centerX;
                float deltaY = y - centerY;
                float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                
                // 如果距离超过外圈与内圈半径之差，将触点限制在该范围内
                if (distance > dpToPx(OUTER_RADIUS - INNER_RADIUS)) {
                    float ratio = dpToPx(OUTER_RADIUS - INNER_RADIUS) / distance;
                    deltaX *= ratio;
                    deltaY *= ratio;
                }
                
                // 更新内圈位置
                innerX = centerX + deltaX;
                innerY = centerY + deltaY;
                
                // 计算移动方向并更新玩家位置
                updatePlayerPosition(deltaX, deltaY);
                
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // 内圈回到中心
                innerX = centerX;
                innerY = centerY;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void updatePlayerPosition(float deltaX, float deltaY) {
        Call.init(Constants.TARGET_PACKAGE);
        long baseAddress = Call.getPointerAddress("libil2cpp.so:bss", new long[]{0x23298, 0x110, 0xC0, 0x90, 0x28, 0x20, 0x504}, 4, 16);
        
        if (baseAddress == 0) {
            return;
        }
        
        // 获取当前坐标
        float currentX = Call.readFloat(baseAddress);
        float currentY = Call.readFloat(baseAddress + 0x8);
        
        // 根据摇杆偏移计算新的坐标
        float moveSpeed = 0.03f;
        float newX = currentX + deltaX * moveSpeed;
        float newY = currentY - deltaY * moveSpeed;
        
        // 更新坐标
        Call.writeFloat(baseAddress, newX);
        Call.writeFloat(baseAddress + 0x8, newY);
    }

    private int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    public void destroy() {
        if (getParent() != null) {
            windowManager.removeView(this);
        }
        
        // 移除所有按钮
        if (upButton != null) {
            upButton.destroy();
            upButton = null;
        }
        if (downButton != null) {
            downButton.destroy();
            downButton = null;
        }
    }
}
