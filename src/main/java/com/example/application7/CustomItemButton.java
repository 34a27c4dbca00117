package com.example.application7;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

class CustomItemButton extends Button {
    private static final GradientDrawable BASE_DRAWABLE = new GradientDrawable();
    private static final int PADDING = 12;
    private static final int MARGIN = 8;
    private static final int BORDER_WIDTH = 2;
    private static final int CORNER_RADIUS = 10;

    static {
        BASE_DRAWABLE.setShape(GradientDrawable.RECTANGLE);
        BASE_DRAWABLE.setCornerRadius(CORNER_RADIUS);
        BASE_DRAWABLE.setStroke(BORDER_WIDTH, Color.LTGRAY);
    }

    public CustomItemButton(Context context, GameData.ItemInfo item) {
        super(context);
        init(context, item);
    }

    private void init(Context context, final GameData.ItemInfo item) {
        // 使用简单布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
        setLayoutParams(params);

        // 使用StringBuffer简化字符串拼接
        StringBuffer textBuffer = new StringBuffer();
        textBuffer.append(item.name).append("\n");
        textBuffer.append("距离: ").append(item.distance).append("m");
        setText(textBuffer.toString());

        StringBuffer tagBuffer = new StringBuffer();
        tagBuffer.append(item.name).append("_");
        tagBuffer.append(item.x).append("_");
        tagBuffer.append(item.y).append("_");
        tagBuffer.append(item.z);
        setTag(tagBuffer.toString());
        setTextColor(Color.WHITE);
        setTextSize(12);
        setPadding(PADDING, PADDING, PADDING, PADDING);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setAllCaps(false);

        // 设置样式
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor((item.color & 0xFFFFFF) | 0xA0000000);
        drawable.setCornerRadius(12);
        setBackgroundDrawable(drawable);

        // 设置监听器
        setOnClickListener(new ItemClickListener(item));
        setOnLongClickListener(new ItemLongClickListener(item));
    }

    public void update(GameData.ItemInfo item) {
        // 使用StringBuffer简化字符串拼接
        StringBuffer textBuffer = new StringBuffer();
        textBuffer.append(item.name).append("\n");
        textBuffer.append("距离: ").append(item.distance).append("m");
        setText(textBuffer.toString());

        StringBuffer tagBuffer = new StringBuffer();
        tagBuffer.append(item.name).append("_");
        tagBuffer.append(item.x).append("_");
        tagBuffer.append(item.y).append("_");
        tagBuffer.append(item.z);
        setTag(tagBuffer.toString());
        GradientDrawable drawable = (GradientDrawable) getBackground();
        drawable.setCornerRadius(12);
        drawable.setColor((item.color & 0xFFFFFF) | 0xA0000000);
    }

    // 独立的点击监听器类
    class ItemClickListener implements View.OnClickListener {
        private final GameData.ItemInfo item;
        ItemClickListener(GameData.ItemInfo item) {
            this.item = item;
        }
        @Override
        public void onClick(View v) {
            // 将ItemInfo对象的坐标数据写入内存地址
            long baseAddress = Call.getPointerAddress("libil2cpp.so:bss", new long[] {0x23298, 0x110, 0xC0, 0x90, 0x28, 0x20, 0x504}, 0x1, 0x10);
            if (baseAddress == 0) {
                return;
            }
            Call.writeFloat(baseAddress, item.x);
            Call.writeFloat(baseAddress + 0x8, item.y);
            Call.writeFloat(baseAddress + 0x4, item.z);
        }
    }

    // 独立的长按监听器类
    class ItemLongClickListener implements View.OnLongClickListener {
        private final GameData.ItemInfo item;
        ItemLongClickListener(GameData.ItemInfo item) {
            this.item = item;
        }
        @Override
        public boolean onLongClick(View v) {
            long baseAddress = Call.getPointerAddress("libil2cpp.so:bss", new long[] {0x23298, 0x110, 0xC0, 0x90, 0x28, 0x20, 0x504}, 0x1, 0x8);
            if (baseAddress == 0) {
                return true;
            }
            Call.writeFloat(baseAddress, item.x);
            Call.writeFloat(baseAddress + 0x8, item.y);
            Call.writeFloat(baseAddress + 0x4, item.z);
            return true;
        }
    }
}
