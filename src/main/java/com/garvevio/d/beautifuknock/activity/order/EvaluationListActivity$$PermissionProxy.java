/*
 * Routes permission results for EvaluationListActivity: request code 2 calls requestSdcardSuccess
 * when granted and requestSdcardFailed when denied. Other codes are ignored, rationale does
 * nothing, and needShowRationale always returns false.
 */
package com.garvevio.d.beautifuknock.activity.order;

import com.zhy.m.permission.PermissionProxy;

public class EvaluationListActivity$$PermissionProxy implements PermissionProxy<EvaluationListActivity> {
    @Override
    public void grant(EvaluationListActivity source, int requestCode) {
        switch (requestCode) {
            // Matches REQUECT_CODE_SDCARD in the activity, so the two values must stay equal.
            case 2:


                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(EvaluationListActivity source, int requestCode) {
        switch (requestCode) {
            case 2:

                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(EvaluationListActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
