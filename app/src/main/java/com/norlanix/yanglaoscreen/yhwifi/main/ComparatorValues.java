package com.norlanix.yanglaoscreen.yhwifi.main;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public class ComparatorValues implements Comparator<ScanResult> {
    @Override
    public int compare(ScanResult o1, ScanResult o2) {
        int count1 = o1.level;
        int count2 = o2.level;
        // Sorts by level in descending order, so the strongest signal comes first. Equal levels
        // give 0.
        return count1 > count2 ? -1 :count1 < count2 ? 1 : 0;
    }
}
