/*
 * Search screen with search history, hot keywords and live suggestions. initEvent loads up to five
 * history entries from shared preferences, keyed by values that start with "searchhistory##". Each
 * text change posts the query, and handleView lists the matches. Tapping a match stores a history
 * entry and calls jump, which opens the detail screen for the item's type. alldatas and
 * allCopyDatas are parallel lists: history tags show names from the first, and a history tap reads
 * the type and id from the second at the same index.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.detail.PackageDetailActivity;
import com.garvevio.d.beautifuknock.activity.detail.ProductDetailActivity;
import com.garvevio.d.beautifuknock.activity.detail.ProjectDetailActivity;
import com.garvevio.d.beautifuknock.bean.SearchBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

// 搜索记录页面
public class SearchActivity extends BaseActivity {


    TagFlowLayout search_fl_history; // 历史记录
    TagFlowLayout search_fl_keys; // 热门搜索
    ImageView search_iv_yy ; // 语音搜索
    ImageView search_iv_delete; //删除历史
    TextView search_fl_cancel; // 取消
    EditText search_fl_et; // 输入框
    LinearLayout ll;// 大容器
    LinearLayout search_ll_all_key; // 全部热门
    RecyclerView recyclerView; // 联想搜索


    // ---------------------------------------- 初始化 -------------------------------------------------
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search);
        // All views are looked up once here, before initEvent wires their listeners.
        search_fl_history =  (TagFlowLayout) CommonUtils.f(this,R.id.search_fl_history);
        search_fl_keys =  (TagFlowLayout) CommonUtils.f(this,R.id.search_fl_keys);
        search_iv_yy=  (ImageView) CommonUtils.f(this,R.id.search_iv_yy);
        search_iv_delete=  (ImageView) CommonUtils.f(this,R.id.search_iv_delete);
        search_fl_cancel=  (TextView) CommonUtils.f(this,R.id.search_fl_cancel);
        search_fl_et=  (EditText) CommonUtils.f(this,R.id.search_fl_et);
        ll=  (LinearLayout) CommonUtils.f(this,R.id.search_ll_top);
        search_ll_all_key=  (LinearLayout) CommonUtils.f(this,R.id.search_ll_all_key);
        recyclerView = (RecyclerView) CommonUtils.f(this,R.id.rv_search);
        StatusBarUtils.darkMode(this);
        // Pads the top container so its content sits clear of the status bar.
        StatusBarUtils.setPaddingSmart(this, ll);


    }

    @Override
    protected void onResume() {
        // Re-renders the history tags from alldatas. That list is filled only in initEvent, so
        // entries saved by taps during this visit do not appear until initEvent runs again.
        super.onResume();
        //刷新历史
        setTag(search_fl_history,alldatas);
    }

    // --------------------------------------- 视图 -------------------------------------------------
    List<String> alldatas = new ArrayList<>(); // 历史记录

    /**
     * Holds full stored strings such as "searchhistory##Facial##1##42", in the same order as the
     * names in alldatas.
     */
    List<String> allCopyDatas = new ArrayList<>(); // 历史记录包含跳转数据

    /**
     * Replaced on every text change and again by each search reply.
     */
    List<SearchBean.InfoBean> list; // 搜索数据
    @Override
    protected void initEvent() {
        // ---------------------------------------- 获取本地存储 -------------------------------//
        alldatas = new ArrayList<>();// 历史记录
        // 获取所有历史记录,最多5条
        Map<String, ?> map = SPUtils.getAll();
        // No ordering is applied here, so which five entries are kept follows the map's own
        // iteration order.
        for (String s : map.keySet()){
            LogUtils.e("所有  key: "+s+"  value: "+map.get(s));
            // Only values with the history prefix count. Splitting "searchhistory##Facial##1##42"
            // on "##" gives "Facial" at index 1, which becomes the tag text.
            if(StringUtils.toString(map.get(s)).startsWith("searchhistory##")){
                alldatas.add(StringUtils.toString(map.get(s)).split("##")[1]);
                allCopyDatas.add(StringUtils.toString(map.get(s)));
                // Stops after the fifth match, so at most five history tags are shown.
                if(alldatas.size() == 5){
                    break;
                }
            }
        }

        // 热门搜索
        final List<String> datas = new ArrayList<>();
        // The hot-keyword list starts empty and nothing adds to it here, so no hot tags are
        // rendered.
        setTag(search_fl_keys,datas);
        // 取消
        search_fl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                search_ll_all_key.setVisibility(View.VISIBLE);
                // Clearing the text also fires onTextChanged with an empty string, which takes the
                // same hide-results branch.
                search_fl_et.setText("");

            }
        });

        // 输入框监听
        search_fl_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                 LogUtils.e("输入数据:"+s.toString());
                 list = new ArrayList<>();
                    // Any non-empty text sends one request per change. Empty text hides the
                    // results and shows the history and hot-keyword block.
                    if(s.toString().length()>=1){
                        getData(s.toString());
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        search_ll_all_key.setVisibility(View.VISIBLE);
                    }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 热门点击
        search_fl_keys.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Shows the tapped keyword as a toast, looked up by position in datas.
                ToastUtils.show(datas.get(position));
                return  true;
            }
        });

        // 语音
        search_iv_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 删除历史记录

        search_iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes every preference whose value carries the history prefix, whatever its
                // key. It then clears the in-memory names and shows an empty tag list.
                Map<String, ?> map = SPUtils.getAll();
                for (String s : map.keySet()){
                    if(StringUtils.toString(map.get(s)).startsWith("searchhistory##")){
                        SPUtils.remove(s);
                    }
                }
                alldatas.clear();
                setTag(search_fl_history,new ArrayList<String>());
            }
        });
        // 历史记录点击
        search_fl_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
               String result = "";
                if(allCopyDatas !=null){
                 // Position indexes the full stored string. For "searchhistory##Facial##1##42",
                 // the split gives type "1" and id "42", and jump receives those.
                 result = allCopyDatas.get(position);
                }
                try {
                    // 格式: searchhistory##名称##类型##id
                    jump(result.split("##")[2],result.split("##")[3]);
                }catch (Exception e){
                    // 记录格式不对时忽略
                }

                // A short entry makes the split index throw, which the catch absorbs, so the tap
                // then opens nothing.
                return  false;
            }
        });

    }
   // ------------------------------------------------- 数据 -----------------------------------------//
    private void getData(final String name){
        Map<String, String> params = new HashMap<>();
        params.put("name",name);
        OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/goods/searchManager/queryLike").addParams("name",name).build().execute(new StringCallback() {
            // A failed request changes nothing on screen.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
               LogUtils.e("搜索:"+response);
                SearchBean sb = new Gson().fromJson(response,SearchBean.class);
                if(sb!=null){
                    if(sb.getStatus()== 200){
                       list = sb.getInfo();
                       // Matches go to handleView. A null or empty list hides the results and
                       // shows the no-match toast.
                       if(list !=null && list.size()>0){
                           handleView(list,name);
                       }else{
                           recyclerView.setVisibility(View.GONE);
                           search_ll_all_key.setVisibility(View.VISIBLE);
                           ToastUtils.show(getString(R.string.no_match));
                       }


                    }
                }


            }
        });
    }

    private void handleView(final List<SearchBean.InfoBean> list, final String name) {

            // Shows the result list in place of the history and hot-keyword block, and builds a
            // new adapter for each reply.
            recyclerView.setVisibility(View.VISIBLE);
            search_ll_all_key.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            recyclerView.setAdapter(new CommonAdapter<SearchBean.InfoBean>(this, R.layout.rv_search_item,list) {
                @Override
                protected void convert(ViewHolder holder, final SearchBean.InfoBean item, int position) {
                    TextView tv = holder.getView(R.id.search_item);
                    // The text is built from the item name and the current query.
                    tv.setText(CommonUtils.setKeyWordColor(item.getName(),name));
                    holder.getView(R.id.search_item_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The key is built from name, type and id, so tapping the same item
                            // twice overwrites one entry rather than adding a duplicate. The value
                            // uses "##" separators, so a name containing "##" would shift the type
                            // and id fields on a later history tap.
                            SPUtils.put("search_history_"+item.getName()+"_"+item.getCommType()+"_"+item.getId(),"searchhistory##"+item.getName()+"##"+item.getCommType()+"##"+item.getId());
                            // commType and id become strings so this path and the history path
                            // call jump the same way.
                            jump(String.valueOf(item.getCommType()),String.valueOf(item.getId()));
                        }
                    });

                }
            });


    }

    // --------------------------------------------------  方法 ----------------------------------------//

    private void setTag(TagFlowLayout tf, final List<String> list){
        // Replaces the tag adapter, inflating one fl_tv text view per item.
        tf.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                TextView tv = (TextView) UiUtils.inflate(R.layout.fl_tv);
                tv.setText(item);

                return tv;
            }
        });

    }

    private void jump(String commType, String id) {
        // The three checks are separate ifs on distinct values, so at most one branch runs, and a
        // type other than "1", "2" or "3" opens nothing.
        if("1".equals(commType)){
            Intent it = new Intent(UiUtils.getContext(), ProjectDetailActivity.class);
            // Each detail screen reads the id as a String, under its own extra key.
            it.putExtra("projectdetailactivity_id",id);  // 项目 id
            UiUtils.startActivity(it);

        }if("2".equals(commType)){
            Intent it = new Intent(UiUtils.getContext(), PackageDetailActivity.class);
            it.putExtra("package_id",id);  // 套餐 id
            UiUtils.startActivity(it);

        }if("3".equals(commType)){
            Intent it = new Intent(SearchActivity.this, ProductDetailActivity.class);
            it.putExtra("productdetailactivity_id_home",id); //  产品
            UiUtils.startActivity(it);

        }


    }


}
