/*
 * Supplies carousel views from a list of strings: each createView call inflates a fresh layout and
 * writes the string at that index into its tv_content text view.
 */
package app.sdk.withdraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.to.tosdk.R;

import java.util.List;

/**
 * 文字轮播适配器
 */
public class TextCarouselAdapter implements ItemProvider {
    private List<String> items;
    private int layoutId;

    public TextCarouselAdapter(List<String> items) {
        this(items, R.layout.to_item_carousel_view);
    }

    public TextCarouselAdapter(List<String> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public View createView(int index, Context context, ViewGroup groupView) {
        // Inflated with no parent, so layout params on the layout's root are dropped; a new view
        // is built on every call.
        View convertView = LayoutInflater.from(context).inflate(layoutId, null);
        TextViewHolder viewHolder = new TextViewHolder(convertView);
        viewHolder.contentView.setText(items.get(index));
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    class TextViewHolder {
        TextView contentView;

        TextViewHolder(View view) {
            contentView = view.findViewById(R.id.tv_content);
        }
    }
}
