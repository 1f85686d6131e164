/*
 * Maps permission results for PersonalActivity by request code. Code 2 sends a grant to
 * requestSdcardSuccess and a denial to requestSdcardFailed, and every other code is ignored.
 */
package com.garvevio.d.beautifuknock.activity;

import com.zhy.m.permission.PermissionProxy;

// Target: class com.garvevio.d.beautifuknock.activity.PersonalActivity
public class PersonalActivity$$PermissionProxy implements PermissionProxy<PersonalActivity> {

    @Override
    public void grant(PersonalActivity source, int requestCode) {
        switch (requestCode) {
           case 2:
               source.requestSdcardSuccess();
             break;
        }
    }

    @Override
    public void denied(PersonalActivity source, int requestCode) {
        switch (requestCode) {
           case 2:
               source.requestSdcardFailed();
             break;
        }
    }

    @Override
    public void rationale(PersonalActivity source, int requestCode) {
       switch (requestCode) {
          default:
             break;
       }
    }

    /**
     * Returns false for every request code, code 2 included, so no rationale is requested.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
       switch (requestCode) {
           case 2:
           return false;
       }
       return false;
    }
}
