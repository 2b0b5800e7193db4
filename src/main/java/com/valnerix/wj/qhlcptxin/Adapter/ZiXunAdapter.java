/*
 * Binds flash news rows with a formatted time, the content text and an optional picture. The
 * picture view is shown and loaded only when b_2.a on the URL returns false; otherwise it is
 * removed from the layout.
 */
package com.valnerix.wj.qhlcptxin.Adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.b_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.qhlcptxin.Gson.KuaiXun;
import com.valnerix.wj.qhlcptxin.util.ClickGuard;
import com.squareup.picasso.Picasso;
import com.vvybao.wj.qhlcptxin.R;

import java.util.List;

public class ZiXunAdapter extends BaseQuickAdapter<KuaiXun.DataBean, BaseViewHolder> {

    private List<KuaiXun.DataBean> items;

    public ZiXunAdapter(int layoutResId, @Nullable List<KuaiXun.DataBean> data) {
        super(layoutResId, data);
        this.items = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, KuaiXun.DataBean item) {
        // getShowTime must be a decimal int string, or parseInt throws NumberFormatException.
        String asTime = ClickGuard.formatTime(Integer.parseInt(item.getShowTime()));
        helper.setText(R.id.tv_sy_time, asTime);
        helper.setText(R.id.tv_sy_title, item.getContent());

        ImageView img = (ImageView) helper.getView(R.id.img_sy_photo);

        // Both branches set visibility, so a recycled row never keeps the picture state of the
        // item it showed before.
        if (!b_2.a(item.getPic())) {
            img.setVisibility(View.VISIBLE);
            Picasso.get().load(item.getPic()).into(img);
        } else {
            img.setVisibility(View.GONE);
        }


    }
    /**
     * This uses the same append pattern: the new range starts at the old size.
     */
    public void appendData(List<KuaiXun.DataBean> list) {
        int firstIndex = this.items.size();
        this.items.addAll(firstIndex, list);
        notifyItemRangeInserted(firstIndex, list.size());
    }
}
