// Stands in for Facebook's sign-in service (the Facebook app or web page that FacebookActivity
// opens): it answers a started sign-in with the result that activity hands back, a signed-in
// user's access token, in the form the SDK's LoginManager reads.
package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.util.Collections;
import java.util.Date;

public final class FacebookSignInStandIn {

    private FacebookSignInStandIn() {
    }

    /**
     * The result data for the sign-in that started (the SDK's intent for FacebookActivity):
     * userId signed in, holding token for the permissions asked.
     */
    public static Intent signedIn(Intent started, String userId, String token) {
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken accessToken = new AccessToken(token, request.getApplicationId(), userId,
                request.getPermissions(), Collections.<String>emptyList(),
                AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600_000L), new Date(), null);
        Bundle extras = new Bundle();
        extras.putParcelable(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
        return new Intent().putExtras(extras);
    }
}
