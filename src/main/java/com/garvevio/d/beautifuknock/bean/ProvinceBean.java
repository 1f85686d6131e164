package com.garvevio.d.beautifuknock.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A first-column entry of the address picker (filled by DataUtils, not read from the server).
 */
public class ProvinceBean implements IPickerViewData {
    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
