/*
 * Gives typed access to the device selection dialog: a root LinearLayout holding a cancel button,
 * a refresh button and a RecyclerView. inflate creates the tree from
 * R.layout.dialog_device_selection and passes it to bind. bind checks the three children in order
 * and throws, naming the first one missing.
 */
package com.example.uwbota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.uwbota.R;

/**
 * Its fields are set once by bind and are never null afterward.
 */
public final class DialogDeviceSelectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnRefresh;
    @NonNull
    public final RecyclerView recyclerViewDevices;

    private DialogDeviceSelectionBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
                                         @NonNull Button btnRefresh, @NonNull RecyclerView recyclerViewDevices) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnRefresh = btnRefresh;
        this.recyclerViewDevices = recyclerViewDevices;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the dialog's own root; parent only
        // supplies layout params. attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_device_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDeviceSelectionBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup, so after a break it identifies the child that was not
        // found.
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnRefresh;
            Button btnRefresh = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.recyclerViewDevices;
            // A view with this ID that is not a RecyclerView throws ClassCastException rather than
            // reaching the null check.
            RecyclerView recyclerViewDevices = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewDevices == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast fails.
            return new DialogDeviceSelectionBinding((LinearLayout) rootView, btnCancel, btnRefresh,
                    recyclerViewDevices);
        }
        // Turns the numeric ID into its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
