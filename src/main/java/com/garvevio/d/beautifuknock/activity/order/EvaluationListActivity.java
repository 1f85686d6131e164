/*
 * Shows the items of one order so the user can rate and review each one, then posts all reviews in
 * a single request. initEvent reads the order id and type from the intent: type "3" loads products
 * and "1" loads projects. Each response fills a list that an adapter binds to reused rows, and
 * every edit is written back into the list items. Tapping a row's upload image asks for storage
 * and camera permissions. On grant, a photo dialog leads to the album or camera, then a square
 * crop, and the cropped bitmap is stored on the matching item. submit checks the items and builds
 * the entries, and subComment sends them.
 */
package com.garvevio.d.beautifuknock.activity.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.ShareEvaluationActivity;
import com.garvevio.d.beautifuknock.bean.CommentProductBean;
import com.garvevio.d.beautifuknock.bean.CommentProjectBean;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.bean.SubmitCommentBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.ImageUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.CircleImageView;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.PhotoDialog;
import com.garvevio.d.dialoglibrary.ProgressDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Unchecked warnings come from the raw CommonAdapter fields and from casting view tags to
 * TextWatcher.
 */
@SuppressWarnings("unchecked")
public class EvaluationListActivity extends BaseActivity {


    /**
     * Request code for the storage and camera permission request; the permission proxy routes
     * results with this value to requestSdcardSuccess or requestSdcardFailed.
     */
    private static final int REQUECT_CODE_SDCARD = 2;
    private HeadView mEval_list_head;
    private CircleImageView mComment_list_iv;
    private TextView mComment_list_tv;
    private RatingBar mComment_list_rb;
    private RecyclerView mRv_comment_list;
    private LinearLayout comment_list_ll;

    String productHead;
    String productUrl;
    private String id;
    private String type;
    private ProgressDialog progressDialog;
    private LinearLayout rat_ll;

    /**
     * The server list replaces this in projectComment; the adapter and submit read the same
     * instance, so edits made in the rows land here.
     */
    List<CommentProjectBean.InfoBean.ListBean> AllProjectlist = new ArrayList<>();
    List<CommentProductBean.InfoBean.ListBean> AllProduectlist = new ArrayList<>();

    private CommonAdapter projectAdapter;            //项目适配器
    private CommonAdapter productAdapter;            //产品适配器
    /**
     * Stays "0" until a server response sets it; for products, "0" hides the technician rating and
     * makes submit fill in a rating of 5.
     */
    private String beauticianId = "0";
    private PhotoDialog photoDialog;
    private String picUrl;
    /**
     * Upload image of the row bound most recently; its tag holds the image path that
     * setImageToView compares with each item.
     */
    private ImageView iv_up;
    /**
     * Upload images indexed by adapter position, so setImageToView can reach the view for item i.
     */
    private List<ImageView> iv_up_list = new ArrayList<>();

    /**
     * Review entries built by submit and serialized to JSON by subComment.
     */
    List<SubmitCommentBean.ListBean> list = new ArrayList<>();

