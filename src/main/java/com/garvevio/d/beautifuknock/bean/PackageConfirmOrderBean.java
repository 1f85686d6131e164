package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of packagerBillManager/addBill: the new package bill and its payment string.
 * Same shape as ProductOrderbean.
 */
public class PackageConfirmOrderBean extends ProductOrderbean {
}
