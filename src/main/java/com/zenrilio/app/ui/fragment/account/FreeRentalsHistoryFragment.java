/*
 * Shows the signed-in user's avatar, name and credit balance above a paged list of credit history
 * entries. Once the views are bound, initView fills the header from the cached user and then
 * builds the list: the layout manager, the adapter and the list manager, in that order. The list
 * manager asks for each page through its listener. getCredits fetches that page and passes the
 * histories back, or reports the failure. The three list fields are created in setupRecyclerView
 * and read later by the network callback.
 */
package com.zenrilio.app.ui.fragment.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.other.AdapterFreeRentals;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.credit.CreditsData;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import retrofit2.Call;
import retrofit2.Response;

public class FreeRentalsHistoryFragment extends BaseFragment {

	/**
	 * Returns the underscore subclass, because that subclass binds the view fields and calls
	 * initView. A bare instance of this class would leave every view field null.
	 */
	public static FreeRentalsHistoryFragment newInstance(){
		return new FreeRentalsHistoryFragment_();
	}

	private SHOSmartListManager shoSmartListManager;
	private AdapterFreeRentals adapter;
	private LinearLayoutManager layoutManager;

	protected ImageView ivBack;
	protected ImageView ivAvatar;
	protected TextView tvDate;
	protected View vGreyBar;
	protected TextView tvName;
	protected TextView tvCredits;
	protected ProgressBar progressBarLoadMore;
	protected SwipeRefreshLayout swipeRefreshLayout;
	protected SHORecyclerViewWithEmptyState recyclerView;
	protected ImageView emptyState;

	// Called by the generated subclass once the views are bound
	void initView(){
		// The header is filled before the list is set up, because setupRecyclerView ends by
		// starting the first load.
		setupTopView();
		setupRecyclerView();
	}

	private void setupTopView(){
		tvDate.setVisibility(View.GONE);
		vGreyBar.setVisibility(View.VISIBLE);

		// Reads the user already cached in DataManager, so no request is made here.
		User user = DataManager.getInstance().getUserInfoData().getUser();
		SHOImageUtils.getImage(getActivity(), null, user.getImages().getMediumUrl(), ivAvatar);
		tvName.setText(user.getFirstName() + " " + user.getLastName());

		// If the balance or its amount is absent, the credits line is left showing the layout's
		// own text.
		if (user.getCreditBalance() != null && user.getCreditBalance().getAmount() != null){
			// The amount's fractional value is passed as a long, together with its currency, to
			// the money formatter that fills the string's placeholder.
			tvCredits.setText(String.format(getString(R.string.you_have_credits),
					SHOUtils.getMoneyFormattedFromUnit(user.getCreditBalance().getAmount().getFractional().longValue(), true, user.getCreditBalance().getAmount().getCurrency())));
		}
	}

	private void setupRecyclerView(){
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setEmptyStateView(emptyState);
		adapter = new AdapterFreeRentals(getActivity());
		recyclerView.setAdapter(adapter);
		// The list manager must exist before startLoading is called, and initListManager is what
		// assigns the field.
		initListManager();
		shoSmartListManager.startLoading();
	}

	private void initListManager(){
		(shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener() {
			@Override
			public void onRequestNewDataFromServer(SHOPagination shoPagination) {
				// The paging state comes from the manager, so this fragment never tracks page
				// numbers itself.
				getCredits(shoPagination);
			}

		})).setPagination(progressBarLoadMore);
	}

	public void ivBack(){
		onBackPressed();
	}

	private void getCredits(SHOPagination pagination){
		// The query parameters for the page come straight from the pagination object.
		SHOApiBuilder.getApiBuilder(getActivity(),true).getCredits(pagination.getParams()).enqueue(new SHOCallback<CreditsData>(getActivity(), false, true) {
			@Override
			public void onSuccess(Call<SHOBaseResponse<CreditsData>> call, Response<SHOBaseResponse<CreditsData>> response) {
				// Hands this page's history entries back to the manager, which was built with the
				// adapter.
				shoSmartListManager.onResponse(response.body().data.getHistories());
			}

			@Override
			public void onError(Call<SHOBaseResponse<CreditsData>> call, SHOBaseResponse errorResponse) {
				// Reports the failure to the manager. No message is shown from this method.
				shoSmartListManager.onErrorResponse();
			}
		});
	}

}
