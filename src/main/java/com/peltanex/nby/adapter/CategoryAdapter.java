/*
 * Binds a list of Category objects to rows that show a name, an icon and a separator. getView
 * reuses rows through CategoryViewHolder and builds the icon address from the category's icon2
 * value. It then asks ImageLoader for that image. A drawable returned at once is set immediately;
 * otherwise CategoryImageCallback sets it on the tagged view when loading finishes.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltanex.nby.Model.Category;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.ReservedHolder;
import com.peltanex.nby.View.ImageLoader;

import java.util.List;

public class CategoryAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;
	private ListView listView;

	public CategoryAdapter(Context context, List list, ListView listView) {
		inflater = ((Activity) context).getLayoutInflater();
		imageLoader = new ImageLoader();
		items = list;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers can't tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		CategoryViewHolder viewHolder;
		Category category = (Category) items.get(position);

		if (itemView == null) {
			itemView = inflater.inflate(R.layout.type_item_row, parent, false);			
			viewHolder = new CategoryViewHolder(this);
			viewHolder.nameView = (TextView) itemView.findViewById(R.id.typetext);
			viewHolder.imageView = (ImageView) itemView.findViewById(R.id.typeimgge);
			viewHolder.separatorView = (TextView) itemView.findViewById(R.id.type_separator);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) itemView.getTag();
		}
		
		new ReservedHolder();
		new ReservedHolder();
		// The category icon path is the default; an icon named "all.png" is fetched from a
		// different fixed path instead.
		String image_url = "http://file.tripsite.example/funplaceCategory/large/" + category.getIcon2();
		
		if (category != null && category.getIcon2() != null) {
			if (category.getIcon2().equals("all.png")) {
				new ReservedHolder();
				new ReservedHolder();
				image_url = "http://file.tripsite.example/Content/MCss/images/" + category.getIcon2();
			}			
		}
		// Only the last row hides its separator: with 4 items, position 3 gets GONE and positions
		// 0 to 2 get VISIBLE. Both branches are needed because rows are reused.
		if (position == (items.size() - 1)) {
			 viewHolder.separatorView.setVisibility(View.GONE);
		} else {
			 viewHolder.separatorView.setVisibility(View.VISIBLE);
		}
		viewHolder.nameView.setText(category.getCategoryName());
		// Setting the URL tag and clearing the drawable stops a recycled row from showing the
		// previous category's icon while the new one loads.
		viewHolder.imageView.setTag(image_url);
		viewHolder.imageView.setImageDrawable(null);

		//获取图片
		Drawable cachedImage = imageLoader.loadImage(image_url, viewHolder.imageView,
				new CategoryImageCallback(this));
		if (cachedImage != null) { // 如果内存中有缓存的图片
			viewHolder.imageView.setImageDrawable(cachedImage);
			// The drawable's callback is cleared after assignment, the same step
			// CategoryImageCallback takes for late images.
			cachedImage.setCallback(null);
		}
		
		return itemView;
	}
}
