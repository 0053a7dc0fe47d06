/*
 * Acts as the app's main screen: it hosts one fragment per bottom-bar tab and chooses the renter
 * or owner tab set from the stored view mode. On first setup it may report that view mode to the
 * server, and it builds the bar only once that call answers. It also handles notification intents,
 * asks for location and notification permissions once Play services connect, publishes the last
 * known location through DataManager with an "update_last_location" broadcast, registers the push
 * token, and loads user info to show alerts. View binding and the call into initView come from the
 * MainActivity_ subclass.
 */
package com.zenrilio.app.ui.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.domain.RegisterPushTokenUseCase;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.SwitchViewModeRequest;
import com.zenrilio.app.model.user.me.SwitchViewModeUser;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.activity.base.BaseActivity;
import com.zenrilio.app.ui.fragment.account.AccountMainFragment;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.dialog.MessageDialogFragment;
import com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingsMainFragment;
import com.zenrilio.app.ui.fragment.owner.calendar.OwnerCalendarMainFragment;
import com.zenrilio.app.ui.fragment.owner.message.OwnerMessageMainFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.OwnerMyListingsMainFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerRentalDetailsFragment;
import com.zenrilio.app.ui.fragment.renter.booking.BookingMainFragment;
import com.zenrilio.app.ui.fragment.renter.home.HomeMainFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageMainFragment;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Static flag that is true between onResume and onPause, so other code can ask whether this
     * screen is in the foreground.
     */
    public static boolean isActivityRunning;

    /**
     * Built once in setupPlayServices, connected in onStart and disconnected in onStop; its
     * onConnected callback starts the permission and location flow.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Bound by MainActivity_.onViewChanged during setContentView; it is null before that, so
     * hideBar, showBar and setupBottomBar depend on the layout having been set.
     */
    BottomNavigationView bottomBar;

    View progressContainer;

    /**
     * Public flag that showVerificationScreen sets to true just before it switches to the account
     * tab.
     */
    public boolean isNeedToShowVerificationScreen;

    /**
     * Kept as fields so the callback in requestLocation can remove itself after its first result.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;

    /**
     * Set in the persistable-bundle save override and cleared in the matching restore; while it is
     * true, onBackPressed does nothing.
     */
    private boolean isInstanceStateCalled;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Routes a notification intent that reaches the activity after it already exists.
        FLENotificationUtils.handleNotificationIntent(this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In MainActivity_, this call also binds the views and runs initView, so the bottom bar or
        // the view-mode request starts before the keyboard listener and Play services are set up
        // below.
        this.setContentView(R.layout.activity_main);

        FLEUtils.setupTransparentStatusBar(this);

        addKeyboardListener();

        setupPlayServices();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Handles the launch intent only on a fresh start that carries extras, so a recreated
        // activity does not handle the same notification twice.
        if (savedInstanceState == null && (bundle != null)) {
            FLENotificationUtils.handleNotificationIntent(this, intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        // If connect or super.onStart throws, the catch closes this activity and starts the app's
        // launch activity again with CLEAR_TOP, in place of a crash.
        try {
            mGoogleApiClient.connect();
            super.onStart();
        } catch (Exception e){
            // Restart the app from its launch activity
            finish();
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityRunning = true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        isInstanceStateCalled = true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        isInstanceStateCalled = false;
    }

    @Override
    public void onBackPressed() {
        if (isInstanceStateCalled) {
            return;
        }

        // Only a visible fragment in the listings container can intercept back;
        // OwnerRentalDetailsFragment asks whether to discard its edits, and any other tag gets the
        // default back behaviour.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.myListingsContainer);
        if (fragment != null && fragment.isVisible()) {
            switch (fragment.getTag()) {
                case "OwnerRentalDetailsFragment":
                    OwnerRentalDetailsFragment ownerRentalDetailsFragment = (OwnerRentalDetailsFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.myListingsContainer);
                    ownerRentalDetailsFragment.openDiscardConfirmationDialog();
                    break;
                default:
                    super.onBackPressed();
                    break;
            }
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Runs from MainActivity_.onViewChanged once the views are bound. The stored view mode is
     * copied into DataManager first, because both setupBottomBar and notifyServerAboutViewMode
     * read it from there. If the server has not yet been told about that mode, the bar is built
     * only after the request answers; otherwise it is built at once. Push registration starts on
     * both paths.
     */
    void initView() {
        DataManager.getInstance().setViewMode(FLESharedPreferences.getInstance().getViewMode(this));
        if(!FLESharedPreferences.getInstance().getViewModeServerNotifier(this)){
            notifyServerAboutViewMode();
        }else {
            setupBottomBar();
        }

        setupPushNotifications();
    }

    private void setupPlayServices() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for fine location and notification permission, each with its own rationale text;
        // the denied case does nothing, so no location is published then.
        permissionCheck.forPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
                .withRationales(getString(R.string.dialog_msg_allow_location), getString(R.string.dialog_msg_allow_notifications))
                .withResult(new SHOPermissionCheck.PermissionResults() {
                    @Override
                    public void granted() {
                        // A cached last location is published at once; when the fused provider has
                        // none (null), requestLocation asks for a new fix.
                        LocationServices.getFusedLocationProviderClient(MainActivity.this).getLastLocation()
                                .addOnSuccessListener(location -> {
                                    if (location == null){
                                        requestLocation();
                                    } else {
                                        DataManager.getInstance().setLastKnownLocation(location);
                                        sendBroadcast(new Intent("update_last_location"));
                                    }
                                });
                    }

                    @Override
                    public void denied(ArrayList<String> permissions) {

                    }
                }).go();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Requests high-accuracy updates every 20000 ms (20 s) on the main looper, so the callback
     * runs on the UI thread. The callback removes itself after the first non-null result, so in
     * practice this yields one fix, which it stores in DataManager and announces with the same
     * "update_last_location" broadcast as the cached path.
     */
    void requestLocation(){
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(20000);

        // Takes a single location update, then stops listening
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                DataManager.getInstance().setLastKnownLocation(locationResult.getLastLocation());
                sendBroadcast(new Intent("update_last_location"));
                fusedLocationClient.removeLocationUpdates(locationCallback);
            }
        };

        fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.getMainLooper());
    }

    /**
     * Hides the bottom bar while the soft keyboard is open and shows it again when the keyboard
     * closes.
     */
    private void addKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(
                this,
                isOpen -> {
                    if (isOpen) {
                        hideBar();
                    } else {
                        showBar();
                    }
                });
    }

    public void hideBar() {
        bottomBar.setVisibility(View.GONE);
    }

    public void showBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress view, then inflates the menu and colours for the current mode; any mode
     * other than "renter", null included, gets the owner set. The selected-item listener returns
     * false when SHODoubleTapPreventer.check fails, so a too-fast tap neither marks the tab nor
     * swaps fragments. Reselecting a tab swaps in a fresh fragment, which resets that tab. The
     * last call selects the default tab (home for renters, my listings for owners), and that
     * selection fires the listener that opens the first fragment.
     */
    private void setupBottomBar() {
        progressContainer.setVisibility(View.GONE);
        if ("renter".equals(DataManager.getInstance().getViewMode())) {
            bottomBar.inflateMenu(R.menu.bottom_bar_renter);

            bottomBar.setItemBackgroundResource(R.color.renterBottomBarBackgroundColor);
            ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.selector_bottom_bar_renter);
            bottomBar.setItemIconTintList(colorStateList);
            bottomBar.setItemTextColor(colorStateList);

            bottomBar.setOnNavigationItemSelectedListener(item -> {
                if(SHODoubleTapPreventer.check()) {
                    swapRenterFragmentByTab(item.getItemId());
                    return true;
                }
                return false;
            });
            bottomBar.setOnNavigationItemReselectedListener(item -> {
                if(SHODoubleTapPreventer.check()) {
                    swapRenterFragmentByTab(item.getItemId());
                }
            });

            bottomBar.setSelectedItemId(R.id.tab_home);
        } else {
            bottomBar.inflateMenu(R.menu.bottom_bar_owner);

            bottomBar.setItemBackgroundResource(R.color.ownerBottomBarBackgroundColor);
            ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.selector_bottom_bar_owner);
            bottomBar.setItemIconTintList(colorStateList);
            bottomBar.setItemTextColor(colorStateList);

            bottomBar.setOnNavigationItemSelectedListener(item -> {
                if(SHODoubleTapPreventer.check()) {
                    swapOwnerFragmentByTab(item.getItemId());
                    return true;
                }
                return false;
            });
            bottomBar.setOnNavigationItemReselectedListener(item -> {
                if(SHODoubleTapPreventer.check()) {
                    swapOwnerFragmentByTab(item.getItemId());
                }
            });

            bottomBar.setSelectedItemId(R.id.tab_my_listings);
        }
    }

    /**
     * The flag is set before the tab change because selecting the tab swaps in a new account
     * fragment right away.
     */
    public void showVerificationScreen() {
        isNeedToShowVerificationScreen = true;
        bottomBar.setSelectedItemId(R.id.tab_account);
    }

    /**
     * Each call creates a new fragment instance; an id that matches no case does nothing.
     */
    private void swapRenterFragmentByTab(int itemId) {
        switch (itemId) {
            case R.id.tab_account:
                swapFragment(AccountMainFragment.newInstance());
                break;
            case R.id.tab_bookings:
                swapFragment(BookingMainFragment.newInstance());
                break;
            case R.id.tab_home:
                swapFragment(HomeMainFragment.newInstance());
                break;
            case R.id.tab_message:
                swapFragment(MessageMainFragment.newInstance());
                break;
        }
    }

    /**
     * Owner counterpart of the renter mapping; it uses the same AccountMainFragment but
     * owner-specific bookings and message fragments, plus calendar and listings tabs.
     */
    private void swapOwnerFragmentByTab(int itemId) {
        switch (itemId) {
            case R.id.tab_account:
                swapFragment(AccountMainFragment.newInstance());
                break;
            case R.id.tab_bookings:
                swapFragment(OwnerBookingsMainFragment.newInstance());
                break;
            case R.id.tab_calendar:
                swapFragment(OwnerCalendarMainFragment.newInstance());
                break;
            case R.id.tab_message:
                swapFragment(OwnerMessageMainFragment.newInstance());
                break;
            case R.id.tab_my_listings:
                swapFragment(OwnerMyListingsMainFragment.newInstance());
                break;
        }
    }

    public void handleIntent() {
        FLENotificationUtils.handleNotificationIntent(this, getIntent());
    }

    /**
     * Reads the tab id from the broadcast's "tab_id" extra, which defaults to 0 when absent;
     * selecting it goes through the same listener as a user tap.
     */
    protected void selectTab(Intent intent) {
        int tabId = intent.getIntExtra("tab_id", 0);
        bottomBar.setSelectedItemId(tabId);
    }

    protected void updateUserInfo() {
        getUserInfo();
    }

    /**
     * Fetches the Firebase instance id and passes its token to RegisterPushTokenUseCase. The
     * listener is bound to this activity, so the Tasks API drops it when the activity stops.
     */
    public void setupPushNotifications() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, instanceIdResult -> new RegisterPushTokenUseCase(this, instanceIdResult.getToken()).execute());
    }

    /**
     * Clears the back stack before opening the tab's fragment in mainContainer, so the new tab
     * never sits on top of screens from the previous tab.
     */
    private void swapFragment(BaseFragment fragment) {
        SHOFragmentUtils.clearBackStack(this);
        SHOFragmentUtils.openFragment(this, R.id.mainContainer, fragment, false, 1);
    }

    /**
     * Shows MessageDialogFragment only when the stored user has a non-empty alerts list. If the
     * state is already saved, show throws IllegalStateException; that is caught, and the dialog is
     * simply not shown.
     */
    public void handleUserAlerts() {
        if (DataManager.getInstance().getUserInfoData().getUser().getAlerts() != null
                && DataManager.getInstance().getUserInfoData().getUser().getAlerts().size() > 0) {
            MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance();
            try {
                messageDialogFragment.show(getSupportFragmentManager(), "messageDialogFragment");
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Runs when MainActivity_ receives the "update_user_info" broadcast. The user info is stored
     * before handleUserAlerts reads it back from DataManager, and the current intent is handled
     * after that. Errors are ignored, so the stored info stays as it was.
     */
    private void getUserInfo() {
        Call<SHOBaseResponse<UserInfoData>> call = SHOApiBuilder.getApiBuilder(this, false).getUserInfo();
        call.enqueue(new SHOCallback<UserInfoData>(this, false, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                DataManager.getInstance().setUserInfoData(response.body().data);
                handleUserAlerts();
                handleIntent();
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse body) {

            }
        });
    }

    /**
     * Shows the progress view while the current view mode is sent. Success stores true, so later
     * launches skip this call; an error stores false, so the next launch tries again. The bottom
     * bar is built in both cases, so the screen never stays on the progress view.
     */
    private void notifyServerAboutViewMode() {
        progressContainer.setVisibility(View.VISIBLE);
        SwitchViewModeUser user = new SwitchViewModeUser(DataManager.getInstance().getViewMode());
        SwitchViewModeRequest switchViewModeRequest = new SwitchViewModeRequest(user);
        Call<SHOBaseResponse<UserInfoData>> call = SHOApiBuilder.getApiBuilder(this, true).switchViewMode(switchViewModeRequest);
        call.enqueue(new SHOCallback<UserInfoData>(this, false, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                FLESharedPreferences.getInstance().viewModeServerNotifier(getApplicationContext(), true);
                setupBottomBar();
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse body) {
                FLESharedPreferences.getInstance().viewModeServerNotifier(getApplicationContext(), false);
                setupBottomBar();
            }
        });
    }
}
