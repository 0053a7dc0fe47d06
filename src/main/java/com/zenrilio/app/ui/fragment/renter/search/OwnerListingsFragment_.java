/*
 * Inflates the owner-listings layout, binds the back button, refresh layout, list and load-more
 * progress bar, and fills ownerId and locationId from the fragment arguments. onCreate registers
 * this object with its own OnViewChangedNotifier while init_ runs. onViewCreated fires that
 * notifier, so onViewChanged binds views, wires the back click and then calls initView. The nested
 * builder writes both ids into a Bundle under the key constants, and injectFragmentArguments_
 * reads them back.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerListingsFragment_ extends OwnerListingsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared with the builder. A mismatch leaves ownerId at 0 and locationId null.
     */
    public static final String LOCATION_ID_ARG = "locationId";
    public static final String OWNER_ID_ARG = "ownerId";

    /**
     * Root view, valid between onCreateView and onDestroyView; lookups return null otherwise.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this notifier is the static current one, so the listener registration
        // lands here. The previous notifier is restored afterwards.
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
        // The inflated view is not attached to the container, because the fragment manager
        // attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_listings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are cleared so a fragment kept on the back stack holds no destroyed views.
        // They are rebound on the next onViewCreated.
        contentView_ = null;
        ivBack = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after contentView_ exists, so the lookups find views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerListingsFragment_ .FragmentBuilder_ builder() {
        return new OwnerListingsFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids not in the layout. Only ivBack is checked, while initView
        // uses the list views directly.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerListingsFragment_ .this.ivBack();
                }

            }
            );
        }
        // Called last, after all four view fields are set.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments, both fields keep their defaults: 0 and null.
        if (args_!= null) {
            if (args_.containsKey(OWNER_ID_ARG)) {
                ownerId = args_.getLong(OWNER_ID_ARG);
            }
            if (args_.containsKey(LOCATION_ID_ARG)) {
                // Read back as a Serializable to match how the builder stores it. This keeps a
                // null location possible, which getLong could not express.
                locationId = ((Long) args_.getSerializable(LOCATION_ID_ARG));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerListingsFragment_ .FragmentBuilder_, OwnerListingsFragment>
    {


        @Override
        public OwnerListingsFragment build() {
            // setArguments runs before the fragment is returned, so the ids are present when
            // onCreate reads them.
            OwnerListingsFragment_ fragment_ = new OwnerListingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerListingsFragment_ .FragmentBuilder_ ownerId(long ownerId) {
            args.putLong(OWNER_ID_ARG, ownerId);
            return this;
        }

        public OwnerListingsFragment_ .FragmentBuilder_ locationId(Long locationId) {
            // A null Long is stored as a null Serializable under the key. containsKey is then
            // still true, and locationId reads back as null.
            args.putSerializable(LOCATION_ID_ARG, locationId);
            return this;
        }

    }

}
