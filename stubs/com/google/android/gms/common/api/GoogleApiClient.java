// Stand-in for Google Play services' API client: a plain stand-in that never connects.
package com.google.android.gms.common.api;

public class GoogleApiClient
{
	public boolean isConnected()
	{
		return false;
	}
}
