/*
 * Lists message conversations in a paged, pull-to-refresh list: all of them, or only those for one
 * listing when a listing is passed as an argument. initView builds the recycler view and adapter,
 * creates an SHOSmartListManager around them, fills the header for a listing and then starts
 * loading. The manager asks for pages through its listener, and getConversations reports each
 * reply or failure back to it. The adapter calls openThread and openProfile, which open a thread
 * or a profile in the container that holds this fragment. In "owner" view mode the other party
 * shown is the booking's renter; otherwise it comes from the listing's user.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.message.AdapterConversations;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.messaging.Conversation;
import com.zenrilio.app.model.messaging.ConversationsData;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.search.OwnerProfileFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_message_conversations)
public class MessageConversationsFragment extends BaseFragment implements AdapterConversations.Listener {

    @FragmentArg
    protected Listing listing;

    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;
    @ViewById
    protected ImageView emptyState;

    @ViewById
    protected ProgressBar progressBarLoadMore;
    @ViewById
    protected TextView tvHeader;
    @ViewById
    protected ImageView ivBack;


    private AdapterConversations adapter;
    private LinearLayoutManager layoutManager;
    private SHOSmartListManager shoSmartListManager;

    /**
     * A null listing, as MessageMainFragment passes, gives the unfiltered list and leaves the
     * header text and back button untouched.
     */
    public static MessageConversationsFragment newInstance(Listing listing) {
        return MessageConversationsFragment_.builder()
                .listing(listing)
                .build();
    }

    @AfterViews
    public void initView() {
        // Setup must come before initListManager, which passes on the adapter and layout manager
        // created there.
        setupRecyclerView();
        initListManager();

        if (listing != null) {
            // The header joins make name, model name and year with single spaces; for example make
            // "A", model "B" and year 2020 give "A B 2020".
            tvHeader.setText(listing.getVariant().getMake().getName() + " " + listing.getVariant().getModel().getName() + " " + listing.getVariant().getYear().getYear());
            // The back button is made visible only for a list scoped to one listing.
            ivBack.setVisibility(View.VISIBLE);
        }

        // Loading starts only after the list manager exists and the header is filled.
        shoSmartListManager.startLoading();
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                getConversations(pagination);
            }
        });
        shoSmartListManager.setPagination(progressBarLoadMore);
    }


    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyStateView(emptyState);

        adapter = new AdapterConversations(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // The empty-state image starts hidden, after it has been registered with the list.
        emptyState.setVisibility(View.GONE);
    }

    @Override
    public void openThread(Conversation conversation) {
        String title;
        // The literal comes first, so a null view mode falls to the else branch instead of
        // throwing.
        if ("owner".equals(DataManager.getInstance().getViewMode())){
            title = conversation.getBooking().getRenter().getFirstName();
        } else {
            // The vendor location's name is preferred; the user's first name is used only when the
            // user has no vendor location.
            title = conversation.getListing().getUser().getVendorLocation() == null ? conversation.getListing().getUser().getFirstName() : conversation.getListing().getUser().getVendorLocation().getName();

        }
        // The thread is added to the container that holds this fragment's view, found from the
        // view parent's id, so it opens in the same place as the list.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                MessageThreadFragment.newInstance(conversation.getId(),
                        title), true);
    }

    @Override
    public void openProfile(Conversation conversation) {
        // Defaults to the listing's user; in "owner" mode, read here from FLESharedPreferences
        // rather than DataManager, the booking's renter is shown instead.
        User user = conversation.getListing().getUser();
        if (FLESharedPreferences.getInstance().getViewMode(getActivity()).equals("owner")) {
            user = conversation.getBooking().getRenter();
        }

        // Opens in the same container as the list, entering from the top and leaving to the top.
        SHOFragmentUtils.openFragmentAnimated(
                getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                OwnerProfileFragment.newInstance(user),
                true, 0, R.anim.enter_from_top, R.anim.exit_to_top);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    private void getConversations(SHOPagination pagination) {

        Call<SHOBaseResponse<ConversationsData>> call;
        // Without a listing all conversations are requested; with one, only those for its id; both
        // requests carry the pagination's params.
        if (listing == null) {
            call = SHOApiBuilder.getApiBuilder(getActivity(), false)
                    .getConversations(pagination.getParams());
        } else {
            call = SHOApiBuilder.getApiBuilder(getActivity(), false)
                    .getConversationsByListingId(listing.getId(), pagination.getParams());
        }
        call.enqueue(new SHOCallback<ConversationsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ConversationsData>> call, Response<SHOBaseResponse<ConversationsData>> response) {
                // The page's conversations go to the list manager; onError instead tells the
                // manager the request failed.
                shoSmartListManager.onResponse(response.body().data.getConversations());
            }

            @Override
            public void onError(Call<SHOBaseResponse<ConversationsData>> call, SHOBaseResponse limitedResponse) {
                shoSmartListManager.onErrorResponse();

            }
        });
    }
}