    private void bindViews() {
        mEval_list_head = (HeadView) findViewById(R.id.eval_list_head);
        mComment_list_iv = (CircleImageView) findViewById(R.id.comment_list_iv);
        mComment_list_tv = (TextView) findViewById(R.id.comment_list_tv);
        mComment_list_rb = (RatingBar) findViewById(R.id.comment_list_rb);
        mRv_comment_list = (RecyclerView) findViewById(R.id.rv_comment_list);
        comment_list_ll = CommonUtils.f(this, R.id.comment_list_ll);
        rat_ll = CommonUtils.f(this, R.id.rat_ll);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_evaluation_list);
        bindViews();
        setTheme();
    }

    @Override
    protected void initEvent() {
        progressDialog = new ProgressDialog(this);
        photoDialog = new PhotoDialog(this);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");

        // Only "3" and "1" start a load; any other type leaves the list empty.
        if ("3".equals(type)) {
            productComment(id);
        } else if ("1".equals(type)) {
            projectComment(id);
        }

        // The right header button starts submission through submit.
        mEval_list_head.setTitle("订单评价").setRightText("发布").setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {

                finish();
            }

            @Override
            public void right() {

                submit();

            }
        });
    }


    //获取项目初始化数据
    private void projectComment(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        CommonUtils.outMap(params);
        // Posts the order id and parses the JSON response into CommentProjectBean.
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/bill/projectBillManager/goComment").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("获取评价项目数据:" + response);

                CommentProjectBean commentProjectBean = new Gson().fromJson(response, CommentProjectBean.class);
                // Only status 200 fills the screen; any other status leaves everything as it was.
                if (commentProjectBean.getStatus() == 200) {
                    CommentProjectBean.InfoBean ib = commentProjectBean.getInfo();

                    // Kept for subComment, which sends it as beauticianId.
                    beauticianId = StringUtils.toString(ib.getBeauticianId());
                    ImageLoader.disPlayWithHttp(StringUtils.toString(ib.getHeadPath()), mComment_list_iv);
                    mComment_list_tv.setText(StringUtils.toString(ib.getName()));

                    productUrl = StringUtils.toString(ib.getHeadPath());
                    if (StringUtils.isEmpty(productUrl)) {          //如果服务器没有给就隐藏
                        comment_list_ll.setVisibility(View.GONE);
                    }
                    // Replaces the list reference, so the adapter has to be created afterwards in
                    // setProject to bind this new list.
                    AllProjectlist = ib.getList();

                    setProject();
                }
            }
        });

    }

    //获取产品初始化数据
    private void productComment(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Same request shape as projectComment, parsed into CommentProductBean.
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/bill/productBillManager/goComment").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                LogUtils.e("获取评价产品数据:" + response);

                CommentProductBean commentProductBean = new Gson().fromJson(response, CommentProductBean.class);
                if (commentProductBean.getStatus() == 200) {
                    CommentProductBean.InfoBean ib = commentProductBean.getInfo();

                    beauticianId = StringUtils.toString(ib.getBeauticianId());
                    ImageLoader.disPlayWithHttp(StringUtils.toString(ib.getHeadPath()), mComment_list_iv);
                    mComment_list_tv.setText(StringUtils.toString(ib.getName()));

                    productHead = StringUtils.toString(ib.getHeadPath());

                    // For products, a beautician id of "0" hides both the header and the rating
                    // row; submit then sets the rating to 5 so the zero-rating check passes.
                    if (beauticianId.equals("0")) {     //隐藏
                        comment_list_ll.setVisibility(View.GONE);
                        rat_ll.setVisibility(View.GONE);
                    }
                    AllProduectlist = ib.getList();
                    setList();
                }
            }
        });
    }

    /**
     * Binds the product list to the RecyclerView. Each row shows the item's name and image and
     * writes typed text and the rating back into the item, so they survive row reuse and reach
     * submit.
     */
    private void setList() {      //recycler上的    产品


        mRv_comment_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRv_comment_list.setAdapter(productAdapter = new CommonAdapter<CommentProductBean.InfoBean.ListBean>(this, R.layout.evaluation_details_item, AllProduectlist) {

            @Override
            protected void convert(ViewHolder holder, final CommentProductBean.InfoBean.ListBean item, final int position) {


                holder.setText(R.id.eval_item_name, item.getName());
                ImageView iv = holder.getView(R.id.eval_item_pic);
                ImageLoader.disPlayWithHttp(item.getImagePath(), iv);

                //设置评价   先存起来   数值   content
                final RatingBar rb = holder.getView(R.id.eval_item_rb);
                final EditText et = holder.getView(R.id.eval_item_et);
                et.removeTextChangedListener((TextWatcher) et.getTag());    //复用的行先去掉上一项的监听
                // Must follow the removal: setText fires watchers, and a leftover watcher would
                // write this item's text into the item the row showed before.
                et.setText(item.getContent());

                // The watcher is kept in the tag so the next bind of this row can remove it.
                et.setTag(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setContent(s.toString());
                    }
                });
                et.addTextChangedListener((TextWatcher) et.getTag());

                // The listener is set before setRating, so the call below writes this item's own
                // score instead of writing it into the previous item of a reused row.
                rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        item.setScore(rating);
                    }
                });
                rb.setRating(item.getScore());

                //产品传图  正方形图片
                iv_up = holder.getView(R.id.eval_item_pic_up);
                // The tag carries the item's image path, which setImageToView uses to find the
                // item that receives the cropped picture.
                iv_up.setTag(item.getImagePath());
                while (iv_up_list.size() <= position) iv_up_list.add(iv_up);
                // With position 3 and a list of size 1, the loop above appends until the size is
                // 4, and this sets index 3, so the index equals the position.
                iv_up_list.set(position, iv_up);    //按行号存放,复用的行不再重复添加
                LogUtils.e("列表setTag:" + iv_up.getTag());
                iv_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //点击哪个,用它的路径作为唯一表示符
                        iv_up.setTag(item.getImagePath());

                        // The click rewrites the tag of the view iv_up holds at that moment with
                        // this item's path; a grant then opens the photo dialog through setUpPic.
                        MPermissions.requestPermissions(EvaluationListActivity.this, REQUECT_CODE_SDCARD,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,       //sd卡写的权限
                                Manifest.permission.READ_EXTERNAL_STORAGE,        //读的权限
                                Manifest.permission.CAMERA);                      //摄像头的权限

                    }
                });

            }
        });

    }

    /**
     * Same row binding as setList, applied to the project list through the project adapter.
     */
    private void setProject() {       //recycler上的    项目

        mRv_comment_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRv_comment_list.setAdapter(projectAdapter = new CommonAdapter<CommentProjectBean.InfoBean.ListBean>(this, R.layout.evaluation_details_item, AllProjectlist) {

            @Override
            protected void convert(ViewHolder holder, final CommentProjectBean.InfoBean.ListBean item, final int position) {

                holder.setText(R.id.eval_item_name, item.getName());
                ImageView iv = holder.getView(R.id.eval_item_pic);
                ImageLoader.disPlayWithHttp(item.getImagePath(), iv);

                //设置评价    先存起来   数值   content
                final RatingBar rb = holder.getView(R.id.eval_item_rb);
                final EditText et = holder.getView(R.id.eval_item_et);
                et.removeTextChangedListener((TextWatcher) et.getTag());    //复用的行先去掉上一项的监听
                et.setText(item.getContent());

                et.setTag(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setContent(s.toString());
                    }
                });
                et.addTextChangedListener((TextWatcher) et.getTag());


                rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        item.setScore(rating);
                    }
                });
                rb.setRating(item.getScore());

                //项目传图  正方形图片
                iv_up = holder.getView(R.id.eval_item_pic_up);
                iv_up.setTag(item.getImagePath());
                while (iv_up_list.size() <= position) iv_up_list.add(iv_up);
                iv_up_list.set(position, iv_up);    //按行号存放,复用的行不再重复添加
                LogUtils.e("列表setTag:" + iv_up.getTag());
                iv_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //点击哪个,用它的路径作为唯一表示符
                        iv_up.setTag(item.getImagePath());

                        // Same permission request as in the product rows, so a grant leads into
                        // the same photo flow.
                        MPermissions.requestPermissions(EvaluationListActivity.this, REQUECT_CODE_SDCARD,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,       //sd卡写的权限
                                Manifest.permission.READ_EXTERNAL_STORAGE,        //读的权限
                                Manifest.permission.CAMERA);                      //摄像头的权限

                    }
                });

            }
        });

    }

    /**
     * Connects the dialog's two choices to activity results. The album choice starts
     * CHOOSE_PICTURE; the camera choice writes temp_image.jpg in external storage and starts
     * TAKE_PICTURE. Both results go through onActivityResult to cutImage.
     */
    private void setUpPic() {

        photoDialog.setPhotoListener(new PhotoDialog.PhotoListener() {
            @Override
            public void album() {
                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setType("image/*");

                startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
            }

            @Override
            public void photo() {
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The output location is chosen here and kept in tempUri, which onActivityResult
                // crops for TAKE_PICTURE.
                tempUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "temp_image.jpg"));
                // 将拍照所得的相片保存到SD卡根目录
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        });

        // The dialog is shown only after the listener is set, so either choice is handled.
        photoDialog.setDisplay(true);

    }

    //发布评价     --提交数据
    private void submit() {

        // Product orders without a technician get a rating of 5 so the check below does not block
        // them.
        if (type.equals("3")&&"0".equals(beauticianId)) {
           mComment_list_rb.setRating(5);
        }

        // Blocks submission until the technician rating is set.
        if (mComment_list_rb.getRating() == 0) {
            ToastUtils.show("必须要给技师评分哦~");
            return;
        }

        // Counts items that receive the default review, to decide whether to ask the user before
        // sending.
        int index = 0;

        if (type.equals("3")) {
            // A fresh list on each call, so a repeated submit does not keep entries from an
            // earlier attempt.
            list = new ArrayList<>();

            for (int i = 0; i < AllProduectlist.size(); i++) {
                LogUtils.e("提交产品数据:" + AllProduectlist);
                CommentProductBean.InfoBean.ListBean cil = AllProduectlist.get(i);
                // Null items are skipped and produce no entry.
                if (cil != null) {
                    // An untouched item (score 0, no text) becomes a default entry with score 5. A
                    // scored item needs at least 2 characters. Anything else, such as score 3 with
                    // "a" or score 0 with "ok", shows the dialog and sends nothing.
                    if (cil.getScore() == 0 && StringUtils.isEmpty(cil.getContent())) {


                        list.add(new SubmitCommentBean.ListBean(cil.getId(), 5, "用户默认好评~", cil.getPicUrl()));

                        index++;
                    } else if (cil.getScore() > 0 && cil.getContent() != null && cil.getContent().length() >= 2) {
                        list.add(new SubmitCommentBean.ListBean(cil.getId(), cil.getScore(), cil.getContent(), cil.getPicUrl()));
                    } else {
                        LogUtils.e("只有一种,定位提醒..." + i);
                        new CommonDialog(this).setDisplay(true).setTip("请把未填写的评价填写完整后再提交，评论字数不少于2个!").setOk("确认").setGone().getCancel().setVisibility(View.GONE);
                        return;

                    }

                }
            }


        }
        // Same rules as for products, applied to the project list.
        if (type.equals("1")) {
            list = new ArrayList<>();

            for (int i = 0; i < AllProjectlist.size(); i++) {
                CommentProjectBean.InfoBean.ListBean cil = AllProjectlist.get(i);
                if (cil != null) {
                    if (cil.getScore() == 0 && StringUtils.isEmpty(cil.getContent())) {

                        list.add(new SubmitCommentBean.ListBean(cil.getId(), 5, "用户默认好评~", cil.getPicUrl()));

                        index++;
                    } else if (cil.getScore() > 0 && cil.getContent() != null && cil.getContent().length() >= 2) {
                        list.add(new SubmitCommentBean.ListBean(cil.getId(), cil.getScore(), cil.getContent(), cil.getPicUrl()));
                    } else {
                        LogUtils.e("只有一种,定位提醒...");
                        new CommonDialog(this).setDisplay(true).setTip("您有订单评价没填完整或则字数评价小于2个,请填写完整后再提交!").setOk("确认").setGone().getCancel().setVisibility(View.GONE);
                        return;
                    }

                }
            }

        }


        // If any default reviews were made, the user must confirm before sending; cancel sends
        // nothing.
        if (index > 0) {
            LogUtils.e("有订单没有评价...");
            new CommonDialog(this).setDisplay(true).setTip("您有订单未作评价,此时提交会默认好评!").setOk("提交").setCancel("取消").setCallBack(new CommonDialog.CallBack() {
                @Override
                public void cancel() {

                }
            }).setPhoneListener(new CommonDialog.CallBackListener() {
                @Override
                public void onPhoneClick() {      //确认提交

                    subComment();

                }
            });

        } else {
            subComment();
        }


    }

    //提交数据到服务器
    private void subComment() {

        // This map holds the same values that are added to the request below; it is only passed to
        // CommonUtils.outMap, not sent.
        Map<String, String> params = new HashMap<>();
        params.put("billId", id);
        params.put("clientId", CommonUtils.getUserId());
        params.put("commType", type);
        params.put("beauticianId", beauticianId);
        params.put("score", StringUtils.toString(mComment_list_rb.getRating()));

        // All per-item entries travel as one JSON string built by Gson from list.
        params.put("json", new Gson().toJson(list));
        CommonUtils.outMap(params);

        // The progress dialog is hidden again in both callbacks.
        progressDialog.setDisplay(true);

        OkHttpUtils
                .post()
                .url("http://203.0.113.10/mlqqm/manager/client/goods/commentManager/submitBillComment")
                .addParams("billId", id)
                .addParams("clientId", CommonUtils.getUserId())
                .addParams("commType", type)
                .addParams("beauticianId", beauticianId)
                .addParams("score", StringUtils.toString(mComment_list_rb.getRating()))
                .addParams("json", new Gson().toJson(list))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        progressDialog.setDisplay(false);
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        progressDialog.setDisplay(false);
                        LogUtils.e("评价:" + response);
                        HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                        // Success opens the share screen and closes this one. Any other status
                        // shows the server's message, and a null parse result shows nothing.
                        if (httpBean != null && httpBean.getStatus() == 200) {
                            UiUtils.startActivity(new Intent(EvaluationListActivity.this, ShareEvaluationActivity.class));
                            finish();           //评价后到分享评价界面
                        } else {
                            if (httpBean != null) {
                                ToastUtils.show(httpBean.getMessage());
                            }
                        }
                    }
                });


    }


    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    /**
     * Request code for the crop step; it shares the value 2 with REQUECT_CODE_SDCARD, but the two
     * arrive through different callbacks.
     */
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static, so the camera output and the crop source are shared by all instances of this
     * activity.
     */
    protected static Uri tempUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored at every step.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:  //本地相册
                    // The album result's URI is cropped directly; cutImage returns on a null URI.
                    Uri uri = data.getData();//照片的原始资源地址

                    cutImage(uri);
                    break;
                case TAKE_PICTURE:     //相机
                    cutImage(tempUri);
                    break;
                case CROP_SMALL_PICTURE:
                    // The crop returns the bitmap inside the result intent, which setImageToView
                    // reads.
                    if (data != null)
                        setImageToView(data);
                    break;
            }
        }
    }


    // 裁切图片
    protected void cutImage(Uri uri) {
        // Starts the crop activity for a 1:1 region scaled to 250 by 250 and asks for the bitmap
        // back in the result, which arrives under CROP_SMALL_PICTURE.
        if (uri == null) {
            return;
        }
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        //是否返回一个小图片，一般选择通过 URI 保存完整的图像数据
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    // 切图转换
    protected void setImageToView(Intent data) {

        Bundle extras = data.getExtras();
        if (extras != null) {
            // The cropped bitmap arrives under the "data" extra because cutImage set return-data.
            Bitmap mBitmap = extras.getParcelable("data");


            // Every item whose image path equals the tag of iv_up gets the picture, both on its
            // view from iv_up_list and as picUrl, which submit sends with the entry. Items that
            // share one image path all receive it.
            if ("1".equals(type)) {
                for (int i = 0; i < AllProjectlist.size(); i++) {
                    if (AllProjectlist.get(i).getImagePath().equals(iv_up.getTag())) {     //匹配
                        iv_up_list.get(i).setImageBitmap(mBitmap);                //唯一选项
                        // ImageUtils.bitmaptoString turns the bitmap into the string stored as the
                        // item's picUrl.
                        picUrl = ImageUtils.bitmaptoString(mBitmap, 100);
                        AllProjectlist.get(i).setPicUrl(picUrl);
                        LogUtils.e("上传:项目picUrl" + picUrl);
                    }

                }
            }
            if ("3".equals(type)) {
                for (int i = 0; i < AllProduectlist.size(); i++) {
                    if (AllProduectlist.get(i).getImagePath().equals(iv_up.getTag())) {     //匹配
                        iv_up_list.get(i).setImageBitmap(mBitmap);
                        picUrl = ImageUtils.bitmaptoString(mBitmap, 100);
                        AllProduectlist.get(i).setPicUrl(picUrl);
                        LogUtils.e("上传:产品picUrl" + picUrl);
                    }

                }
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions takes the result first and dispatches through the permission proxy to
        // requestSdcardSuccess or requestSdcardFailed.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUECT_CODE_SDCARD)

    public void requestSdcardSuccess() {
        // Permission granted: open the photo source dialog.
        setUpPic();

    }

    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed() {
        // Denied: show a short toast and open nothing.
        Toast.makeText(this, "权限拒绝!", Toast.LENGTH_SHORT).show();
    }

}
