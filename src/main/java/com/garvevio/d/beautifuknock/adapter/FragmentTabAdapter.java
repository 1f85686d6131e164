/*
 * Links a RadioGroup to a list of fragments by position, so the i-th direct child of the group
 * selects the i-th fragment. The constructor registers itself as the group's listener and shows
 * the fragment for the button checked at that moment. Each later check change calls showTab, which
 * adds the chosen fragment on its first use and hides the others in one transaction. After that it
 * calls the optional listener.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部 RadioGroup 切换页面: 显示选中按钮对应的 fragment (第一次显示时才加进容器), 隐藏其余的
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private CheckedChangedListener listener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragmentActivity = fragmentActivity;
        this.fragments = fragments;
        this.fragmentContentId = fragmentContentId;
        this.rgs = rgs;
        rgs.setOnCheckedChangeListener(this);
        int index = indexOf(rgs.getCheckedRadioButtonId());
        // Falls back to the first tab when no checked child is found, for example when nothing is
        // checked yet.
        showTab(index < 0 ? 0 : index);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int index = indexOf(checkedId);
        // An id that is not a direct child is ignored, and the listener is not called for it
        // either.
        if (index < 0) {
            return;
        }
        showTab(index);
        if (listener != null) {
            listener.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
        }
    }

    /** 按钮在 RadioGroup 里的位置, 没有则 -1 */
    private int indexOf(int checkedId) {
        // The position counts every direct child, so a child that is not a button shifts the
        // mapping to fragments.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                return i;
            }
        }
        return -1;
    }

    private void showTab(int index) {
        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        // 先执行还没执行的切换, isAdded 才准
        manager.executePendingTransactions();
        FragmentTransaction ft = manager.beginTransaction();
        // If the group has more children than there are fragments, a higher index matches none of
        // them, so every added fragment is hidden and none is shown.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // commit only schedules the transaction, which is why the next showTab flushes pending
        // work before it reads isAdded, so quick switches don't add the same fragment twice.
        ft.commit();
    }

    public void setOnRgsExtraCheckedChangedListener(CheckedChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the tab has switched, with the group, the checked id and that button's index.
     */
    public interface CheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
