/*
 * Holds a fixed package row with no setters, so all four values are set once in the constructor.
 */
package com.garvevio.d.beautifuknock.bean;

/**
 * A package row on the confirm-order screen, made from an "imagePath##name##price##id" extra.
 */
public class ConfirmPackageBean {
    private String priUrl;
    private String name;
    /**
     * Kept as the text from the split extra, so convert it before doing arithmetic.
     */
    private String money;
    /**
     * An int, so the caller must parse the text from the extra before constructing.
     */
    private int id;

    public ConfirmPackageBean(String priUrl, String name, String money, int id) {
        this.priUrl = priUrl;
        this.name = name;
        this.money = money;
        this.id = id;
    }

    public String getPriUrl() {
        return priUrl;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public int getId() {
        return id;
    }
}
