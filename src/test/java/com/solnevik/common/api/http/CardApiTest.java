/*
 * Checks the card endpoint of the lite server, first with the token the app obtained, then with a
 * token the server refuses. A normal request returns status 200 with the cards from cards.json.
 * After a restart, the new server instance has handed out no tokens and answers 203. Passing that
 * response to RequestErrorHandler.onRequestError is what lets the next request succeed again.
 */
package com.solnevik.common.api.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.ApiManager;
import com.solnevik.common.api.RequestErrorHandler;
import com.solnevik.common.api.model.CardResponse;
import com.solnevik.common.api.service.CardApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardApiTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Test
    public void cardsComeWithTheApiTokenAndATokenTheServerRefusesIsReplaced() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        stub.data("cards.json", "{\"cards\": [{\"id\": \"tools\", \"seq\": 2, \"layoutType\": 1,"
                + " \"tools\": [{\"name\": \"星座\", \"img\": \"http://cdn.apphost.example/z.png\"}]}]}");
        CardApi api = ApiManager.get().getLiteServer();

        CardResponse cards = api.getGeneralCardInfo().execute().body();
        assertEquals(200, cards.status);
        assertEquals("星座", cards.data.cards.get(0).tools.get(0).name);

        // The restarted server has given out nothing yet, so the token the app still holds is
        // refused.
        stub.restart();
        Response<CardResponse> refused = api.getGeneralCardInfo().execute();
        assertEquals(203, refused.body().status);
        // The refused response itself goes to the handler; the call right after it must get 200.
        RequestErrorHandler.onRequestError(refused);
        assertEquals(200, api.getGeneralCardInfo().execute().body().status);
    }
}
