/*
 * Fills the two-level picker data, districts and their streets, from fixed arrays and keeps both
 * lists aligned by index.
 */
package com.garvevio.d.beautifuknock.util;

import com.garvevio.d.beautifuknock.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 地址选择的数据: 服务城市 (南昌市) 的区和各区的街道
 */
public class DataUtils {

    private static final String[] DISTRICTS = {"东湖区", "西湖区", "青云谱区", "青山湖区", "红谷滩区"};
    private static final String[][] STREETS = {
            {"公园街道", "滕王阁街道", "百花洲街道", "豫章街道", "八一桥街道"},
            {"朝阳洲街道", "绳金塔街道", "系马桩街道", "南站街道", "桃源街道"},
            {"洪都街道", "京山街道", "三家店街道", "岱山街道"},
            {"上海路街道", "南钢街道", "京东镇", "湖坊镇"},
            {"沙井街道", "卫东街道", "生米街道"}};

    /** 第一列为区, 第二列为该区的街道 */
    public static void setDataSourse(ArrayList<ProvinceBean> options1Items, ArrayList<ArrayList<String>> options2Items) {
        // Entries are appended without clearing, so the lists should start empty. Entry i of
        // options2Items holds the streets for entry i of options1Items. Each row is copied into an
        // ArrayList because Arrays.asList is fixed-size.
        for (int i = 0; i < DISTRICTS.length; i++) {
            options1Items.add(new ProvinceBean(DISTRICTS[i]));
            options2Items.add(new ArrayList<>(Arrays.asList(STREETS[i])));
        }
    }
}
