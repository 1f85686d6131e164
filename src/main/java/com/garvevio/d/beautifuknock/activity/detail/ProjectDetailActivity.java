/*
 * Shows one project's details and up to three of its comments for an id passed in the launching
 * Intent. initViews builds the collapsing toolbar, inflates a header layout holding the detail
 * fields and wires the buy button; initEvent then fires two POST requests in parallel. The detail
 * response fills the header through set(), and the comment response fills the list through
 * setRecycleView(), which attaches the header to the XRecyclerView. Both success paths post a
 * message to a shared Handler, which hides the progress dialog after its second message; a network
 * error hides it at once.
 */
package com.garvevio.d.beautifuknock.activity.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.adapter.CommentAdapter;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.CommentBean;
import com.garvevio.d.beautifuknock.bean.ProjectBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.dialoglibrary.EllipsisDialog;
import com.garvevio.d.dialoglibrary.ProgressDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ProjectDetailActivity extends BaseActivity {
    /**
     * Shown as soon as the layout is set and hidden either by the Handler's second counted message
     * or by either request's onError.
     */
    private ProgressDialog progressBar;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_project_detail);
        progressBar = new ProgressDialog(this);
        progressBar.setDisplay(true);
        // initView configures the toolbar; bindViews must run before any response arrives, because
        // set() and setRecycleView() write into the header views it finds.
        initView();
        bindViews();
        project_detail_iv = (ImageView) CommonUtils.f(this, R.id.project_detail_iv);
        rv = (XRecyclerView) CommonUtils.f(this, R.id.project_detail_rv);
        CommonUtils.f(this, R.id.projectdetails_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to the login screen; otherwise the order screen receives
                // the project id under the key "projectid", not the key this activity was started
                // with.
                if (CommonUtils.notLoginState()) {
                    UiUtils.startActivity(new Intent(ProjectDetailActivity.this,LoginActivity.class));
                } else {
                    Intent it = new Intent(ProjectDetailActivity.this, ConfirmProjectOrderActivity.class);
                    it.putExtra("projectid",projectdetailactivity_id);
                    UiUtils.startActivity(it);
                }
            }
        });
        // Only the buy button stays visible, and its label is replaced with "立即购买".
        CommonUtils.f(this, R.id.projectdetails_add).setVisibility(View.GONE);
        CommonUtils.f(this, R.id.projectdetails_cart).setVisibility(View.GONE);
        ((TextView) CommonUtils.f(this, R.id.projectdetails_buy_tv)).setText("立即购买");
        rl = (RelativeLayout) CommonUtils.f(this, R.id.project_detail_rl);

    }

    /**
     * Inflates the detail header with the content frame as parent only for layout params (attach
     * is false), so it can later be added as an XRecyclerView header, then caches its child views
     * in fields.
     */
    private void bindViews() {
        head = LayoutInflater.from(this).inflate(R.layout.holderprojectdetail,
                (ViewGroup) findViewById(android.R.id.content), false);
        mProjectdetails_name = (TextView) head.findViewById(R.id.projectdetails_name);
        mProjectdetails_price = (TextView) head.findViewById(R.id.projectdetails_price);
        mProjectdetails_time_1 = (TextView) head.findViewById(R.id.projectdetails_time_1);
        mProjectdetails_yuanjia = (TextView) head.findViewById(R.id.projectdetails_yuanjia);
        mProjectdetails_ellipsis = (ImageView) head.findViewById(R.id.projectdetails_ellipsis);
        mProjectdetails_content = (TextView) head.findViewById(R.id.projectdetails_content);
        mProjectdetails_time_2 = (TextView) head.findViewById(R.id.projectdetails_time_2);
        mProjectdetails_names = (TextView) head.findViewById(R.id.projectdetails_names);
        mProjectdetails_effect = (TextView) head.findViewById(R.id.projectdetails_effect);
        mProjectdetails_applicable = (TextView) head.findViewById(R.id.projectdetails_applicable);
        mProjectdetails_attention = (TextView) head.findViewById(R.id.projectdetails_attention);
        service_content_rv = (RecyclerView) CommonUtils.f(head, R.id.service_content_rv);
        mProjectdetails_down_ll = (LinearLayout) CommonUtils.f(head,R.id.projectdetails_down_ll);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar_layout_toolbar);
        StatusBarUtils.setTranslucentImageHeader(this, 0, toolbar);
        toolbar.setTitleTextColor(Color.TRANSPARENT);//去掉默认的标题
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_layout);
        //设置toolbar展开时颜色，折叠时颜色
        collapsingToolbarLayout.setTitle("项目详情");//标题
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.white));
        // This call overrides the white expanded colour set just above, so the title is visible
        // only while the toolbar is collapsed.
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);

    }

    private TextView mProjectdetails_name;
    private TextView mProjectdetails_price;
    private TextView mProjectdetails_time_1;
    private TextView mProjectdetails_yuanjia;
    private ImageView mProjectdetails_ellipsis;
    private ImageView project_detail_iv;
    private TextView mProjectdetails_content;
    private TextView mProjectdetails_time_2;
    private RecyclerView service_content_rv;
    private TextView mProjectdetails_names;
    private TextView mProjectdetails_effect;
    private TextView mProjectdetails_applicable, mProjectdetails_attention;
    private LinearLayout mProjectdetails_down_ll;
    private XRecyclerView rv;
    /**
     * Header view inflated once in bindViews and filled by set(); it only appears on screen after
     * setRecycleView adds it to the list.
     */
    View head;
    LinearLayout ll_yy;
    private RelativeLayout rl;

    /**
     * Read from the Intent extra "projectdetailactivity_id" and used both for the requests and for
     * the buy button's order Intent.
     */
    private String projectdetailactivity_id;

    @Override
    protected void initEvent() {
        // Both requests use the same id and run in parallel, so their responses may arrive in
        // either order.
        projectdetailactivity_id = getIntent().getStringExtra("projectdetailactivity_id");
        getNetdata(projectdetailactivity_id);
        getCommentData(projectdetailactivity_id);
    }

    /**
     * An empty list shows the mProjectdetails_down_ll view and hides it otherwise. At most the
     * first three comments are shown, e.g. five comments give a list of three. The full list goes
     * to AppConstants.LISTCOMMENT in getCommentData.
     */
    private void setRecycleView(List<CommentBean.InfoBean> list) {
        if (list.size() == 0) {
            mProjectdetails_down_ll.setVisibility(View.VISIBLE);
        } else {
            mProjectdetails_down_ll.setVisibility(View.GONE);
        }
        List<CommentBean.InfoBean> listTemp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listTemp.add(list.get(i));
            // The size check follows the add, so the loop stops right after the third item is
            // copied.
            if (listTemp.size() >= 3) {
                break;
            }
        }
        rv = (XRecyclerView) CommonUtils.f(this, R.id.project_detail_rv);
        // Paging and pull-to-refresh are off because this list is a fixed preview; nested
        // scrolling is disabled so it scrolls with the collapsing toolbar.
        rv.setLoadingMoreEnabled(false);
        rv.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(layoutManager);
        // The header carries the detail fields, so the detail section appears only once this
        // method has run, even when the detail response arrived first.
        rv.addHeaderView(head);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(new CommentAdapter(this, R.layout.xrv_comment_item, listTemp));
        // Counts as the comment request's completion for the progress Handler; an empty list from
        // a failed status still gets here.
        handler.sendEmptyMessage(DOWN);
    }
    /**
     * UP marks the detail request as done and DOWN the comment request; the Handler treats them
     * alike, and NODET2 and NODET3 are not handled.
     */
    private final int UP = 0;
    private final int DOWN = 1;
    private final int NODET2 = 2;
    private final int NODET3 = 3;

    // Hides the progress dialog once both the detail and the comment requests have finished
    private Handler handler = new Handler() {
        // Counts finished requests across both callbacks; for example UP then DOWN makes it 1 then
        // 2, and only on reaching 2 is the dialog hidden.
        int flag = 0;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UP:
                case DOWN:
                    flag++;
                    if (flag == 2) {
                        progressBar.setDisplay(false);
                    }
                    break;
            }
        }
    };


    /**
     * Posts the id as a form field; on status 200 set() fills the header and sends UP, while any
     * other status sends UP directly so the dialog can still close.
     */
    public void getNetdata(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Passes the same single "id" entry that is posted below to CommonUtils.outMap.
        CommonUtils.outMap(params);
        OkHttpUtils.post().
                url("http://203.0.113.42/mlqqm/manager/client/goods/projectManager/queryDetail")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Hides the dialog directly instead of going through the Handler, so it
                        // closes even if the comment request is still running.
                        progressBar.setDisplay(false);
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("获取项目详情:" + response);
                        // The whole body is parsed as a ProjectBean, and only status 200 counts as
                        // success.
                        ProjectBean bean = new Gson().fromJson(response, ProjectBean.class);
                        if (bean != null && bean.getStatus() == 200) {
                            ProjectBean.InfoBean infoBean = bean.getInfo();
                            set(infoBean);
                        } else {
                            handler.sendEmptyMessage(UP);
                        }
                    }
                });
    }


    /**
     * Fills the header from one project's info and ends by sending UP to the Handler.
     */
    private void set(ProjectBean.InfoBean bean) {
        LogUtils.e("设置项目详情数据:"+bean.toString());
        mProjectdetails_name.setText("【 " + bean.getName() + " 】");
        // Prefixes labels to raw values, so a vipPrice of 99 displays as "VIP: ￥99"; serviceTime
        // 60 gives "服务时长60分钟".
        mProjectdetails_price.setText(StringUtils.toString("VIP: ￥" + bean.getVipPrice()));
        mProjectdetails_time_1.setText(StringUtils.toString("服务时长" + bean.getServiceTime() + "分钟"));
        mProjectdetails_yuanjia.setText(StringUtils.toString("市场价: ￥" + bean.getPrice()));
        mProjectdetails_names.setText(StringUtils.toString(bean.getEquippedProject()));
        mProjectdetails_effect.setText(bean.getEffect());
        mProjectdetails_applicable.setText(bean.getForPeople());
        mProjectdetails_attention.setText(bean.getPayMatter());
        ImageLoader.disPlayWithHttp(bean.getImagePath(), project_detail_iv);
        // The same image path is shown in the top image and handed to clickBig for that view.
        CommonUtils.clickBig(bean.getImagePath(),project_detail_iv);

        mProjectdetails_ellipsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new EllipsisDialog is created on each tap of the ellipsis icon.
                EllipsisDialog dialog = new EllipsisDialog(ProjectDetailActivity.this);
                dialog.setDisplay(true);
            }
        });

        final List<ProjectBean.InfoBean.ImagesBean> inList = bean.getImages();
        // The count in the section title comes from the images list, one entry per service step,
        // e.g. four images give "服务内容(4)".
        mProjectdetails_content.setText("服务内容(" + inList.size() + ")");

        mProjectdetails_time_2.setText("服务时长" + bean.getServiceTime() + "分钟");
        service_content_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        // Horizontal list of service images. Each cell shows the image, its name, and a 1-based
        // step number, so position 0 shows "1".
        service_content_rv.setAdapter(new CommonAdapter<ProjectBean.InfoBean.ImagesBean>(this,
                R.layout.rv_service_item, inList) {
            @Override
            protected void convert(ViewHolder holder, ProjectBean.InfoBean.ImagesBean item,int position) {
                ImageView service_item_iv = holder.getView(R.id.service_item_iv);
                ImageLoader.disPlayWithHttp(item.getImagePath(), service_item_iv);
                CommonUtils.clickBig(item.getImagePath(),service_item_iv);
                holder.setText(R.id.service_item_tv_name, item.getName()).
                setText(R.id.service_item_tv_id,String.valueOf(position+1));
            }
        });
        // Sent only after every header field and the adapter are set, so the dialog does not close
        // over empty detail fields.
        handler.sendEmptyMessage(UP);
    }

    /**
     * Requests the comment list for this id with the form fields "id" and "type" = "1".
     */
    private void getCommentData(String id) {
        Map<String,String> params = new HashMap<>();
        params.put("id", id);
        params.put("type","1");
        CommonUtils.outMap(params);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("http://203.0.113.42/mlqqm/manager/client/goods/commentManager/queryListByCommId");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // As in getNetdata's onError, the dialog closes immediately and a network-check
                // toast is shown.
                progressBar.setDisplay(false);
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("评论列表:" + response);
                CommentBean commentBean = new Gson().fromJson(response, CommentBean.class);
                if (commentBean != null && commentBean.getStatus() == 200) {
                    List<CommentBean.InfoBean> list = commentBean.getInfo();
                    // The full, untrimmed comment list is stored in AppConstants.LISTCOMMENT,
                    // while only the first three are displayed here.
                    AppConstants.LISTCOMMENT = commentBean.getInfo();
                    setRecycleView(list);
                } else {
                    // A non-200 status is shown as an empty list, which makes the down view
                    // visible and still sends DOWN to the Handler.
                    setRecycleView(new ArrayList<CommentBean.InfoBean>());
                }
            }
        });
    }
}
