/*
 * Collects a recipient's name, phone, region and house number, checks them, and posts them as a
 * new or updated service address. initViews inflates the layout, binds the views and fills the two
 * picker lists through DataUtils. initEvent prefills the fields from intent extras, turns the
 * "edit" or "add" title extra into the display title, and wires the listeners. The header's save
 * button picks editAddress or submit by comparing that display title with string resources. Both
 * requests run checkData first and send only when it returns false, with flag_check carrying the
 * default flag set by the checkbox; a 200 status closes the screen.
 */
package com.garvevio.d.beautifuknock.activity.address;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.bean.ProvinceBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.DataUtils;
import com.garvevio.d.beautifuknock.util.KeybordS;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AddressAddActivity extends BaseActivity {
    private HeadView mEditaddress_head;
    private EditText mCompileaddress_name;
    private EditText mCompileaddress_phone;
    private TextView mCompileaddress_city;
    private TextView mCompileaddress_address;
    private EditText mCompileaddress_number;
    private CheckBox mCompileaddress_default;
    private String title;
    private String id;
    private LinearLayout compileaddress_address_ll;
    /**
     * Kept as the string sent directly as the isDefault parameter: "1" for the default address,
     * "0" otherwise.
     */
    private String flag_check = "0";
    /**
     * First picker level; options2Items.get(i) must hold the second-level names under
     * options1Items.get(i), because setData indexes both lists with the same options1.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address_add);
        setTheme();
        bindViews();
        // Fills both lists in place; it must run before any picker opens, since setData hands
        // these same lists to the picker.
        DataUtils.setDataSourse(options1Items, options2Items);/**初始化省市区*/
    }

    private void bindViews() {
        mEditaddress_head = (HeadView) findViewById(R.id.editaddress_head);
        mCompileaddress_name = (EditText) findViewById(R.id.compileaddress_name);
        mCompileaddress_phone = (EditText) findViewById(R.id.compileaddress_phone);
        mCompileaddress_city = (TextView) findViewById(R.id.compileaddress_city);
        mCompileaddress_address = (TextView) findViewById(R.id.compileaddress_address);
        mCompileaddress_number = (EditText) findViewById(R.id.compileaddress_number);
        mCompileaddress_default = (CheckBox) findViewById(R.id.compileaddress_default);
        compileaddress_address_ll = (LinearLayout) CommonUtils.f(this, R.id.compileaddress_address_ll);
    }


    @Override
    protected void initEvent() {
        // Present only when editing; editAddress sends it as the "id" parameter, and submit leaves
        // it out.
        id = getIntent().getStringExtra("address_edit_id");
        String name = getIntent().getStringExtra("address_edit_name");
        String phone = getIntent().getStringExtra("address_edit_phone");
        String address = getIntent().getStringExtra("address_edit_address");
        String isdefault = getIntent().getStringExtra("address_edit_isdefault");

        if (!StringUtils.isEmpty(name)){
            mCompileaddress_name.setText(name);
            CommonUtils.moveLast(mCompileaddress_name);
        }
        if (!StringUtils.isEmpty(phone)){
            mCompileaddress_phone.setText(phone);
        }
        if (!StringUtils.isEmpty(address)) {
            // The address is expected in the form the save methods build: city, street and number
            // joined by single spaces. For "A B 12" the split gives ["A","B","12"], so "B" goes to
            // the address view and "12" to the number. With fewer than three parts both fields
            // stay empty.
            String[] split = address.split(" ");
            if (split.length >=3){
                mCompileaddress_address.setText(address.split(" ")[1]);
                mCompileaddress_number.setText(address.split(" ")[2]);
            }

        }
        // Any other value, including null, leaves the box unchecked and flag_check at "0". The box
        // is set here, before its listener is attached further down, so flag_check has to be
        // updated by hand as well.
        if ("1".equals(isdefault)){
            mCompileaddress_default.setChecked(true);
            flag_check = "1";
        }else {
            mCompileaddress_default.setChecked(false);
        }
        // Only "edit" and "add" are replaced; any other value stays the title, and then right()
        // matches neither resource, so save does nothing.
        title = getIntent().getStringExtra("address_edit_title");
        if ("edit".equals(title)) {
            title = "编辑地址";
        }
        if ("add".equals(title)) {
            title = "新增地址";
        }
        mEditaddress_head.setTitle(title).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }

            @Override
            public void right() {
                // Works only when R.string.edit_address and R.string.add_address hold the same
                // text as the titles assigned above.
                if (getString(R.string.edit_address).equals(title)) {
                    editAddress();
                } else if (getString(R.string.add_address).equals(title)) {
                    submit();
                }
            }
        }).setRight(getString(R.string.save));


        // The keyboard is closed before the picker opens, so it does not cover the picker.
        mCompileaddress_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean flag = KeybordS.isSoftInputShow(AddressAddActivity.this);
                if (flag) {
                    KeybordS.closeKeybord(view, UiUtils.getContext());
                }
                setData();
            }
        });

        // Opens the same picker as the city field, and the picker writes its result into this
        // address view.
        mCompileaddress_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean flag = KeybordS.isSoftInputShow(AddressAddActivity.this);
                if (flag) {
                    KeybordS.closeKeybord(view, UiUtils.getContext());
                }
                setData();
            }
        });
        // Keeps flag_check in step with the checkbox, so both requests send the current choice.
        mCompileaddress_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    flag_check = "1";
                } else {
                    flag_check = "0";
                }
            }
        });

    }


    /**
     * Builds a new picker on every tap; setSelectOptions(0, 0) starts it on the first entry of
     * each level.
     */
    private void setData() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The two levels are joined with no separator; first "X" and second "Y" give "XY".
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2);
                mCompileaddress_address.setText(tx);
            }
        }).setTitleText("街道选择")
                .setContentTextSize(18)
                .setDividerColor(Color.BLACK)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .isCenterLabel(true)
                .setBackgroundId(0x66000000)
                .build();

        // The lists are attached after build, so they must already be filled by initViews.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    /**
     * Updates the address with the given id; it sends only when checkData reports nothing missing.
     */
    private void editAddress() {
        //先判断是否有未填写项，没有再进行网络请求
        boolean flag = checkData();
        if (!flag) {
            //联网请求
            Map<String, String> params = new HashMap();
            params.put("id", id);
            params.put("clientId", CommonUtils.getUserId());
            params.put("name", CommonUtils.getText(mCompileaddress_name));
            params.put("phone", CommonUtils.getText(mCompileaddress_phone));
            // Joins city, street and number with single spaces. Spaces are stripped from the
            // number so it stays one token, which lets initEvent find it at index 2 when the
            // address comes back for editing.
            params.put("address", StringUtils.addString(CommonUtils.getText(mCompileaddress_city), " ", CommonUtils.getText(mCompileaddress_address), " ", StringUtils.romoveSpace(CommonUtils.getText(mCompileaddress_number))));
            params.put("isDefault", flag_check);
            CommonUtils.outMap(params);
            OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/base/serviceAddressManager/updateAddress").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.show(getString(R.string.check_net));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("编辑地址:" + response);
                    HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                    // Gson returns null for an empty body, which shows the network toast; a parsed
                    // reply with a status other than 200 shows nothing and keeps the screen open.
                    if (httpBean != null) {
                        if (httpBean.getStatus() == 200) {
                            ToastUtils.show(getString(R.string.edit_success));
                            finish();
                        }
                    } else {
                        ToastUtils.show(getString(R.string.check_net));
                    }
                }
            });
        }
    }

    /**
     * Same request as editAddress without the id, sent to the add endpoint; a null parse here
     * shows no toast.
     */
    private void submit() {
        //先判断是否有未填写项，没有再进行网络请求
        boolean flag = checkData();
        if (!flag) {
            //联网请求
            Map<String, String> params = new HashMap();
            params.put("clientId", CommonUtils.getUserId());
            params.put("name", CommonUtils.getText(mCompileaddress_name));
            params.put("phone", CommonUtils.getText(mCompileaddress_phone));
            params.put("address", StringUtils.addString(CommonUtils.getText(mCompileaddress_city), " ", CommonUtils.getText(mCompileaddress_address), " ", StringUtils.romoveSpace(CommonUtils.getText(mCompileaddress_number))));
            params.put("isDefault", flag_check);
            CommonUtils.outMap(params);
            OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/base/serviceAddressManager/addAddress").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.show(getString(R.string.check_net));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("新增地址:" + response);
                    HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                    if (httpBean != null) {
                        if (httpBean.getStatus() == 200) {
                            ToastUtils.show(getString(R.string.add_success));
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * 判空
     *
     * @return 有未填写或不合法的项时为true
     */
    private boolean checkData() {
        // Checks run in order and stop at the first failure, with one toast each. The name must be
        // 2 to 4 characters and the phone exactly 11 characters. The address, city and number must
        // not be empty, and the address is checked before the city.
        if (TextUtils.isEmpty(CommonUtils.getText(mCompileaddress_name))) {
            //姓名不能为空
            ToastUtils.show(getString(R.string.name_null));
            return true;
        } else if (CommonUtils.getText(mCompileaddress_name).length() < 2) {
            //姓名过短
            ToastUtils.show("姓名不能低于2位!");
            return true;
        } else if (CommonUtils.getText(mCompileaddress_name).length() > 4) {
            //姓名过长
            ToastUtils.show("姓名不能多于4位!");
            return true;
        } else if (TextUtils.isEmpty(CommonUtils.getText(mCompileaddress_phone))) {
            //电话号码不能为空
            ToastUtils.show(getString(R.string.phone_null));
            return true;
        } else if (CommonUtils.getText(mCompileaddress_phone).length() != 11) {
            //号码长度不对
            ToastUtils.show(getString(R.string.phone_no));
            return true;
        } else if (TextUtils.isEmpty(CommonUtils.getText(mCompileaddress_address))) {
            //地址不能为空
            ToastUtils.show(getString(R.string.address_null));
            return true;
        } else if (TextUtils.isEmpty(CommonUtils.getText(mCompileaddress_city))) {
            //城市不能为空
            ToastUtils.show(getString(R.string.city_null));
            return true;
        }else if (TextUtils.isEmpty(CommonUtils.getText(mCompileaddress_number))) {
            //门牌号不能为空
            ToastUtils.show(getString(R.string.door_null));
            return true;
        }
        return false;
    }

}
