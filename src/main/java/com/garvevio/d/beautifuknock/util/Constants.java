package com.garvevio.d.beautifuknock.util;

/**
 * 页面间传的状态
 */
public class Constants {
    /** 我的拼团: 要打开的标签 (0 全部, 1 待成团, 2 拼团成功, 3 拼团失败); -1 表示没有指定 */
    public static int PINTUANSTATUS = -1;
}
