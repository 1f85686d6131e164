/*
 * Covers three dialogs under Robolectric. PromptDialog shows its hint, notifies PromptListener
 * only on confirm, and is closed by either button. ChooseDialog fills choose_ll with one TextView
 * per list entry and reports the tapped row's zero-based index while staying open. TopDialog's
 * banner notifies its listener and closes. Every test adds to one events list, which starts empty
 * in each because JUnit 4 makes a new test instance per method.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PromptChooseTopDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void promptConfirmNotifiesAndCancelOnlyCloses() {
        PromptDialog prompt = new PromptDialog(activity).setTitle("提示").setHint("确定退出?")
                .setPromptListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onPromptClick() {
                        events.add("confirm");
                    }
                });
        prompt.setDisplay(true);
        // The text given to setHint is expected in prompt_hint once the dialog is shown.
        assertEquals("确定退出?", ((TextView) prompt.mDialog.findViewById(R.id.prompt_hint)).getText().toString());
        prompt.mDialog.findViewById(R.id.prompt_cancel).performClick();
        assertFalse(prompt.mDialog.isShowing());
        // Cancel must dismiss without calling onPromptClick.
        assertTrue(events.isEmpty());

        // Showing the same instance again checks that it can be reopened after a cancel and then
        // confirmed.
        prompt.setDisplay(true);
        prompt.mDialog.findViewById(R.id.prompt_confirm).performClick();
        assertEquals(Arrays.asList("confirm"), events);
        assertFalse(prompt.mDialog.isShowing());
    }

    @Test
    public void chooseReportsRowIndex() {
        ChooseDialog choose = new ChooseDialog(activity).setTitle("性别").setList(Arrays.asList("男", "女", "保密"))
                .setChooseListener(new ChooseDialog.ChooseListener() {
                    @Override
                    public void onClick(int index) {
                        events.add("row " + index);
                    }
                }).setDisplay(true);
        // Rows are direct children of choose_ll in list order, so child 2 is the third entry.
        LinearLayout rows = (LinearLayout) choose.mDialog.findViewById(R.id.choose_ll);
        assertEquals("保密", ((TextView) rows.getChildAt(2)).getText().toString());
        rows.getChildAt(2).performClick();
        assertEquals(Arrays.asList("row 2"), events);
        // Unlike the prompt and banner dialogs, a tapped row is expected to leave this dialog
        // open.
        assertTrue(choose.mDialog.isShowing());
    }

    @Test
    public void topBannerTapNotifiesAndCloses() {
        TopDialog top = new TopDialog(activity);
        top.setTopListener(new TopDialog.Listener() {
            @Override
            public void click() {
                events.add("banner");
            }
        });
        top.setDisplay(true);
        // top_dialog_ll is the tappable banner; one click should both notify and close.
        top.mDialog.findViewById(R.id.top_dialog_ll).performClick();
        assertEquals(Arrays.asList("banner"), events);
        assertFalse(top.mDialog.isShowing());
    }
}
