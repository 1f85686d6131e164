/*
 * Builds list rows from three parallel lists that share an index: an image resource id, a name and
 * a content string. The row count comes from images alone, so names and contents must hold at
 * least as many entries, or getView fails with an index error. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.garvevio.d.dialoglibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.R;

import java.util.List;

/**
 * 三个点的Adapter
 */
public class EllipsisAdapter extends BaseAdapter {

    private List<Integer> images;
    private List<String> names;
    private List<String> contents;

    public EllipsisAdapter(List<Integer> images, List<String> names, List<String> contents) {
        super();
        this.images = images;
        this.names = names;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        // Only images sets the count; shorter names or contents lists throw
        // IndexOutOfBoundsException when getView reaches the missing index.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer drawable id for the row, not a name or a content string.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ellipsis_item, parent, false);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.ellipsis_image);
            holder.name = (TextView) convertView.findViewById(R.id.ellipsis_name);
            holder.content = (TextView) convertView.findViewById(R.id.ellipsis_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are rewritten on every bind, so recycled rows need no clearing first.
        holder.image.setImageResource(images.get(position));
        holder.name.setText(names.get(position));
        holder.content.setText(contents.get(position));
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView name, content;
    }
}
