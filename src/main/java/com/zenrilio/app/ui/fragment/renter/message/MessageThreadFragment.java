/*
 * Shows one message conversation. SHOSmartListManager pages messages for threadConversationId into
 * a list laid out in reverse, and it requests each page through getMessages. Text is sent from
 * ivSend. Images start at ivAddImage, which checks permissions and opens the EasyImage chooser;
 * the picked file then goes through onActivityResult, handleAndUploadImage and uploadImageToS3,
 * and ends in sendMessage with the uploaded image's URL. setOnSendingMode shows a progress bar and
 * disables sending while a request is in flight, and the send and upload callbacks turn it off
 * again. Static fields hold the conversation id, the participant name and whether a thread is on
 * screen; the subclass binds the view fields and calls initView.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.message.AdapterMessageThread;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.messaging.CreateAttachment;
import com.zenrilio.app.model.messaging.CreateImage;
import com.zenrilio.app.model.messaging.CreateMessage;
import com.zenrilio.app.model.messaging.CreateMessageRequest;
import com.zenrilio.app.model.messaging.Message;
import com.zenrilio.app.model.messaging.MessagesData;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Response;

public class MessageThreadFragment extends BaseFragment {

    /**
     * Static, so every instance shares it. Opening a second thread overwrites it, so each instance
     * keeps its own copy in threadConversationId.
     */
    public static long conversationId;

    /**
     * Per-instance conversation id, copied from the static field in onCreate; getMessages and
     * sendMessage both use this one.
     */
    private long threadConversationId;

    /**
     * Static like conversationId and filled from the fragment arguments. initView shows it in
     * tvName until getNameOfParticipant replaces it from the first page.
     */
    public static String participantName;

    protected ImageView ivBack;
    protected ImageView ivSend;
    protected ProgressBar progressBarLoadMore;
    protected ImageView ivAddImage;
    protected EditText etMessage;
    protected RelativeLayout rlInput;
    protected LinearLayout sendingContainer;
    protected TextView tVProgressSending;
    protected TextView tvName;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected SHORecyclerViewWithEmptyState rvMessages;

    private AdapterMessageThread rvAdapter;
    private LinearLayoutManager lManager;
    private SHOSmartListManager shoSmartListManager;
    private EasyImage easyImage;

    /**
     * Shared by all instances: true from onResume until onStop.
     */
    public static boolean isMessageThreadOpen;

    /**
     * Guards getNameOfParticipant so the header name is set only once, from the first response
     * that has a message not sent by the current user.
     */
    private boolean isFirstPageLoaded;

    public static MessageThreadFragment newInstance(long conversationId, String participantName) {
        return MessageThreadFragment_.builder().conversationId(conversationId).participantName(participantName).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after the static conversationId has been filled from this fragment's arguments.
        // Without this copy, opening another thread would change which conversation this instance
        // loads and posts to.
        threadConversationId = conversationId;

        // Resizes the window for the soft keyboard, which shrinks the list and fires the layout
        // listener added in setupRecyclerView.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        isMessageThreadOpen = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isMessageThreadOpen = false;
    }

    void initView() {
        if (participantName != null) {
            tvName.setText(participantName);
        }
        setupRecyclerView();
    }

    /**
     * Takes the header name from the first message whose isMe is false: the owner's vendor
     * location name if there is one, otherwise the owner's first name. Example: for a page from
     * me, me, then a vendor, the third message sets the vendor location name. With no cached user
     * info it fetches that instead and sets no name this time.
     */
    private void getNameOfParticipant(MessagesData messages) {
        if (DataManager.getInstance().getUserInfoData() != null) {
            if (!isFirstPageLoaded && messages != null) {
                for (Message message : messages.getMessages()) {
                    if (message.isMe()) continue;
                    if (message.getOwner().getInstance().getVendorLocation() == null) {
                        tvName.setText(message.getOwner().getInstance().getFirstName());
                    } else {
                        tvName.setText(message.getOwner().getInstance().getVendorLocation().getName());
                    }
                    isFirstPageLoaded = true;
                    return;
                }
            }
        } else {
            getUserInfo();
        }
    }

    public void setupRecyclerView() {

        // swipeRefreshLayout is still handed to the list manager, but the user cannot pull it.
        swipeRefreshLayout.setEnabled(false);

        // Set recycler Views properties
        rvMessages.setHasFixedSize(true);
        rvMessages.setItemViewCacheSize(40);
        rvMessages.setDrawingCacheEnabled(true);

        // Get List Manager
        lManager = new LinearLayoutManager(getActivity());
        // Reverse layout draws position 0 at the bottom, so each scrollToPosition(0) in this class
        // shows the bottom of the thread.
        lManager.setReverseLayout(true);
        lManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(lManager);

        rvAdapter = new AdapterMessageThread(getActivity());
        rvMessages.setAdapter(rvAdapter);

        rvMessages.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires when the list's bottom edge moves up, as when the keyboard opens. After
                // 100 ms it scrolls back to position 0. The null check covers the view being
                // destroyed during that delay, since onDestroyView clears the view fields.
                if (bottom < oldBottom) {
                    rvMessages.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rvMessages != null)
                                rvMessages.scrollToPosition(0);
                        }
                    }, 100);
                }
            }
        });

        // Initialize & start List Manager
        initListManager();
        // Leads to the first getMessages call through the listener set in initListManager.
        shoSmartListManager.startLoading();
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), rvAdapter, swipeRefreshLayout, rvMessages, lManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                // All message paging goes through here; pagination carries the page parameters and
                // whether this is the first page.
                getMessages(pagination);
            }
        });
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    public void ivBack() {
        SHOUtils.dismissKeyboard(getActivity(), etMessage);
        onBackPressed();
    }

    public void ivSend() {
        // An empty field does nothing; the text is trimmed only when it is sent.
        if (etMessage.getText().toString().isEmpty()) return;
        sendMessage(null);
    }

    public void ivAddImage() {
        // On Android 13 and later, gallery access needs READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE; camera is requested in both cases. The two rationales are in the
        // same order as the permissions.
        permissionCheck
                .forPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera))
                .withResult(new SHOPermissionCheck.PermissionResults() {
                    @Override
                    public void granted() {
                        // EasyImage for images
                        easyImage = buildEasyImage();
                        // The chooser opens from the fragment that is currently in the activity's
                        // container, so its result comes back through that fragment's
                        // onActivityResult.
                        easyImage.openChooser(getActivity().getSupportFragmentManager().findFragmentById(DataManager.getInstance().getContainerId()));
                    }

                    @Override
                    public void denied(ArrayList<String> deniedPermissions) {
                        FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
                    }
                })
                .go();
    }

    /** Built on the host activity, which is also the context of the fragment the chooser opens from. */
    private EasyImage buildEasyImage() {
        return new EasyImage.Builder(getActivity())
                .allowMultiple(false)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setChooserTitle(getString(R.string.add_photo))
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("FleetImages")
                .build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // easyImage is set after the permission grant. It is rebuilt here if the process was
        // recreated while the chooser was open.
        if (easyImage == null) {
            easyImage = buildEasyImage();
        }
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                // allowMultiple is false, so only the first file is used; an empty array sends
                // nothing.
                if (imageFiles.length > 0) {
                    handleAndUploadImage(imageFiles[0].getFile());
                }
            }

            @Override
            public void onCanceled(MediaSource source) {
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Readies the picked file in SHOS3Utils, then uploads it; the subclass runs this on a
     * background thread.
     */
    public void handleAndUploadImage(File imageFileToUpload) {
        SHOS3Utils.getInstance().handleImage(1,imageFileToUpload, null, 0);
        uploadImageToS3();
    }

    protected void updateConversation() {
        // Reloads the list; the subclass calls this when an update_conversation broadcast arrives.
        shoSmartListManager.startLoading();
    }

    /**
     * Shows the sending bar with progressTitle, or an empty label for null, and disables send
     * while it is on. The subclass posts every call to the main thread, so network and upload
     * callbacks can call it from any thread.
     */
    public void setOnSendingMode(boolean isOn, String progressTitle) {
        ivSend.setEnabled(!isOn);
        sendingContainer.setVisibility(isOn ? View.VISIBLE : View.GONE);
        tVProgressSending.setText(progressTitle == null ? "" : progressTitle);
    }

    /*===== NETWORK =====*/

    private void getMessages(final SHOPagination pagination) {

        // Fetches one page of this instance's conversation. Each callback first checks
        // isFragmentStillAvailable, because the response can arrive after the views have been
        // cleared.
        SHOApiBuilder.getApiBuilder(getActivity(), false).getMessages(threadConversationId, pagination.getParams()).enqueue(new SHOCallback<MessagesData>(getActivity(), false, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<MessagesData>> call, Response<SHOBaseResponse<MessagesData>> response) {
                if (!isFragmentStillAvailable()) return;
                getNameOfParticipant(response.body().data);
                // Only the message list goes to the list manager. A first page also scrolls to
                // position 0, the bottom of the reversed list.
                shoSmartListManager.onResponse(response.body().data.getMessages());
                if (pagination.isFirstPage()) {
                    rvMessages.scrollToPosition(0);
                }
                setOnSendingMode(false, null);
                FLENotificationUtils.removeAllNotificationsIntents(getActivity());
            }

            @Override
            public void onError(Call<SHOBaseResponse<MessagesData>> call, SHOBaseResponse error) {
                if (!isFragmentStillAvailable()) return;
                shoSmartListManager.onErrorResponse();
            }
        });
    }

    /**
     * image is an uploaded URL or null. The attachment is built either way but added only for a
     * non-null image, so a text message carries an empty attachment list. Any text in etMessage is
     * sent together with an image.
     */
    private void sendMessage(String image) {
        setOnSendingMode(true, getString(R.string.sending_message));

        CreateAttachment createAttachment = new CreateAttachment("image",
            new CreateImage(image));

        ArrayList<CreateAttachment> createAttachments = new ArrayList<>();
        if (image != null) {
            createAttachments.add(createAttachment);
        }

        SHOApiBuilder.getApiBuilder(getActivity(), false).sendMessage(
            threadConversationId, new CreateMessageRequest(new CreateMessage(etMessage.getText().toString().trim(), createAttachments))).enqueue(new SHOCallback<SHOBaseData>(getActivity(), false, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                if (!isFragmentStillAvailable()) return;
                // Reloads the list so the new message shows, then clears the input. On error the
                // text is left in place.
                shoSmartListManager.startLoading();
                etMessage.setText("");
                setOnSendingMode(false, null);
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse error) {
                if (!isFragmentStillAvailable()) return;
                setOnSendingMode(false, null);
            }
        });
    }

    private void uploadImageToS3() {
        setOnSendingMode(true, getString(R.string.uploading_image));

        // If the file was not readied for upload, the message goes out without an image, carrying
        // whatever text is in the field.
        if (SHOS3Utils.getInstance().isImageReadyForUpload) {
            SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
                @Override
                public void onSuccess(String downloadedUrl) {
                    sendMessage(downloadedUrl);
                }

                @Override
                public void onError() {
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);

                    setOnSendingMode(false, null);
                }

                @Override
                public void onSuccessMultiUpload(List<String> downloadedUrls) {

                }
            }, 0);
        } else {
            sendMessage(null);
        }
    }


    /**
     * Stores the current user's info in DataManager so a later getNameOfParticipant call can use
     * it, and creates a new list manager through initListManager.
     */
    private void getUserInfo() {
        SHOApiBuilder.getApiBuilder(getActivity(), false).getUserInfo().enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                DataManager.getInstance().setUserInfoData(response.body().data);
                initListManager();
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse error) {

            }
        });
    }

    /*===== NETWORK =====*/
}
