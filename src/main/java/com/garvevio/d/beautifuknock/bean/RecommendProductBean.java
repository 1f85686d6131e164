package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of recommendManager/querySpecialProduct: recommended products.
 * Same shape as RecommendedBean.
 */
public class RecommendProductBean extends RecommendedBean {
}
