/*
 * Drives ConnectionActivity through Robolectric shadows. Each test builds bonded devices with
 * device(), sets adapter-wide profile states, launches the activity and reads RecyclerView rows
 * with row(). The tests cover the connected and disconnected status rules, the empty list and
 * Bluetooth-off states, the toolbar and card navigation, and unpairing from a row. device() is
 * also used by BluetoothHandlerTest and ScanTest.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods.StartTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashSet;

/** The paired devices screen, ConnectionActivity, with unpairing. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Name and class are set on the shadow of the adapter's remote device for this address. The
     * major class passed in is what the activity sees when it sorts audio devices from the rest.
     */
    static BluetoothDevice device(String address, String name, int major) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(major));
        return device;
    }

    /**
     * The enabled flag and the bonded set must be in place before setupActivity, because the
     * activity reads them while it is created. LinkedHashSet keeps the argument order, so row 0 is
     * the first device passed.
     */
    private ConnectionActivity start(BluetoothDevice... bonded) {
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(bonded)));
        return Robolectric.setupActivity(ConnectionActivity.class);
    }

    /**
     * Works only for positions that have a bound view holder; for any other position
     * findViewHolderForAdapterPosition returns null and this line throws NullPointerException.
     */
    private static String row(RecyclerView list, int position, int view) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void bondedDevicesShowConnectedByClassAndProfileState() {
        // Profile states are set for the whole adapter, not per device. Buds and Speaker share the
        // same class and profile state, yet only Buds, which is also marked connected, is expected
        // to show "connected".
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_DISCONNECTED);
        BluetoothDevice buds = device("00:11:22:33:44:55", "Buds", BluetoothClass.Device.Major.AUDIO_VIDEO);
        shadowOf(buds).setConnected(true);
        ConnectionActivity activity = start(buds, device("00:11:22:33:44:56", "Speaker", BluetoothClass.Device.Major.AUDIO_VIDEO));
        RecyclerView list = activity.findViewById(R.id.recycleView);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtPair).getVisibility());
        assertEquals("Buds", row(list, 0, R.id.txtName));
        assertEquals("00:11:22:33:44:55", row(list, 0, R.id.txtBuildno));
        // The test expects the fixed text 100% in the connected row's percentage view.
        assertEquals("100%", row(list, 0, R.id.txtPercentage));
        assertEquals("connected", row(list, 0, R.id.txtStatus));
        assertEquals("disconnected", row(list, 1, R.id.txtStatus));
    }

    @Test
    public void headsetStateCountsForAudioDevicesAndNotForPeripherals() {
        // This time only HEADSET is connected, and the audio device marked connected must still
        // count as connected.
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        BluetoothDevice headset = device("00:11:22:33:44:03", "Headset", BluetoothClass.Device.Major.AUDIO_VIDEO);
        shadowOf(headset).setConnected(true);
        // Keys is never marked connected, so its row is expected to read disconnected on that
        // ground alone, whatever its class.
        RecyclerView list = start(headset, device("00:11:22:33:44:01", "Keys", BluetoothClass.Device.Major.PERIPHERAL))
                .findViewById(R.id.recycleView);
        assertEquals("connected", row(list, 0, R.id.txtStatus));
        assertEquals("disconnected", row(list, 1, R.id.txtStatus));
    }

    @Test
    public void noBondedDeviceShowsThePairHintAndOnlyBluetoothOffShowsTheEnableRow() {
        ConnectionActivity activity = start();
        // With an empty bonded set the pair hint shows, and the enable row stays hidden while the
        // adapter is on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtPair).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lytBt).getVisibility());
        shadowOf(adapter).setEnabled(false);
        // A new activity is needed because visibility is decided at creation, not when the adapter
        // changes later.
        activity = Robolectric.setupActivity(ConnectionActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lytBt).getVisibility());
        activity.findViewById(R.id.lytBt).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, next(activity));
        // Unsupported Bluetooth hides the enable row even though the adapter is off.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        activity = Robolectric.setupActivity(ConnectionActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.lytBt).getVisibility());
    }

    @Test
    public void toolbarAndCardOpenTheirScreens() {
        ConnectionActivity activity = start();
        // Both clicks happen before either start is read; next takes the starts in order, so the
        // first value checked belongs to the card.
        activity.findViewById(R.id.cardView_pairing).performClick();
        activity.findViewById(R.id.img_BT_Toolbar).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, next(activity));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, next(activity));
        activity.findViewById(R.id.img_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(activity));
        // Refresh is expected to start a new ConnectionActivity, finish this one and show the
        // "Refreshed" toast.
        activity.findViewById(R.id.img_Rf_Toolbar).performClick();
        assertEquals(ConnectionActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowThenItsDeleteIconUnpairsTheDevice() {
        BluetoothDevice buds = device("00:11:22:33:44:55", "Buds", BluetoothClass.Device.Major.AUDIO_VIDEO);
        shadowOf(buds).setCreatedBond(true);
        RecyclerView list = start(buds).findViewById(R.id.recycleView);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        View delete = item.findViewById(R.id.img_delete);
        // The delete icon starts hidden, and tapping the row reveals it.
        assertEquals(View.GONE, delete.getVisibility());
        item.performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The toast and the row removal are only checked after queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Device unpaired", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
