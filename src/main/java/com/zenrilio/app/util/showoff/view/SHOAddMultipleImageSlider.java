/*
 * A swipeable image picker: a ViewPager shows one page per image, and the list behind it always
 * ends with a null entry that renders as the add-photo page. New files are inserted before that
 * entry, and previously saved Gallery items load in edit mode. Deleting a page is deferred until
 * the pager has scrolled off it. After every change, updateSlider refreshes the pages, recounts
 * the images and broadcasts whether the images count as validated.
 */
package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Gallery;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SHOAddMultipleImageSlider extends LinearLayout {

    private ViewPager viewPager;
    private CircleIndicator indicator;
    private SliderPagerAdapter viewPagerAdapter;
    private boolean isEditMode;

    /**
     * Holds File, Integer resource ids or Gallery items, followed by one trailing null
     * placeholder, so the last index is the add-photo page.
     */
    private List<Object> imageList = new ArrayList<>();
    private OnRequestNewImageListener listener;
    private OnImageDeleteListener deleteListener;
    /**
     * Index waiting to be removed once the pager settles; it is null when no deletion is pending.
     */
    private Integer itemToDelete;
    private int numberOfImages;


    public interface OnRequestNewImageListener {
        void requestNewImage();
    }

    public interface OnImageDeleteListener {
        void deleteImageId(int imageId);
    }

    public void setOnRequestNewImageListener(OnRequestNewImageListener listener) {
        this.listener = listener;
    }

    public void setOnImageDeleteListener(OnImageDeleteListener listener) {
        this.deleteListener = listener;
    }

    public SHOAddMultipleImageSlider(Context context) {
        super(context);
        init();
    }

    public SHOAddMultipleImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SHOAddMultipleImageSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_add_multiple_image_slider, this);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        setupViewPager();
        addPlaceHolderImage();
    }

    private void addPlaceHolderImage() {
        imageList.add(null);
        updateSlider();
    }

    public void addSliderImages(List<File> imageFiles) {
        isEditMode = false;
        // Inserting at size - 1 keeps the placeholder last: [a, null] plus [b, c] becomes [a, b,
        // c, null].
        imageList.addAll(imageList.size() - 1, imageFiles);
        updateSlider();
    }

    /**
     * Starts over with a fresh list and adapter, so earlier images are dropped. Edit mode then
     * makes updateSlider report not validated.
     */
    public void addSliderPreviousImages(List<Gallery> imageFiles) {
        isEditMode = true;
        imageList = new ArrayList<>();
        setupViewPager();
        addPlaceHolderImage();
        imageList.addAll(imageList.size() - 1, imageFiles);
        updateSlider();
    }

    /**
     * Records the index so the idle-scroll listener can remove it. Page 0 has no previous page to
     * move to, so its item is removed at once.
     */
    private void removeSliderImage(int position) {
        itemToDelete = position;

        // Other pages are removed once the scroll to the previous page has settled
        if (position != 0) {
            viewPager.setCurrentItem(position - 1, true);
        } else {
            imageList.remove(itemToDelete.intValue());
            itemToDelete = null;
            updateSlider();
        }
    }

    /**
     * Returns the live list itself, trailing null placeholder included, so changes the caller
     * makes reach the slider.
     */
    public List<Object> getImageFiles() {
        return imageList;
    }

    public int getNumberOfImages() {
        return numberOfImages;
    }

    public void updateSlider() {

        viewPagerAdapter.notifyDataSetChanged();

        // Only new files count here. With at least one item besides the placeholder and not in
        // edit mode, the File entries go to SHOS3Utils.handleMultipleImages and a "validate_image"
        // broadcast carries true; otherwise the broadcast carries false.
        if (imageList.size() > 1 && !isEditMode) {
            List<File> files = new ArrayList<>();
            for (Object image : imageList) if (image instanceof File) files.add((File) image);
            SHOS3Utils.getInstance().handleMultipleImages(files);
            Intent intent = new Intent("validate_image").putExtra("is_image_validated", true);
            FacebookSdk.getApplicationContext().sendBroadcast(intent);
        } else {
            Intent intent = new Intent("validate_image").putExtra("is_image_validated", false);
            FacebookSdk.getApplicationContext().sendBroadcast(intent);
        }

        // Subtracts the placeholder, so [a, b, null] gives 2.
        numberOfImages = getImageFiles() != null ? getImageFiles().size() - 1 : 0;
    }

    private void setupViewPager() {
        viewPagerAdapter = new SliderPagerAdapter();
        // Keeps up to ten pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(viewPagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Applies a pending deletion only once the scroll has fully stopped, then
                // refreshes the pages and the count.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (itemToDelete != null) {
                        imageList.remove(itemToDelete.intValue());
                        itemToDelete = null;
                        updateSlider();
                    }
                }
            }
        });
    }

    private int getLastPosition() {
        return imageList.size() - 1;
    }

    public class SliderPagerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page.
            // This matters because each page's click handlers capture the position the page was
            // built for.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.page_slider_image, container, false);
            RelativeLayout rlAddPhotoContainer = layout.findViewById(R.id.rlAddPhotoContainer);
            ImageView sliderImageView = layout.findViewById(R.id.ivPhoto);
            ImageView deleteImageView = layout.findViewById(R.id.ivDelete);

            // The delete listener receives the page position, not an id taken from the item. It is
            // called without a null check, so it must be set before any delete icon is tapped.
            deleteImageView.setOnClickListener(view -> {
                removeSliderImage(position);
                deleteListener.deleteImageId(position);
            });

            sliderImageView.setOnClickListener(view -> {
                if (listener == null)
                    return;

                // Only the placeholder page asks for a new image; taps on real images do nothing.
                if (position == getLastPosition()) {
                    listener.requestNewImage();
                }
            });

            if (position == getLastPosition()) {
                deleteImageView.setVisibility(GONE);
                rlAddPhotoContainer.setVisibility(VISIBLE);
            }

            // The null placeholder matches none of these types, so no image loads on it.
            if (imageList.get(position) instanceof File) {
                Uri fileUri = Uri.fromFile((File) imageList.get(position));

                Picasso.get()
                        .load(fileUri)
                        .resize(600, 240)
                        .centerCrop()
                        .into(sliderImageView);
            } else if (imageList.get(position) instanceof Integer) {
                // Integer entries are treated as drawable resource ids.
                Picasso.get().load((Integer) imageList.get(position)).resize(500, 240).into(sliderImageView);
            } else if (imageList.get(position) instanceof Gallery) {
                Gallery image = (Gallery) imageList.get(position);
                Picasso.get().load(image.getImages().getLargeUrl()).into(sliderImageView);
            }

            container.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
