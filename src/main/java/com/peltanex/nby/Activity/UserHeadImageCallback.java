/*
 * Receives the avatar loaded for the user fragment and puts it into the target image view. When
 * loading yields nothing, it falls back to the default head image.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltanex.nby.R;
import com.peltanex.nby.View.ImageLoadCallback;

class UserHeadImageCallback
  implements ImageLoadCallback
{
  final UserFragment fragment;

  UserHeadImageCallback(UserFragment paramUserFragment)
  {
    this.fragment = paramUserFragment;
  }

  @Override
  public void onImageReady(ImageView paramImageView, Drawable paramDrawable)
  {
    // A null drawable means nothing was loaded, so the default head image is shown.
    if (paramDrawable == null)
    {
      paramImageView.setImageResource(R.drawable.head);
      return;
    }
    paramImageView.setImageDrawable(null);
    // A non-null drawable is taken as a BitmapDrawable and its bitmap is set after the old
    // drawable is cleared.
    paramImageView.setImageBitmap(((BitmapDrawable)paramDrawable).getBitmap());
  }
}
