/*
 * Binds blog entries to list rows showing nickname, a formatted time, title and a logo loaded by
 * Picasso. appendData grows the same list that was handed to the constructor, so paging code adds
 * rows without rebuilding the adapter.
 */
package com.valnerix.wj.qhlcptxin.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.qhlcptxin.Gson.BoKeGson;
import com.valnerix.wj.qhlcptxin.util.ClickGuard;
import com.squareup.picasso.Picasso;
import com.vvybao.wj.qhlcptxin.R;

import java.util.List;

public class BoKeAdapter extends BaseQuickAdapter<BoKeGson.DataBean, BaseViewHolder> {
    /**
     * Holds the constructor's list so appendData can add to it in place.
     */
    private final List<BoKeGson.DataBean> items;

    public BoKeAdapter(int layoutResId, @Nullable List<BoKeGson.DataBean> data) {
        super(layoutResId, data);
        this.items = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, BoKeGson.DataBean item) {
        // article_time must be a decimal integer string; anything else makes Integer.valueOf throw
        // NumberFormatException and stops binding this row.
        String asTime = ClickGuard.formatTime(Integer.valueOf(item.getArticle_time()));
        helper.setText(R.id.tv_bk_name, item.getNickname());
        helper.setText(R.id.tv_bk_time, asTime);
        helper.setText(R.id.tv_bk_content, item.getTitle());

        ImageView img = (ImageView) helper.getView(R.id.img_bk_photo);

        Picasso.get().load(item.getLogo()).into(img);
    }

    public void appendData(List<BoKeGson.DataBean> list) {
        // New rows start at the old size: with 10 rows and 5 new ones, positions 10 to 14 are
        // announced as inserted.
        int firstIndex = this.items.size();
        this.items.addAll(firstIndex, list);
        notifyItemRangeInserted(firstIndex, list.size());
    }
}
