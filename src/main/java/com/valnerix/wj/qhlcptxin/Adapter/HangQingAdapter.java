/*
 * Binds market quote rows showing key, name, open price and range with a percent sign. It then
 * colours the key's background and the price and range text by the sign of the range: red for zero
 * or above, green below zero, and grey with black for the "--" placeholder.
 */
package com.valnerix.wj.qhlcptxin.Adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.qhlcptxin.Gson.HangQing;
import com.valnerix.wj.qhlcptxin.MyApp;
import com.vvybao.wj.qhlcptxin.R;

import java.util.List;

public class HangQingAdapter extends BaseQuickAdapter<HangQing.DataBean, BaseViewHolder> {
    public HangQingAdapter(int layoutResId, @Nullable List<HangQing.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HangQing.DataBean item) {


        helper.setText(R.id.tv_hq_name, item.getKey());
        helper.setText(R.id.tv_hq_title, item.getName());
        helper.setText(R.id.tv_hq_price, item.getOpenPrice());
        // The range is shown with a percent sign appended, so "1.25" becomes "1.25%", and "--"
        // becomes "--%".
        helper.setText(R.id.tv_hq_baifenbi, item.getRange() + "%");

        // These views are fetched so that each row's colours can be set in every branch below.
        TextView baifenbi = (TextView) helper.getView(R.id.tv_hq_baifenbi);
        TextView price = (TextView) helper.getView(R.id.tv_hq_price);
        TextView name = (TextView) helper.getView(R.id.tv_hq_name);

        // A range of "--" takes the layout's grey and black, so a reused row drops its old colours.
        if (!item.getRange().equals("--")) {
            // Zero counts as a rise: "0" and "0.00" take red, while "-0.5" takes green. Any value
            // other than "--" that does not parse as a number throws NumberFormatException.
            if (Double.valueOf(item.getRange()) >= 0) {
                name.setBackgroundResource(R.color.colorRed);
                baifenbi.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorRed));
                price.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorRed));

            } else {
                name.setBackgroundResource(R.color.colorGreen);
                baifenbi.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorGreen));
                price.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorGreen));
            }
        } else {
            name.setBackgroundResource(R.color.colorHui);
            baifenbi.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorBlack));
            price.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorBlack));
        }
    }
}
