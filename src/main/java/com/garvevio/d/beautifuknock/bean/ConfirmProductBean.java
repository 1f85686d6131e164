/*
 * Holds a product row whose values are set in the constructor, and only num can change afterwards.
 */
package com.garvevio.d.beautifuknock.bean;

/**
 * A product row on the confirm-order screen, made from an "imagePath##name##price##num##id" extra.
 */
public class ConfirmProductBean {
    private String picUrl;
    private String name;
    private String money;
    /**
     * The quantity for this row.
     */
    private int num;
    /**
     * A String here, whereas ConfirmPackageBean's id is an int.
     */
    private String id;

    public ConfirmProductBean(String picUrl, String name, String money, int num, String id) {
        this.picUrl = picUrl;
        this.name = name;
        this.money = money;
        this.num = num;
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public int getNum() {
        return num;
    }

    /**
     * The only setter, so the quantity can change on screen while the other values stay fixed.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public String getId() {
        return id;
    }
}
