package com.garvevio.d.beautifuknock.callback;

/**
 * 网络数据回调 (HttpTools): 成功时 doSomeThing, 失败时 fail
 */
public abstract class MCallBack {
    public abstract void doSomeThing(Object object);

    public void fail() {
    }
}
