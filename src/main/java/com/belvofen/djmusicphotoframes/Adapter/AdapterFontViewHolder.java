package com.belvofen.djmusicphotoframes.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvofen.djmusicphotoframes.R;

/**
 * The font list: one row (rowLayout, with its TextView R.id.row_text) per label.
 */
public class AdapterFontViewHolder extends ArrayAdapter<String> {

    private final int rowLayout;
    private final LayoutInflater inflater;

    public AdapterFontViewHolder(Context context, int rowLayout, String[] labels) {
        super(context, rowLayout, R.id.row_text, labels);
        this.rowLayout = rowLayout;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(rowLayout, parent, false);
            holder = new ViewHolder();
            holder.row_text = convertView.findViewById(R.id.row_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.row_text.setText(getItem(position));
        return convertView;
    }

    static class ViewHolder {
        TextView row_text;
    }
}
