/*
 * Lists comments from the shared AppConstants.LISTCOMMENT in a vertical RecyclerView, showing
 * either all of them or only those with images, chosen by the pid argument from
 * FragmentFactory.getCommentListFragmentInstance. Each row shows the account passed through
 * CommonUtils.setPhone, the technician, the text, a formatted time, a star rating and an avatar,
 * plus a horizontal inner list of the comment's images. Nothing is fetched here; rows come only
 * from that shared list.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.CommentBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private StatusHolder statusHolder;
    private int index;//内容的应变 0 全部  1 有图评论
    private RelativeLayout xrv_common_list_rl;

    @Override
    public int getLayoutId() {
        return R.layout.common_rv;
    }

    @Override
    protected void initEvents(View view) {
        // Without arguments, index stays 0 and the full list is shown.
        if (getArguments() != null) {
            index = getArguments().getInt("pid");
        }
        xrv_common_list_rl = (RelativeLayout) CommonUtils.f(view, R.id.common_rl);
        recyclerView = (RecyclerView) CommonUtils.f(view, R.id.common_rv);
        statusHolder = StatusHolder.getInstance();
        UiUtils.setPosition(statusHolder, xrv_common_list_rl);
        setList();
    }

    private void setList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false));
        // Only 0 and 1 set an adapter; any other index leaves the RecyclerView empty.
        if (index == 0) {
            recyclerView.setAdapter(new CommonAdapter<CommentBean.InfoBean>(UiUtils.getContext(),
                    R.layout.comment_item, AppConstants.LISTCOMMENT) {
                @Override
                protected void convert(ViewHolder holder, CommentBean.InfoBean bean, int position) {
                    // The create date is formatted with the pattern yyyy-MM-dd HH:mm:ss by
                    // CommonUtils.getTime. The score is cast to float because RatingBar.setRating
                    // takes a float.
                    holder.setText(R.id.commentlist_name, CommonUtils.setPhone(bean.getAccount()))
                            .setText(R.id.commentlist_technician,
                                    bean.getBeauticianName())
                            .setText(R.id.commentlist_content,
                                    bean.getContent())
                            .setText(R.id.commentlist_time,
                                    CommonUtils.getTime(bean.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                    RatingBar ratingBar = (RatingBar) holder.getView(R.id.commentlist_rating);
                    ratingBar.setRating((float) bean.getScore());
                    ImageView iv = (ImageView) holder.getView(R.id.commentlist_image);
                    ImageLoader.disPlayWithHttp(bean.getHeadPath().toString(), iv);
                    // Comments with no image path get the row's inner list emptied (the row may be recycled).
                    if (bean.getImagesPath() != null && bean.getImagesPath().length() > 0) {
                        // The path is comma-separated. 'a.jpg,,b.jpg' splits to ['a.jpg', '',
                        // 'b.jpg'], and the inner convert skips the empty middle entry, so that
                        // cell gets no image. String.split drops trailing empty parts, so 'a.jpg,'
                        // gives just ['a.jpg'].
                        String[] listImageUrl = bean.getImagesPath().split(",");
                        // Arrays.asList wraps the split array as a fixed-size list without copying
                        // it.
                        List<String> listImage = Arrays.asList(listImageUrl);
                        RecyclerView rv = (RecyclerView) holder.getView(R.id.commentlist_rv);
                        // A new horizontal layout manager and adapter are set on every bind, so a
                        // recycled row does not keep the images of the comment it showed before.
                        rv.setLayoutManager(new LinearLayoutManager(mContext,
                                LinearLayoutManager.HORIZONTAL, false));
                        rv.setAdapter(new CommonAdapter<String>(mContext, R.layout.rv_image_item, listImage) {
                            @Override
                            protected void convert(ViewHolder holder, String url, int position) {
                                if (!StringUtils.isEmpty(url)) {
                                    ImageView comment_iv = (ImageView) holder.getView(R.id.comment_iv);
                                    ImageLoader.disPlayWithHttp(url, comment_iv);
                                    CommonUtils.clickBig(url, comment_iv);
                                }
                            }
                        });
                    } else {
                        ((RecyclerView) holder.getView(R.id.commentlist_rv)).setAdapter(null);
                    }
                }
            });
        }
        if (index == 1) {
            // tempList is built once, when setList runs. It keeps only comments whose image path
            // passes the StringUtils.isEmpty check, in their LISTCOMMENT order.
            List<CommentBean.InfoBean> tempList = new ArrayList<>();
            for (int i = 0; i < AppConstants.LISTCOMMENT.size(); i++) {
                if (!StringUtils.isEmpty(AppConstants.LISTCOMMENT.get(i).getImagesPath())) {
                    tempList.add(AppConstants.LISTCOMMENT.get(i));
                }
            }
            recyclerView.setAdapter(new CommonAdapter<CommentBean.InfoBean>(UiUtils.getContext(),
                    R.layout.comment_item, tempList) {
                @Override
                protected void convert(ViewHolder holder, CommentBean.InfoBean bean, int position) {
                    holder.setText(R.id.commentlist_name, CommonUtils.setPhone(bean.getAccount()))
                            .setText(R.id.commentlist_technician,
                                    bean.getBeauticianName())
                            .setText(R.id.commentlist_content,
                                    bean.getContent())
                            .setText(R.id.commentlist_time,
                                    CommonUtils.getTime(bean.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                    RatingBar ratingBar = (RatingBar) holder.getView(R.id.commentlist_rating);
                    ratingBar.setRating((float) bean.getScore());
                    ImageView iv = (ImageView) holder.getView(R.id.commentlist_image);
                    ImageLoader.disPlayWithHttp(bean.getHeadPath().toString(), iv);
                    // The null and length test from the index 0 branch is not repeated here,
                    // because every item of tempList already passed the image-path filter above;
                    // each row therefore always gets an image list.
                    String[] listImageUrl = bean.getImagesPath().split(",");
                    List<String> listImage = Arrays.asList(listImageUrl);
                    RecyclerView rv = (RecyclerView) holder.getView(R.id.commentlist_rv);
                    rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    rv.setAdapter(new CommonAdapter<String>(mContext, R.layout.rv_image_item, listImage) {
                        @Override
                        protected void convert(ViewHolder holder, String url, int position) {
                            // Empty entries from a double comma are skipped the same way as in the
                            // index 0 branch.
                            if (!StringUtils.isEmpty(url)) {
                                ImageView comment_iv = (ImageView) holder.getView(R.id.comment_iv);
                                ImageLoader.disPlayWithHttp(url, comment_iv);
                                CommonUtils.clickBig(url, comment_iv);

                            }
                        }
                    });
                }
            });
        }
    }
}
