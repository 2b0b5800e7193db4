/*
 * Binds rows from ZhuanLan.DataBean: two text fields, a count label, an image loaded by Picasso
 * and an XLHRatingBar whose count is parsed from a string field. appendData extends the list the
 * adapter was built with and notifies only the added range.
 */
package com.valnerix.wj.qhlcptxin.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.valnerix.wj.qhlcptxin.Gson.ZhuanLan;
import com.squareup.picasso.Picasso;
import com.vvybao.wj.qhlcptxin.R;

import java.util.List;

public class ZhuanLanAdapter extends BaseQuickAdapter<ZhuanLan.DataBean, BaseViewHolder> {


    private final List<ZhuanLan.DataBean> items;

    public ZhuanLanAdapter(int layoutResId, @Nullable List<ZhuanLan.DataBean> data) {
        super(layoutResId, data);
        this.items = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhuanLan.DataBean item) {

        ImageView img = (ImageView) helper.getView(R.id.img_zl_photo);
        XLHRatingBar ratingBar = (XLHRatingBar) helper.getView(R.id.ratingBar);

        helper.setText(R.id.tv_zl_title, item.getXingming());
        helper.setText(R.id.tv_zl_content, item.getJianjie());
        // The count is shown as the raw value followed by 篇, so "12" shows as "12篇".
        helper.setText(R.id.tv_wz_num, item.getYcwzs() + "篇");

        Picasso.get().load(item.getTxlj()).into(img);

        // getTjzs must parse as an int; a non-numeric value throws NumberFormatException and stops
        // binding this row.
        ratingBar.setCountNum(Integer.parseInt(item.getTjzs()));
    }

    public void appendData(List<ZhuanLan.DataBean> list) {
        int firstIndex = this.items.size();
        this.items.addAll(firstIndex, list);
        notifyItemRangeInserted(firstIndex, list.size());
    }

}
