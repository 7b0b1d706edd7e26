/*
 * Orders Wi-Fi scan results strongest signal first: levels -40 and -70 compare as -1.
 */
package com.norlanix.yanglaoscreen.yhwifi.main;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public class ComparatorValues implements Comparator<ScanResult> {
    @Override
    public int compare(ScanResult o1, ScanResult o2) {
        int level1 = o1.level;
        int level2 = o2.level;
        return level1 > level2 ? -1 :level1 < level2 ? 1 : 0;
    }
}
