/*
 * Shows the damage issues recorded for one survey item of a booking, split into a retailer list
 * and a renter list, and lets the user open, add or delete issues or confirm the item. initView
 * builds both recycler views, then the list managers that wrap them, and then starts both managers
 * loading. Only the retailer manager's load request reaches the server, through loadSurveyList.
 * That call fetches the booking's surveys for the item, keeps the one whose status matches the
 * view mode, and hands its retailer and renter issues to the two managers. The survey field is the
 * shared state: it is null until a load finds a matching survey, and the add, delete, confirm and
 * item-click paths all read its id. Deleting an issue reloads the lists, while confirming the item
 * leaves the screen and broadcasts "update_survey_item".
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.booking.AdapterVehicleSurvey;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.survey.createsurvey.ItemIdContainer;
import com.zenrilio.app.model.booking.survey.surveylist.Survey;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyContainer;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyIssue;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyItem;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BookingSurveyListFragment extends BaseFragment {

    /**
     * Filled from the fragment arguments that newInstance packs; booking's id goes into every API
     * call here and its status decides which controls and messages show.
     */
    protected Booking booking;

    protected SurveyItem surveyItem;

    /**
     * BEGIN_OF_RENTAL selects the survey with status "begin_of_rental"; any other value selects
     * "end_of_rental".
     */
    protected BookingSurveyItemListFragment.ViewMode viewMode;

    protected ImageView ivBack;
    protected ImageView ivAdd;
    protected SHORecyclerViewWithEmptyState rvIssuesRetailer;
    protected SHORecyclerViewWithEmptyState rvIssuesRenter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected Button btnConfirm;
    protected TextView tvSurveyDescriptionEmptyState;
    protected TextView issueItemTitle;
    protected TextView tvHeaderRetailer;
    protected TextView tvHeaderRenter;

    /**
     * Created in setupRecyclerView and passed into the list managers, so setupRecyclerView has to
     * run before initListManager.
     */
    private LinearLayoutManager lManagerRetailer;
    private LinearLayoutManager lManagerRenter;
    private AdapterVehicleSurvey rViewAdapterRetailer;
    private AdapterVehicleSurvey rViewAdapterRenter;
    private SHOSmartListManager shoSmartListManagerRetailer;
    private SHOSmartListManager shoSmartListManagerRenter;
    /**
     * Survey picked by the last successful load; null before the first load and whenever no survey
     * has the wanted status.
     */
    private Survey survey;

    /**
     * Builds the annotation-generated subclass, which reads these three values back from its
     * arguments in onCreate.
     */
    public static BookingSurveyListFragment newInstance(Booking booking, SurveyItem surveyItem, BookingSurveyItemListFragment.ViewMode viewMode) {
        return BookingSurveyListFragment_.builder()
                .booking(booking)
                .surveyItem(surveyItem)
                .viewMode(viewMode)
                .build();
    }

    /**
     * Only delegates; the generated subclass clears the view fields after this call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adapters and layout managers must exist before the managers are built, so the order matters.
     * setupViews runs here with survey still null, which leaves both headers as the layout defines
     * them. Only the retailer manager's startLoading triggers a request.
     */
    protected void initView() {
        setupRecyclerView();
        initListManager();
        setupViews();
        setSurveyDescription();
        shoSmartListManagerRetailer.startLoading();
        shoSmartListManagerRenter.startLoading();
    }

    /**
     * The String switch matches titles exactly and is case-sensitive, so both spellings of the
     * side titles are listed; "passenger side" in lower case would fall to the default text. A
     * null title would throw a NullPointerException.
     */
    private void setSurveyDescription() {
        switch (surveyItem.getSurveyTitle()) {
            case "Front":
                tvSurveyDescriptionEmptyState.setText(getString(R.string.survey_description_front));
                break;
            case "Rear":
                tvSurveyDescriptionEmptyState.setText(getString(R.string.survey_description_rear));
                break;
            case "Passenger side":
            case "Passenger Side":
                tvSurveyDescriptionEmptyState.setText(getString(R.string.survey_description_passenger_side));
                break;
            case "Driver side":
            case "Driver Side":
                tvSurveyDescriptionEmptyState.setText(getString(R.string.survey_description_driver_side));
                break;
            case "All 4 corners (4 pictures)":
                tvSurveyDescriptionEmptyState.setText(getString(R.string.survey_description_all_four_corners));
                break;
            case "All 4 wheels (4 pictures)":
                tvSurveyDescriptionEmptyState.setText(getString(R.string.survey_description_all_four_wheels));
                break;
            case "Interior":
                tvSurveyDescriptionEmptyState.setText(getString(R.string.survey_description_interior));
                break;
            case "Boot":
                tvSurveyDescriptionEmptyState.setText(getString(R.string.survey_description_boot));
                break;
            default:
                tvSurveyDescriptionEmptyState.setText(getString(R.string.survey_description_empty_state));
                break;
        }
    }

    /**
     * Runs once from initView and again after each successful load, when survey is set.
     */
    private void setupViews() {
        if (surveyItem != null) {
            if (issueItemTitle != null) {
                issueItemTitle.setText(surveyItem.getSurveyTitle());
            }
        }
       // An item not yet confirmed offers the confirm button.
       if (surveyItem.isItemConfirmed() == false) {
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
           btnConfirm.setVisibility(View.GONE);
        }
        // Only hides the add button; nothing here shows it again, so once hidden it stays hidden
        // for this view.
        if (booking.getStatus().equals(Booking.Status.BOOKING_STATE_IN_PROGRESS) && viewMode == BookingSurveyItemListFragment.ViewMode.BEGIN_OF_RENTAL) {
            ivAdd.setVisibility(View.GONE);
        }

        // The headers are only ever made visible, and only when the chosen survey has at least one
        // issue of that kind.
        if (survey != null && survey.getRetailerIssues().size() > 0)
            tvHeaderRetailer.setVisibility(View.VISIBLE);
        if (survey != null && survey.getRenterIssues().size() > 0)
            tvHeaderRenter.setVisibility(View.VISIBLE);
    }

    private void initListManager() {
        // Both managers share the one SwipeRefreshLayout; any load request from the retailer
        // manager, first or on refresh, runs loadSurveyList.
        shoSmartListManagerRetailer = new SHOSmartListManager(getActivity(), rViewAdapterRetailer, swipeRefreshLayout, rvIssuesRetailer, lManagerRetailer, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination shoPagination) {
                loadSurveyList();
            }
        });
        // The retailer list's load already fills both lists
        shoSmartListManagerRenter = new SHOSmartListManager(getActivity(), rViewAdapterRenter, swipeRefreshLayout, rvIssuesRenter, lManagerRenter, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination shoPagination) {

            }
        });

    }

    /**
     * Both lists get the same setup and the same handlers, so a row opens or deletes the same way
     * whichever list it is in.
     */
    private void setupRecyclerView() {
        rvIssuesRetailer.setHasFixedSize(true);
        lManagerRetailer = new LinearLayoutManager(getActivity());
        rvIssuesRetailer.setLayoutManager(lManagerRetailer);
        rViewAdapterRetailer = new AdapterVehicleSurvey(getActivity(), new AdapterVehicleSurvey.Listener() {
            @Override
            public void onItemClick(SurveyIssue issue) {
                // Opens the issue in view mode inside the container that holds this fragment,
                // found through the parent of this fragment's root view.
                SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), BookingSurveyFragment.newInstanceView(issue, booking.getId(), survey.getId()), true);
            }

            @Override
            public void onDeleteItem(SurveyIssue issue) {
                deleteSurvey(issue);
            }
        });

        rvIssuesRetailer.setAdapter(rViewAdapterRetailer);

        rvIssuesRenter.setHasFixedSize(true);
        lManagerRenter = new LinearLayoutManager(getActivity());
        rvIssuesRenter.setLayoutManager(lManagerRenter);
        rViewAdapterRenter = new AdapterVehicleSurvey(getActivity(), new AdapterVehicleSurvey.Listener() {
            @Override
            public void onItemClick(SurveyIssue issue) {
                SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), BookingSurveyFragment.newInstanceView(issue, booking.getId(), survey.getId()), true);
            }

            @Override
            public void onDeleteItem(SurveyIssue issue) {
                deleteSurvey(issue);
            }
        });

        rvIssuesRenter.setAdapter(rViewAdapterRenter);
    }

    /**
     * Bound as the back icon's click handler by the generated subclass.
     */
    protected void ivBack() {
        onBackPressed();
    }

    /**
     * The new-issue screen needs the survey id, so a tap does nothing until a load has found a
     * survey; SHODoubleTapPreventer.check filters rapid repeat taps.
     */
    protected void ivAdd() {
        if (SHODoubleTapPreventer.check()) {
            if (survey != null)
                SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), BookingSurveyFragment.newInstanceNew(booking.getId(), survey.getId(), surveyItem), true);
        }
    }

    /**
     * Rapid clicks are dropped by the threshold check; in the dialog only the confirm button acts,
     * by calling confirmSurvey, and cancel just closes it.
     */
    protected void btnConfirm() {
        if (!FLEUtils.checkButtonClickThreshold()) return;
        FLEAlertUtils.showAlertCustomButtons(getActivity(), null, getString(R.string.no_further_damage_prompt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmSurvey();
                    }
                }, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }
                , getString(R.string.cancel));
    }

    /**
     * Runs when the subclass's receiver gets its broadcast. It marks the item confirmed before
     * reloading, so the setupViews call after the load hides the confirm button.
     */
    protected void updateList() {
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_survey_item"));
        surveyItem.setItemConfirmed(true);
        shoSmartListManagerRetailer.startLoading();
        shoSmartListManagerRenter.startLoading();
    }

    private void updatedButton() {
        if (survey != null && survey.getIssues() != null && survey.getIssues().size() > 0) {
            btnConfirm.setText(R.string.complete_survey);
        } else {
            btnConfirm.setText(R.string.confirm_no_issues);
        }
    }

    /**
     * The progress dialog opens before the request and closes first in both callbacks, so it never
     * stays open after a reply.
     */
    private void loadSurveyList() {
        showProgress("Please wait...");
        SHOApiBuilder.getApiBuilder(getActivity(), true).getItemSurveyList(booking.getId(), surveyItem.getItemId()).enqueue(new SHOCallback<SurveyContainer>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SurveyContainer>> call, Response<SHOBaseResponse<SurveyContainer>> response) {
                dismissProgress();
                // Views are nulled when the view is destroyed, so a reply that comes back late
                // must stop here before touching them.
                if (!isFragmentStillAvailable()) return;
                if (viewMode == BookingSurveyItemListFragment.ViewMode.BEGIN_OF_RENTAL) {
                    survey = getSurveyBeginOfRental(response.body().data.getSurvey());
                } else {
                    survey = getSurveyEndOfRental(response.body().data.getSurvey());
                }
                // If no survey has the wanted status, survey is null and both lists are shown empty.
                shoSmartListManagerRetailer.onResponse(survey != null ? survey.getRetailerIssues() : new ArrayList<SurveyIssue>());
                shoSmartListManagerRenter.onResponse(survey != null ? survey.getRenterIssues() : new ArrayList<SurveyIssue>());
                // Runs again now that survey is known, so the headers can be shown.
                setupViews();
                if (survey != null && survey.getIssues() != null && survey.getIssues().size() > 0) {
                    // The item-specific hint set in initView is hidden once the survey has any
                    // issue and shown otherwise.
                    tvSurveyDescriptionEmptyState.setVisibility(View.GONE);
                } else {
                    tvSurveyDescriptionEmptyState.setVisibility(View.VISIBLE);
                }

                // Completed or already confirmed surveys without issues show a fixed message
                if (booking.getStatus().equals(Booking.Status.BOOKING_STATE_COMPLETED) && (survey == null || survey.getIssues() == null || survey.getIssues().size() == 0) ||
                        booking.isSurveyConfirmed() && (survey == null || survey.getIssues() == null || survey.getIssues().size() == 0)) {
                    // && binds tighter than ||, so this runs when the survey has no issues and the
                    // booking is either completed or has its survey confirmed; for example, a
                    // completed booking with zero issues shows this text instead of the item hint.
                    tvSurveyDescriptionEmptyState.setText(R.string.there_were_no_issues);
                }


            }

            @Override
            public void onError(Call<SHOBaseResponse<SurveyContainer>> call, SHOBaseResponse errorResponse) {
                // Both managers get the error so that each one ends its loading state.
                dismissProgress();
                shoSmartListManagerRetailer.onErrorResponse();
                shoSmartListManagerRenter.onErrorResponse();
            }
        });
    }

    /**
     * Uses the current survey's id; on success it reloads both lists from the server instead of
     * removing the row locally.
     */
    private void deleteSurvey(SurveyIssue issue) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteBookingSurveyIssue(booking.getId(), survey.getId(), issue.getId()).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                loadSurveyList();
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    /**
     * Without a loaded survey there is no id to confirm against, so the method returns without a
     * request; the item id is sent wrapped in an ItemIdContainer.
     */
    private void confirmSurvey() {
        if (survey == null)
            return;
        SHOApiBuilder.getApiBuilder(getActivity(), true).confirmSurveyItem(booking.getId(), survey.getId(), new ItemIdContainer(surveyItem.getItemId())).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                if (!isFragmentStillAvailable()) return;
                // Leaves this screen first, then broadcasts through the application context, which
                // stays usable after the fragment is gone.
                BookingSurveyListFragment.this.onBackPressed();
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_survey_item"));
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    /**
     * A linear scan returns the first survey whose status equals "begin_of_rental" ignoring case,
     * so "Begin_Of_Rental" matches too; it returns null for an empty list or no match, and a null
     * status throws.
     */
    public Survey getSurveyBeginOfRental(List<Survey> surveys) {

        for (int i = 0; i < surveys.size(); i++) {
            if (surveys.get(i).getStatus().equalsIgnoreCase("begin_of_rental"))
                return surveys.get(i);
        }
        return null;
    }

    /**
     * Same scan for "end_of_rental", again taking the first case-insensitive match or returning
     * null.
     */
    public Survey getSurveyEndOfRental(List<Survey> surveys) {

        for (int i = 0; i < surveys.size(); i++) {
            if (surveys.get(i).getStatus().equalsIgnoreCase("end_of_rental"))
                return surveys.get(i);
        }
        return null;
    }
}
