/*
 * Gives typed access to one device row: a MaterialCardView root holding name, address and signal
 * strength text views. inflate creates the row from R.layout.item_device, optionally adds it to a
 * parent, and passes the root to bind. bind looks up the three TextViews in a fixed order and
 * throws if one is missing.
 */
package com.example.uwbota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.uwbota.R;
import com.google.android.material.card.MaterialCardView;

/**
 * getRoot returns the card itself, so callers can work with the card directly.
 */
public final class ItemDeviceBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final TextView tvDeviceAddress;
    @NonNull
    public final TextView tvDeviceName;
    @NonNull
    public final TextView tvRssi;

    /**
     * Private, so only bind, after checking every view, can create a binding.
     */
    private ItemDeviceBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvDeviceAddress,
                              @NonNull TextView tvDeviceName, @NonNull TextView tvRssi) {
        this.rootView = rootView;
        this.tvDeviceAddress = tvDeviceAddress;
        this.tvDeviceName = tvDeviceName;
        this.tvRssi = tvRssi;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot set to false returns the row itself; parent, if given, only
        // shapes its layout params. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceBinding bind(@NonNull View rootView) {
        int id;
        // Address, then name, then RSSI: the first null in this order decides which ID is
        // reported.
        missingId: {
            id = R.id.tvDeviceAddress;
            TextView tvDeviceAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceAddress == null) {
                break missingId;
            }

            id = R.id.tvDeviceName;
            TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tvRssi;
            TextView tvRssi = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRssi == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout's root is not a MaterialCardView.
            return new ItemDeviceBinding((MaterialCardView) rootView, tvDeviceAddress, tvDeviceName, tvRssi);
        }
        // id still holds the ID that failed to resolve, and its resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
