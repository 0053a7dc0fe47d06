/*
 * Screen for editing the user's free-text description. initView fills the text box with the
 * aboutMe argument and ivBack leaves the screen. tvSave sends the box's text as the description in
 * an UpdateUserRequest and removes this fragment once the server reports success.
 */
package com.zenrilio.app.ui.fragment.account;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

public class AboutMeFragment extends BaseFragment {

    protected ImageView ivBack;

    protected TextView tvSave;

    protected EditText etAboutMe;

    protected String aboutMe;

    /**
     * The text is stored in the fragment arguments, so it survives re-creation. It is read back
     * into aboutMe in onCreate, before initView runs.
     */
    public static AboutMeFragment newInstance(String aboutMe) {

        return AboutMeFragment_.builder().aboutMe(aboutMe).build();
    }

    public void initView(){

        etAboutMe.setText(aboutMe);
    }

    public void ivBack(){
        onBackPressed();
    }

    public void tvSave(){
        UpdateUser updateUser = new UpdateUser();
        updateUser.setDescription(etAboutMe.getText().toString());
        // Only the description is set on UpdateUser. On an error nothing happens here, so the
        // screen stays open with the edited text.
        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                SHOFragmentUtils.removeThisFragment(AboutMeFragment.this);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorBody) {

            }
        });
    }
}
