/*
 * Pages through a list of images, one inflated page per image, loading each URL with Picasso
 * scaled to fit inside the page and falling back to a plain color if loading fails. The inflated
 * page view is also the key object the pager tracks. instantiateItem adds it to the container and
 * returns it, isViewFromObject matches it by identity, and destroyItem removes it again.
 */
package com.selvivio.cubatravel.adapters.dots;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.Image;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DotIndicatorPagerAdapter extends PagerAdapter {
    private List<Image> images;

    public DotIndicatorPagerAdapter(List<Image> images) {
        this.images = images;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_image_page, container, false);
        final ImageView image = view.findViewById(R.id.img_page);
        // The load runs asynchronously, so the page is added and returned before the image
        // arrives. The callback acts only on failure.
        Picasso.get().load(images.get(position).getUrl())
                .fit()
                .centerInside()
                .into(image, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        // A color resource is drawn instead of the image, so a failed page is not
                        // left empty.
                        image.setImageResource(R.color.noImage);
                    }
                });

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
