package com.selvivio.cubatravel.adapters;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.Image;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pager adapter of the full-screen gallery, one page per image. Each page's view is its key
 * object.
 */
public class FullScreenImageGalleryAdapter extends PagerAdapter {

    private List<Image> images;

    public FullScreenImageGalleryAdapter(List<Image> images) {
        this.images = images;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_fullscreen_image, container, false);
        ImageView image = view.findViewById(R.id.img_fullscreen);
        Picasso.get().load(images.get(position).getUrl()).fit().centerInside().into(image);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
