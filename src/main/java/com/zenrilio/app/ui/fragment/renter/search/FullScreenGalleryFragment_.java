/*
 * Inflates the gallery layout, finds the pager, indicator and back button, and fills the parent's
 * fields from the fragment arguments. In onCreate this object registers with its own
 * OnViewChangedNotifier while init_ runs. onViewCreated then fires that notifier, which calls
 * onViewChanged to bind views and finally initView. The nested builder writes the list and start
 * index into a Bundle under the two key constants, and injectFragmentArguments_ reads them back
 * with the same keys.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Gallery;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FullScreenGalleryFragment_ extends FullScreenGalleryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder and injectFragmentArguments_ share these keys. If the two sides disagree, the
     * fields keep their defaults: a null list and index 0.
     */
    public static final String GALLERIES_ARG = "galleries";
    public static final String IMAGE_TO_SHOW_ARG = "imageToShow";

    /**
     * Root view, set in onCreateView and cleared in onDestroyView; view lookups return null
     * outside that window.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current static one, so the
        // registration inside init_ attaches to it. The previous notifier is put back afterwards
        // so other objects do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins; otherwise the layout is inflated with attachToRoot
        // false, because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_full_screen_gallery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for example on the back stack, so view references are
        // dropped here. They are bound again on the next onViewCreated.
        contentView_ = null;
        pager = null;
        indicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup; internalFindViewById already works because contentView_ was
        // set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FullScreenGalleryFragment_ .FragmentBuilder_ builder() {
        return new FullScreenGalleryFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null. Only the back button is null-checked, so the layout must
        // contain pager and indicator for initView not to fail.
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        indicator = ((CircleIndicator) hasViews.internalFindViewById(R.id.indicator));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FullScreenGalleryFragment_ .this.ivBack();
                    }

                }
                );
            }
        }
        // Runs last, once every field it uses is assigned.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, galleries stays null and imageToShow stays 0.
        if (args_!= null) {
            if (args_.containsKey(GALLERIES_ARG)) {
                galleries = args_.getParcelableArrayList(GALLERIES_ARG);
            }
            if (args_.containsKey(IMAGE_TO_SHOW_ARG)) {
                imageToShow = args_.getInt(IMAGE_TO_SHOW_ARG);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FullScreenGalleryFragment_ .FragmentBuilder_, FullScreenGalleryFragment>
    {


        @Override
        public FullScreenGalleryFragment build() {
            // The arguments are attached before the fragment is returned, so
            // injectFragmentArguments_ finds them in onCreate.
            FullScreenGalleryFragment_ fragment_ = new FullScreenGalleryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Gallery must be Parcelable for putParcelableArrayList to accept the list.
         */
        public FullScreenGalleryFragment_ .FragmentBuilder_ galleries(ArrayList<Gallery> galleries) {
            args.putParcelableArrayList(GALLERIES_ARG, galleries);
            return this;
        }

        public FullScreenGalleryFragment_ .FragmentBuilder_ imageToShow(int imageToShow) {
            args.putInt(IMAGE_TO_SHOW_ARG, imageToShow);
            return this;
        }

    }

}
