/*
 * Binds video entries to rows with a title and a cover image loaded by Picasso. appendData adds a
 * further page onto the constructor's list and notifies only the new range.
 */
package com.valnerix.wj.qhlcptxin.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.qhlcptxin.Gson.VedioGson;
import com.squareup.picasso.Picasso;
import com.vvybao.wj.qhlcptxin.R;

import java.util.List;

public class VedioAdapter extends BaseQuickAdapter<VedioGson.DataBean.ListBean, BaseViewHolder> {


    private final List<VedioGson.DataBean.ListBean> items;

    public VedioAdapter(int layoutResId, @Nullable List<VedioGson.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.items = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, VedioGson.DataBean.ListBean item) {
        helper.setText(R.id.tv_vedio_title, item.getTitle());

        ImageView img = (ImageView) helper.getView(R.id.img_vedio_photo);

        Picasso.get().load(item.getImg()).into(img);
    }

    /**
     * Appends after the current last row: 8 rows plus 4 new ones gives inserted positions 8 to 11,
     * so earlier rows are not rebound.
     */
    public void appendData(List<VedioGson.DataBean.ListBean> list) {
        int firstIndex = this.items.size();
        this.items.addAll(firstIndex, list);
        notifyItemRangeInserted(firstIndex, list.size());
    }
}
