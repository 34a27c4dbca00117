package com.example.application7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class CircularButton extends View {
    private Paint buttonPaint, textPaint;
    private WindowManager windowManager;
    private WindowManager.LayoutParams buttonParams;
    private boolean isPressed = false;
    private Handler handler = new Handler();
    private static final int BUTTON_RADIUS = 30;
    private final String text;
    private boolean isUpButton;
    private float density;
    private Runnable updateZRunnable;
    private Context context;

    public CircularButton(Context context, String text, boolean isUpButton, int yOffset) {
        super(context);
        this.context = context;
        this.text = text;
        this.isUpButton = isUpButton;
        this.density = context.getResources().getDisplayMetrics().density;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        init(yOffset);
    }

    private void init(int yOffset) {
        // 主背景画笔
        buttonPaint = new Paint();
        buttonPaint.setColor(Color.argb(120, 200, 200, 200));
        buttonPaint.setStyle(Paint.Style.FILL);
        buttonPaint.setAntiAlias(true);
        
        // 文字画笔
        textPaint = new Paint();
        textPaint.setColor(Color.argb(220, 0, 122, 255));
        textPaint.setTextSize(dpToPx(20));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        // 窗口参数
        buttonParams = new WindowManager.LayoutParams(
            dpToPx(60),
            dpToPx(60),
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : 
                WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        );
        
        // 设置位置
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        buttonParams.x = dpToPx(20);
        buttonParams.y = dpToPx(20 + yOffset);
        
        windowManager.addView(this, buttonParams);
        updateZRunnable = new ZPositionRunnable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = dpToPx(BUTTON_RADIUS);
        float centerY = dpToPx(BUTTON_RADIUS);
        
        // 设置背景透明度
        int alpha = isPressed ? 160 : 120;
        buttonPaint.setColor(Color.argb(alpha, 200, 200, 200));
        
        // 绘制主背景圆形
        canvas.drawCircle(centerX, centerY, dpToPx(BUTTON_RADIUS), buttonPaint);
        
        // 绘制文字
        canvas.drawText(text, centerX, centerY + dpToPx(7), textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                handler.post(updateZRunnable);
                invalidate();
                return true;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                handler.removeCallbacks(updateZRunnable);
                invalidate();
                return true;
                
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateZPosition() {
        Call.init(Constants.TARGET_PACKAGE);
        long baseAddress = Call.getPointerAddress("libil2cpp.so:bss", new long[]{0x23298, 0x110, 0xC0, 0x90, 0x28, 0x20, 0x504}, 4, 16);
        
        if (baseAddress == 0) {
            showToast("无法获取玩家坐标");
            return;
        }
        
        long targetAddress = baseAddress + 0x4;
        float currentZ = Call.readFloat(targetAddress);
        float newZ = isUpButton ? currentZ + 1.5f : currentZ - 1.5f;
        Call.writeFloat(targetAddress, newZ);
    }

    private void showToast(final String message) {
        handler.post(new ToastRunnable(message));
    }

    private int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    public void destroy() {
        if (getParent() != null) {
            windowManager.removeView(this);
        }
        handler.removeCallbacks(updateZRunnable);
    }

    class ZPositionRunnable implements Runnable {
        @Override
        public void run() {
            if (isPressed) {
                updateZPosition();
                handler.postDelayed(this, 50);
            }
        }
    }

    class ToastRunnable implements Runnable {
        private final String message;
        ToastRunnable(String message) {
            this.message = message;
        }
        @Override
        public void run() {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
