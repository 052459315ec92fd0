/*
 * Shows one image in a fragment. newInstance stores the image path in the arguments, and onCreate
 * reads it back along with the screen width. onCreateView inflates the layout and wraps imageView
 * in a c.a.b.a.d registered with a PhotoTapListener. onActivityCreated then builds the sized URL
 * and starts the ImageLoader download. That order matters, since the URL needs the path and width
 * from onCreate and the load needs imageView from onCreateView.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.UrlUtil;

public class ImageDetailFragment extends Fragment {
    private String url;
    private ImageView imageView;
    ProgressBar progressBar;
    c.a.b.a.d photoAttacher;
    private int screenWidth;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored path is prefixed with a built host URL and given a thumbnail suffix sized to
        // the screen width. For example, a width of 1080 gives ?imageMogr2/thumbnail/1080x. The
        // result overwrites url.
        url = UrlUtil.buildHttpUrl(
                "images.example", true)
                + url
                + "?imageMogr2/thumbnail/" + screenWidth + "x";
        // DetailImageLoadListener receives this fragment so its load callbacks can reach the
        // fragment's views.
        ImageLoader.getInstance().displayImage(url, imageView,
                new DetailImageLoadListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments() != null ? getArguments().getString("url")
                : null;
        screenWidth = DisplayUtil.getScreenWidth(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment,
                container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        photoAttacher = new c.a.b.a.d(imageView);
        photoAttacher.a(new PhotoTapListener(this));
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

}
