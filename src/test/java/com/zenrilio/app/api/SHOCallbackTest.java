/*
 * Checks which hook an anonymous SHOCallback reaches for each kind of answer, and with what
 * message. Both hooks append to one shared list, and each test compares the whole list, so a stray
 * onSuccess call would show up as an extra "success" entry.
 */
package com.zenrilio.app.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenrilio.app.DeviceTestRunner;
import com.zenrilio.app.R;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/** Every answer that is not a success reaches onError, so the calling screen can end its wait. */
@RunWith(DeviceTestRunner.class)
public class SHOCallbackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects entries in call order: "success" for each onSuccess call and the error's message
     * for each onError call.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void answerWithAnotherCodeOrNoBodyReachesOnError() {
        SHOBaseResponse<SHOBaseData> refused = new SHOBaseResponse<>();
        // A body with code 3 and a null body are both HTTP successes at the transport level, yet
        // the expected list requires each to reach onError with the unknown-error text.
        refused.code = 3;
        callback().onResponse(null, Response.success(refused));
        callback().onResponse(null, Response.success(null));

        String unknown = context.getString(R.string.unknown_error);
        assertEquals(Arrays.asList(unknown, unknown), heard);
    }

    @Test
    public void failureWithoutMessageReachesOnError() {
        // The IOException carries no message, and the assertion expects the unknown-error string
        // in its place.
        callback().onFailure(null, new IOException());

        assertEquals(Arrays.asList(context.getString(R.string.unknown_error)), heard);
    }

    private SHOCallback<SHOBaseData> callback() {
        return new SHOCallback<SHOBaseData>(context, false, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                heard.add("success");
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse error) {
                heard.add(error.message);
            }
        };
    }
}
