package com.example.application7;

class Constants {
    public static final String TARGET_PACKAGE = "com.pi.czrxdfirst:chiy";
    public static final int MAX_ITEMS = 50;
    public static final int MAX_BUTTON_CACHE = 100;
    public static final String[] TABS = {"核心", "物资", "功能"};
}
