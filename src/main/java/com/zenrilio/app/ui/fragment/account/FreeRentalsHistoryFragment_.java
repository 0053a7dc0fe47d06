/*
 * Binds FreeRentalsHistoryFragment to its layout. onCreate registers this object as the view
 * listener of its own notifier, and onCreateView inflates the layout. onViewCreated then fires the
 * notifier, which runs onViewChanged: each view is looked up by id into the parent's protected
 * fields, the back button is wired, and initView is called. onDestroyView drops every view
 * reference, and the next view creation binds them again.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreeRentalsHistoryFragment_
    extends FreeRentalsHistoryFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one for the duration of init_ and
        // super.onCreate, so the registration lands on this instance. The previous notifier is put
        // back afterwards so that later registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent supplies no view. attachToRoot is false
        // because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_free_rentals_history, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields keeps the destroyed view tree from being held while the
        // fragment stays alive, for example on the back stack. The fields are bound again on the
        // next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        ivAvatar = null;
        tvDate = null;
        vGreyBar = null;
        tvName = null;
        tvCredits = null;
        progressBarLoadMore = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        emptyState = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration happens in onCreate, before any view exists, so the listener is in place by
        // the time onViewCreated fires the notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that contentView_ is already set when onViewChanged performs its
        // lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is missing from the layout leaves its field null, with no exception.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivAvatar = ((ImageView) hasViews.internalFindViewById(R.id.ivAvatar));
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.tvDate));
        vGreyBar = hasViews.internalFindViewById(R.id.vGreyBar);
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvCredits = ((TextView) hasViews.internalFindViewById(R.id.tvCredits));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        // The click listener is attached only when the back view was found.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FreeRentalsHistoryFragment_.this.ivBack();
                }

            }
            );
        }
        // initView comes last so that every field it uses, such as tvDate, recyclerView and
        // swipeRefreshLayout, has already been assigned.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FreeRentalsHistoryFragment>
    {


        @Override
        public FreeRentalsHistoryFragment build() {
            // Builds the subclass so that view binding happens. The args bundle stays empty
            // because this builder has no argument setters.
            FreeRentalsHistoryFragment_ fragment_ = new FreeRentalsHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
