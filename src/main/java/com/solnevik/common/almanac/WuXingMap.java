package com.solnevik.common.almanac;

import com.solnevik.core.date.lunar.LunarConstants;

import java.util.HashMap;

/**
 * The 纳音五行 of the 60 stem-branch pairs, e.g. 甲子 → 海中金: each two pairs in a row share one.
 */
class WuXingMap extends HashMap<String, String> {

    private static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火",
            "涧下水", "城头土", "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水",
            "沙中金", "山下火", "平地木", "壁上土", "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金",
            "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};

    WuXingMap() {
        for (int i = 0; i < 60; i++) {
            put(LunarConstants.cycleName(i), NAYIN[i / 2]);
        }
    }
}
