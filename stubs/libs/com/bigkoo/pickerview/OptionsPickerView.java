// Stand-in for bigkoo pickerview's OptionsPickerView (com.bigkoo.pickerview), which Maven Central
// does not serve. Written from the app's callers: a dialog with a title bar (cancel, title, confirm)
// over two lists side by side. Picking a row of the first list fills the second with that row's
// options; confirm reports the chosen rows to OnOptionsSelectListener.onOptionsSelect and closes.
// The parts carry the tags "options1", "options2" (the lists), "submit" and "cancel".
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {
    /** Tags to find the parts by (View.findViewWithTag). */
    private static final String TAG_OPTIONS1 = "options1";
    private static final String TAG_OPTIONS2 = "options2";
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private static final int SELECTED_ROW_COLOR = 0x22000000;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder mBuilder;
    private final Dialog mDialog;
    private final OptionsAdapter mAdapter1 = new OptionsAdapter();
    private final OptionsAdapter mAdapter2 = new OptionsAdapter();
    private List<? extends List<?>> mOptions2Items = Collections.emptyList();
    private int mOption1;
    private int mOption2;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        mOption1 = builder.option1;
        mOption2 = builder.option2;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(builder.bgColor);
        panel.setClickable(true);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, "取消", TAG_CANCEL);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        TextView submit = button(context, "确定", TAG_SUBMIT);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        panel.addView(titleBar);

        LinearLayout lists = new LinearLayout(context);
        int listHeight = dp(context, 220);
        lists.addView(list(context, mAdapter1, TAG_OPTIONS1, true),
                new LinearLayout.LayoutParams(0, listHeight, 1));
        lists.addView(list(context, mAdapter2, TAG_OPTIONS2, false),
                new LinearLayout.LayoutParams(0, listHeight, 1));
        panel.addView(lists);

        // The area around the panel takes the background colour; touching it closes the picker.
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(builder.backgroundId);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.listener != null && mOption1 < mAdapter1.getCount()) {
                    // options3 is always 0 here, since this stub builds no third list, unlike the
                    // library, whose picker can take a third level and reports the position chosen
                    // in it.
                    mBuilder.listener.onOptionsSelect(mOption1, mOption2, 0, v);
                }
                dismiss();
            }
        });
    }

    private TextView button(Context context, String text, String tag) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTag(tag);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFF057DFF);
        int pad = dp(context, 14);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private ListView list(Context context, final OptionsAdapter adapter, String tag, final boolean first) {
        ListView listView = new ListView(context);
        listView.setTag(tag);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(mBuilder.dividerColor));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (first) {
                    mOption1 = position;
                    mOption2 = 0;
                    showOptions();
                } else {
                    mOption2 = position;
                    mAdapter2.setSelected(position);
                }
            }
        });
        return listView;
    }

    /** The rows of the first list, and for each of them the rows of the second list. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        mAdapter1.setItems(options1Items);
        mOptions2Items = options2Items == null ? Collections.<List<?>>emptyList() : options2Items;
        if (mOption1 >= mAdapter1.getCount()) {
            mOption1 = 0;
        }
        showOptions();
    }

    private void showOptions() {
        mAdapter1.setSelected(mOption1);
        List<?> second = mOption1 < mOptions2Items.size() ? mOptions2Items.get(mOption1) : null;
        mAdapter2.setItems(second);
        if (mOption2 >= mAdapter2.getCount()) {
            mOption2 = 0;
        }
        mAdapter2.setSelected(mOption2);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /** One list: each row shows its item's text, the chosen row is shaded. */
    private class OptionsAdapter extends BaseAdapter {
        private List<?> mItems = Collections.emptyList();
        private int mSelected;

        void setItems(List<?> items) {
            mItems = items == null ? Collections.emptyList() : items;
            notifyDataSetChanged();
        }

        void setSelected(int selected) {
            mSelected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            Object item = mItems.get(position);
            row.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.contentTextSize);
            row.setGravity(Gravity.CENTER);
            int pad = dp(parent.getContext(), 10);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(Color.BLACK);
            row.setBackgroundColor(position == mSelected ? SELECTED_ROW_COLOR : Color.TRANSPARENT);
            return row;
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int contentTextSize = 18;
        private int dividerColor = 0xFFD5D5D5;
        private int option1;
        private int option2;
        private int bgColor = Color.WHITE;
        private int titleColor = Color.BLACK;
        private int backgroundId = 0x66000000;
        private boolean centerLabel;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** Text size of the rows, in sp. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** The rows chosen when the picker opens. */
        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        /** Colour of the panel. */
        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /** Whether row labels show on the centre row only; no labels are set here, so it is kept only. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** Colour of the area around the panel. */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
