/*
 * Adds nothing beyond its constructor, so all pager behaviour comes from DotIndicatorPagerAdapter,
 * which receives the image list unchanged.
 */
package com.selvivio.cubatravel.adapters;

import com.selvivio.cubatravel.adapters.dots.DotIndicatorPagerAdapter;
import com.selvivio.cubatravel.api.models.hotels.Image;

import java.util.List;

/**
 * Pager adapter of the full-screen gallery: the image pager of the details screens, one page per
 * image.
 */
public class FullScreenImageGalleryAdapter extends DotIndicatorPagerAdapter {

    public FullScreenImageGalleryAdapter(List<Image> images) {
        super(images);
    }
}
