/*
 * Shows gallery images full screen in a swipeable pager with a dot indicator, starting at a chosen
 * position. Instances come from the builder in FullScreenGalleryFragment_, which stores the image
 * list and start index as fragment arguments. That subclass fills the fields below and calls
 * initView once the views are bound.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.adapter.other.ViewPagerImagesAdapter;
import com.zenrilio.app.model.listing.Gallery;
import com.zenrilio.app.ui.fragment.base.BaseFragment;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class FullScreenGalleryFragment extends BaseFragment {

    //VIEWS
    protected ViewPager pager;
    protected CircleIndicator indicator;

    //PARAMS
    protected ArrayList<Gallery> galleries;
    protected int imageToShow;

    /**
     * Going through the builder puts both values into the arguments Bundle, so Android restores
     * them whenever it recreates the fragment.
     */
    public static FullScreenGalleryFragment newInstance(ArrayList<Gallery> galleries, int imageToShow) {
        return FullScreenGalleryFragment_.builder()
                .galleries(galleries)
                .imageToShow(imageToShow)
                .build();
    }

    /**
     * Called only after pager and indicator are bound. The adapter is set before the indicator is
     * attached so the indicator has pages to count. setCurrentItem comes last so the start index
     * applies to a filled pager.
     */
    void initView() {
        pager.setAdapter(new ViewPagerImagesAdapter(getActivity(), galleries, true));
        indicator.setViewPager(pager);
        pager.setCurrentItem(imageToShow);
    }

    /**
     * Bound to the ivBack view's click by the subclass.
     */
    public void ivBack() {
        onBackPressed();
    }

}
