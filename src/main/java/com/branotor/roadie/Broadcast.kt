package com.branotor.roadie

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Registers the app's broadcast receivers on the context given, which unregisters them itself.
 * The receivers hear the app's own broadcasts and system ones such as
 * BluetoothAdapter.ACTION_STATE_CHANGED; from API 33 on a receiver must say whether it is
 * exported, and these are.
 */
object Broadcast {

    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter): Intent? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
