// Stand-in for the Google Play Games sign-in base activity: a plain Activity whose sign-in never connects.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity
{
	private final GoogleApiClient apiClient = new GoogleApiClient();

	protected GoogleApiClient getApiClient()
	{
		return apiClient;
	}

	// there is no sign-in service, so sign-in fails at once
	protected void beginUserInitiatedSignIn()
	{
		onSignInFailed();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
