/*
 * The items a tier allows applying for: the maximum total value, kept as a double, and the items
 * grouped by day.
 */
package com.galroren.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 档位可申请的道具：maxValue 为可申请的最大价值，list 按天分组
 */
public class ApplyWelfareMaxValueInfo {

    private double maxValue;
    private ArrayList<ApplyWelfareDayNumInfo> list;

    public double getMaxValue() {
        return maxValue;
    }

    public ArrayList<ApplyWelfareDayNumInfo> getList() {
        return list;
    }
}
