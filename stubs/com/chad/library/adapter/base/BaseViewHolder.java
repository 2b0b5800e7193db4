// Stand-in for the quick RecyclerView adapter library's view holder:
// finds row views by id and sets their text.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        return this;
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
