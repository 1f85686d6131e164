package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of aboutManager/aboutProject: projects the user may like.
 * Same shape as ProductListBean.
 */
public class InterestedBean extends ProductListBean {
}
