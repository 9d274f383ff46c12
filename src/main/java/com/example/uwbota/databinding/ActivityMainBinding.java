/*
 * Gives typed access to the views of the main screen layout. Either inflate builds the tree from
 * R.layout.activity_main and passes its root to bind, or a caller calls bind on a tree it already
 * has. bind looks up fourteen child views by ID and hands them, with the root, to the private
 * constructor. Every field is final, so each one keeps pointing at the same view for the life of
 * the binding. If a required child is absent, no binding is built and a NullPointerException names
 * the missing resource.
 */
package com.example.uwbota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.uwbota.R;

/**
 * Callers read the public fields directly instead of repeating findViewById. Each field is filled
 * once by bind and is never null afterward.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button btnDisconnect;
    @NonNull
    public final Button btnSR150Update;
    @NonNull
    public final Button btnScanDevices;
    @NonNull
    public final Button btnSelectFile;
    @NonNull
    public final Button btnStartUpdate;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView tvConnectionStatus;
    @NonNull
    public final TextView tvDataTransferred;
    @NonNull
    public final TextView tvLog;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvSelectedFile;
    @NonNull
    public final TextView tvTimeRemaining;
    @NonNull
    public final TextView tvTransferSpeed;
    @NonNull
    public final TextView tvUpdateStatus;

    /**
     * Private, so an instance can only come from bind, after every argument has been checked for
     * null.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnDisconnect,
                                @NonNull Button btnSR150Update, @NonNull Button btnScanDevices,
                                @NonNull Button btnSelectFile, @NonNull Button btnStartUpdate,
                                @NonNull ProgressBar progressBar, @NonNull TextView tvConnectionStatus,
                                @NonNull TextView tvDataTransferred, @NonNull TextView tvLog,
                                @NonNull TextView tvProgress, @NonNull TextView tvSelectedFile,
                                @NonNull TextView tvTimeRemaining, @NonNull TextView tvTransferSpeed,
                                @NonNull TextView tvUpdateStatus) {
        this.rootView = rootView;
        this.btnDisconnect = btnDisconnect;
        this.btnSR150Update = btnSR150Update;
        this.btnScanDevices = btnScanDevices;
        this.btnSelectFile = btnSelectFile;
        this.btnStartUpdate = btnStartUpdate;
        this.progressBar = progressBar;
        this.tvConnectionStatus = tvConnectionStatus;
        this.tvDataTransferred = tvDataTransferred;
        this.tvLog = tvLog;
        this.tvProgress = tvProgress;
        this.tvSelectedFile = tvSelectedFile;
        this.tvTimeRemaining = tvTimeRemaining;
        this.tvTransferSpeed = tvTransferSpeed;
        this.tvUpdateStatus = tvUpdateStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params.
        // attachToRoot is false so that inflate returns the layout's own root rather than the
        // parent, and the attach is then done by hand. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Assigned before each lookup. When a lookup fails it still holds that view's ID, so the
        // error names the first missing view in lookup order.
        int id;
        // Any null lookup breaks out of this labeled block to the throw below. Only the path where
        // every lookup succeeds reaches the return.
        missingId: {
            id = R.id.btnDisconnect;
            // A null result passes the cast and is caught by the check below. A view that has this
            // ID but a different type throws ClassCastException here instead.
            Button btnDisconnect = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnDisconnect == null) {
                break missingId;
            }

            id = R.id.btnSR150Update;
            Button btnSR150Update = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSR150Update == null) {
                break missingId;
            }

            id = R.id.btnScanDevices;
            Button btnScanDevices = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnScanDevices == null) {
                break missingId;
            }

            id = R.id.btnSelectFile;
            Button btnSelectFile = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSelectFile == null) {
                break missingId;
            }

            id = R.id.btnStartUpdate;
            Button btnStartUpdate = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnStartUpdate == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvConnectionStatus;
            TextView tvConnectionStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvConnectionStatus == null) {
                break missingId;
            }

            id = R.id.tvDataTransferred;
            TextView tvDataTransferred = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDataTransferred == null) {
                break missingId;
            }

            id = R.id.tvLog;
            TextView tvLog = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLog == null) {
                break missingId;
            }

            id = R.id.tvProgress;
            TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.tvSelectedFile;
            TextView tvSelectedFile = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedFile == null) {
                break missingId;
            }

            id = R.id.tvTimeRemaining;
            TextView tvTimeRemaining = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTimeRemaining == null) {
                break missingId;
            }

            id = R.id.tvTransferSpeed;
            TextView tvTransferSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTransferSpeed == null) {
                break missingId;
            }

            id = R.id.tvUpdateStatus;
            TextView tvUpdateStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateStatus == null) {
                break missingId;
            }

            // Assumes the layout's root element is a LinearLayout; any other root type fails this
            // cast.
            return new ActivityMainBinding((LinearLayout) rootView, btnDisconnect, btnSR150Update,
                    btnScanDevices, btnSelectFile, btnStartUpdate, progressBar, tvConnectionStatus,
                    tvDataTransferred, tvLog, tvProgress, tvSelectedFile, tvTimeRemaining,
                    tvTransferSpeed, tvUpdateStatus);
        }
        // For example, if tvLog is the first view missing, id equals R.id.tvLog, and the message
        // carries its full name in the package:id/tvLog form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
