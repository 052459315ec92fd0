/*
 * Caches the name, icon and separator views of one category row; CategoryAdapter stores it as the
 * row's tag.
 */
package com.peltanex.nby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CategoryViewHolder {
	TextView nameView;
	ImageView imageView;
	TextView separatorView;

	final CategoryAdapter adapter;

	protected CategoryViewHolder(CategoryAdapter parent) {
		adapter = parent;
	}

}
