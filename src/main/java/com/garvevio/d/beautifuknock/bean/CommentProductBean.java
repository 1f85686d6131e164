package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of productBillManager/goComment: what a product bill's review is about
 * (beauticianId 0 = no beautician to rate).
 * Same shape as CommentProjectBean.
 */
public class CommentProductBean extends CommentProjectBean {
}
