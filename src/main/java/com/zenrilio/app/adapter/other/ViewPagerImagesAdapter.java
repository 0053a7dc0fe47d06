package com.zenrilio.app.adapter.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Gallery;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Image pages for a listing's gallery, either from the server's gallery entries or from local
 * files picked while previewing a new listing. In full-screen mode each page can be pinched and
 * zoomed; otherwise pages are plain cropped images (the pager itself reports taps).
 */
public class ViewPagerImagesAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Gallery> galleries;
    private ArrayList<File> files;
    private boolean isFullScreen;

    public ViewPagerImagesAdapter(Context context, ArrayList<Gallery> galleries, boolean isFullScreen) {
        this.context = context;
        this.galleries = galleries;
        this.isFullScreen = isFullScreen;
    }

    /**
     * Local files are always shown as plain, non-full-screen pages.
     */
    public ViewPagerImagesAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
        this.isFullScreen = false;
    }

    @Override
    public int getCount() {
        // Files take precedence whenever they are set. With neither files nor galleries there are
        // no pages.
        if (files != null) {
            return files.size();
        }
        return galleries == null ? 0 : galleries.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly below.
        View view = LayoutInflater.from(context).inflate(isFullScreen ? R.layout.cell_gallery_image_full_screen : R.layout.cell_gallery_image, container, false);
        ImageView ivImage = view.findViewById(R.id.ivImage);

        if (files != null) {
            SHOImageUtils.handleImage(context, files.get(position), ivImage);
        } else {
            // Full screen loads the large picture, the inline pager the medium one.
            Gallery gallery = galleries.get(position);
            // Each gallery entry must have non-null images.
            SHOImageUtils.getImage(context, null, isFullScreen ? gallery.getImages().getLargeUrl() : gallery.getImages().getMediumUrl(), ivImage);
        }

        // The page view itself is returned as the page's key, which isViewFromObject compares and
        // destroyItem removes.
        container.addView(view);
        return view;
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
