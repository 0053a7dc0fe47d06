/*
 * Lists a booking's survey items for one rental phase and lets the user confirm the survey once
 * every item is confirmed. initView builds the adapter and layout manager, hands them to a
 * SHOSmartListManager and starts loading. Each load requests the survey list by booking id and
 * keeps the survey whose status matches viewMode, then passes its items to the manager and sets
 * the confirm button's visibility. Tapping an item opens BookingSurveyListFragment. Confirming
 * asks through a dialog, then posts confirmSurvey; on success it removes this fragment and
 * broadcasts update_bookings. Fields such as booking and viewMode are set from arguments by
 * BookingSurveyItemListFragment_.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.booking.AdapterSurveyItem;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyItem;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyItemList;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyItemListContainer;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BookingSurveyItemListFragment extends BaseFragment {

    /**
     * BEGIN_OF_RENTAL selects the survey with status "begin_of_rental". Any other value, including
     * null, falls to the else branch in loadSurveyList and selects "end_of_rental".
     */
    public enum ViewMode {
        BEGIN_OF_RENTAL, END_OF_RENTAL
    }

    protected ImageView ivBack;

    protected SHORecyclerViewWithEmptyState rvIssues;

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected TextView tvSurveyDescriptionEmptyState;

    protected Button btnConfirm;

    /**
     * Must be set before initView, because both requests call booking.getId().
     */
    protected Booking booking;

    protected ViewMode viewMode;

    private AdapterSurveyItem rViewAdapter;
    private LinearLayoutManager lManager;
    private SHOSmartListManager shoSmartListManager;
    /**
     * Stays null until a load finds a survey with the matching status; it is read when the view is
     * destroyed.
     */
    private SurveyItemList survey;

    public BookingSurveyItemListFragment() {
    }

    /**
     * Goes through the subclass builder, so booking and viewMode travel as fragment arguments
     * rather than constructor parameters.
     */
    public static BookingSurveyItemListFragment newInstance(Booking booking, ViewMode viewMode) {
        return BookingSurveyItemListFragment_.builder()
                .booking(booking)
                .viewMode(viewMode)
                .build();
    }

    protected void initView() {

        // Must run before initListManager, which receives rViewAdapter and lManager; the reverse
        // order would pass nulls.
        setupRecyclerView();
        initListManager();

        shoSmartListManager.startLoading();
    }

    private void initListManager() {
        // The pagination argument is ignored, so every request from the manager reloads the full
        // survey list.
        shoSmartListManager = new SHOSmartListManager(getActivity(), rViewAdapter, swipeRefreshLayout, rvIssues, lManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                loadSurveyList();
            }
        });
    }

    private void setupRecyclerView() {
        rvIssues.setHasFixedSize(true);
        lManager = new LinearLayoutManager(getActivity());
        rvIssues.setLayoutManager(lManager);

        rViewAdapter = new AdapterSurveyItem(getActivity(), new AdapterSurveyItem.Listener() {
            @Override
            public void onItemClick(SurveyItem item) {
                int containerId;
                // A view mode equal to "owner" in any case uses bookingsContainer; any other value
                // uses bookingContainer.
                if(DataManager.getInstance().getViewMode().equalsIgnoreCase("owner")){
                    containerId = R.id.bookingsContainer;
                } else {
                    containerId = R.id.bookingContainer;
                }
                SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), containerId, BookingSurveyListFragment.newInstance(booking, item, viewMode), true);
            }
        });
        rvIssues.setAdapter(rViewAdapter);
    }

    /**
     * Triggered by the update_survey_item broadcast; it reruns loadSurveyList through the list
     * manager.
     */
    protected void updateList() {
        shoSmartListManager.startLoading();
    }

    protected void ivBack() {
        onBackPressed();
    }

    /**
     * The button is visible only when every item is confirmed (see updateButton). Only the confirm
     * choice sends the request; cancel just closes the dialog.
     */
    protected void btnConfirm() {
		FLEAlertUtils.showAlertCustomButtons(getActivity(), null, getString(R.string.no_further_damage_prompt),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					confirmSurvey();
				}
			}, getString(R.string.confirm),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}, getString(R.string.cancel));
    }

    private void loadSurveyList() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getSurveyList(booking.getId()).enqueue(new SHOCallback<SurveyItemListContainer>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SurveyItemListContainer>> call, Response<SHOBaseResponse<SurveyItemListContainer>> response) {
                // The response can arrive after the fragment is detached; returning here keeps it
                // from touching views or the list manager.
                if(!isFragmentStillAvailable()){
                    return;
                }

                if(viewMode == ViewMode.BEGIN_OF_RENTAL) {
                    // Picks the survey whose status matches the mode. If none matches, survey is
                    // null and the load is treated as failed.
                    survey = getSurveyItemBeginOfRental(response.body().data.getSurvey());
                } else {
                    survey = getSurveyItemEndOfRental(response.body().data.getSurvey());
                }

                // For example, in END_OF_RENTAL mode with a response holding only a
                // "begin_of_rental" survey, survey is null and the manager shows the error state.
                if(survey == null){
                    shoSmartListManager.onErrorResponse();
                    return;
                }

                shoSmartListManager.onResponse(survey.getSurveyItems());
                updateButton(survey.getSurveyItems());

                "owner".equals(DataManager.getInstance().getViewMode());

            }

            @Override
            public void onError(Call<SHOBaseResponse<SurveyItemListContainer>> call, SHOBaseResponse errorResponse) {
                shoSmartListManager.onErrorResponse();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Broadcasts the completion state every time the view is destroyed. Before any data loads,
        // survey is null and the state is reported as not completed.
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_survey_status").putExtra("is_survey_completed", survey != null && isAllItemCompleted()));
        super.onDestroyView();
    }

    /**
     * With an empty list the flag stays true, so the button shows. For the items [confirmed,
     * unconfirmed], the loop breaks at index 1 and the button is hidden.
     */
    private void updateButton(List<SurveyItem> list){
        boolean isAllCompleted = true;
        for(int i = 0; i<list.size(); i++){
            if(!list.get(i).isItemConfirmed()){
                isAllCompleted = false;
                break;
            }
            isAllCompleted = true;
        }
        if (isAllCompleted){
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            btnConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when survey is null or has no items; onDestroyView guards the null case
     * separately.
     */
    private boolean isAllItemCompleted(){
        if(survey != null){
            for(int i = 0; i <survey.getSurveyItems().size(); i++){
                if(!survey.getSurveyItems().get(i).isItemConfirmed()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void confirmSurvey() {
        // Errors leave the screen as it is. Success closes it and tells listeners to refresh
        // bookings.
        SHOApiBuilder.getApiBuilder(getActivity(), true).confirmSurvey(booking.getId()).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                if(!isFragmentStillAvailable()){
                    return;
                }
                SHOFragmentUtils.removeThisFragment(BookingSurveyItemListFragment.this);
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
            }
        });
    }

    /**
     * Returns the first survey whose status equals "begin_of_rental", ignoring case, and null when
     * none matches or the list is empty.
     */
    public SurveyItemList getSurveyItemBeginOfRental(List<SurveyItemList> surveyItemList) {
        for (int i = 0; i < surveyItemList.size(); i++) {
            if (surveyItemList.get(i).getStatus().equalsIgnoreCase("begin_of_rental")) {
                return surveyItemList.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first survey whose status equals "end_of_rental", ignoring case, and null when
     * none matches or the list is empty.
     */
    public SurveyItemList getSurveyItemEndOfRental(List<SurveyItemList> surveyItemList) {
        for (int i = 0; i < surveyItemList.size(); i++) {
            if (surveyItemList.get(i).getStatus().equalsIgnoreCase("end_of_rental")) {
                return surveyItemList.get(i);
            }
        }
        return null;
    }
}
