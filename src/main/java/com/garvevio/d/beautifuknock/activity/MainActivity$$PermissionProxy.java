/*
 * Routes permission results for MainActivity by request code: MPermissions calls grant or denied,
 * and code 2 maps to requestSdcardSuccess or requestSdcardFailed, while any other code is ignored.
 * No rationale is ever shown, since needShowRationale returns false for every code.
 */
package com.garvevio.d.beautifuknock.activity;

import com.zhy.m.permission.PermissionProxy;

public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity> {
    @Override
    public void grant(MainActivity source, int requestCode) {
        switch (requestCode) {
            // 2 must match REQUECT_CODE_SDCARD in MainActivity, or results for that request reach
            // neither handler.
            case 2:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(MainActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(MainActivity source, int requestCode) {
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            default:
                return false;
        }
    }
}
