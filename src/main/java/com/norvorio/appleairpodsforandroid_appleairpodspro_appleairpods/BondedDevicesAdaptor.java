/*
 * Shows bonded Bluetooth devices in a RecyclerView, one row per bondedDevicesModelClass in the
 * list passed in. The adapter keeps that list object itself rather than a copy and edits it
 * directly. Each row binds four text fields from its model. Tapping the row reveals its delete
 * icon, and tapping that icon tries to unpair the device and, on success, drops the entry from the
 * shared list.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class BondedDevicesAdaptor extends RecyclerView.Adapter<BondedDevicesAdaptor.ViewHolder> {

    /**
     * Same list object the caller passed in, so removals here also change the caller's list.
     */
    private final ArrayList<bondedDevicesModelClass> adaptorArrayList;
    Context context;
    public BondedDevicesAdaptor(Context context,ArrayList<bondedDevicesModelClass> arrayList) {
        this.adaptorArrayList = arrayList;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate the item view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bondeddevices, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint({"MissingPermission", "NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // get the model at this position
        bondedDevicesModelClass model = adaptorArrayList.get(position);

        // bind the data to the text views
        holder.txtName.setText(model.getTxtName());
        holder.txtStatus.setText(model.getTxtStatus());
        holder.txtBuildNo.setText(model.getTxtBuildNo());
        holder.txtBattery.setText(model.getTxtBattery());

        // A tap on the row only reveals the delete icon; the unpair action itself is bound to the
        // icon below.
        holder.itemView.setOnClickListener(view -> holder.imgDelete.setVisibility(View.VISIBLE));

        // unpair the device through the hidden removeBond method
        holder.imgDelete.setOnClickListener(view -> {
            // The click handler keeps the model and position from this bind call, not whatever the
            // row shows when it is tapped.
            if (model.getBluetoothDevice() != null) {
                BluetoothDevice device = model.getBluetoothDevice();
                if (device != null) {
                    try {
                        // removeBond is looked up by reflection because it is not public API; any
                        // failure lands in the catch and the row stays, as it does when removeBond
                        // returns false because unpairing could not start.
                        Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                        if (!(Boolean) m.invoke(device, (Object[]) null)) {
                            Log.e("Removing device", "Failed to remove device");
                            return;
                        }
                        Log.d("Removing device", "Device removed successfully");
                        Toast.makeText(context, "Device unpaired", Toast.LENGTH_SHORT).show();
                        // On success the RecyclerView is told to redraw, and the model is removed
                        // from the shared list at the position captured at bind time.
                        notifyDataSetChanged();
                        adaptorArrayList.remove(position);
                    } catch (Exception e) {
                        Log.e("Removing device", "Failed to remove device: " + e.getMessage());
                    }
                } else {
                    Log.e("Removing device", "Device not found");
                }
            }


        });
    }

    @Override
    public int getItemCount(){
        // The row count follows the list size, so an entry removed after unpairing no longer
        // counts as a row.
        return adaptorArrayList.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtBattery,txtBuildNo,txtStatus,txtName;
        public ImageView imgDelete;

        /**
         * Looks up the five child views once per inflated row, so onBindViewHolder only sets text
         * and listeners.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // init the item view's
            txtBattery=itemView.findViewById(R.id.txtPercentage);
            txtBuildNo=itemView.findViewById(R.id.txtBuildno);
            txtStatus=itemView.findViewById(R.id.txtStatus);
            txtName=itemView.findViewById(R.id.txtName);

            imgDelete=itemView.findViewById(R.id.img_delete);
        }
    }
}
