/*
 * On a phone-state broadcast whose state is ringing, starts SABackGroundService with the caller's
 * number under the extra "phoneNumber"; any other state, such as off-hook, starts nothing.
 */
package com.allenor.trackme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class SAIncomingCallReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)))
		{
			Intent serviceIntent = new Intent(context, SABackGroundService.class);
			serviceIntent.putExtra("phoneNumber", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
			context.startService(serviceIntent);
		}
	}
}
