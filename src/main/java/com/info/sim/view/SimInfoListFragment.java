/*
 * Shows a fixed list of SIM, operator and device details once READ_PHONE_STATE is available. The
 * permission flow starts when the activity is created. An existing grant, an older platform or a
 * grant reported in onRequestPermissionsResult leads to populateData. populateData asks Utils and
 * DeviceInfoUtils for each value, wraps the values as header and value SimInfo rows, and sets a
 * new adapter on the list. A denial leaves the list empty and shows a toast. A banner ad is
 * requested on every resume when the network is available.
 */
package com.info.sim.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.info.sim.dto.SimInfo;
import com.info.sim.utils.DeviceInfoUtils;
import com.info.sim.utils.Network;
import com.info.sim.utils.Utils;
import com.info.sim.view.adapters.SimInfoAdapter;
import com.sim.detailinfo.R;

import java.util.ArrayList;

/**
 * Shows device and sim related info
 */

public class SimInfoListFragment extends Fragment {
    /**
     * Assigned in onCreateView and filled by populateData.
     */
    private ListView listView;
    /**
     * Only compared with the code in this fragment's onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sim_info, null);
        listView = (ListView) rootView.findViewById(R.id.lst_info);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so listView already exists when populateData sets its adapter.
        askForPhoneStatePermission();
    }

    /**
     * Requests READ_PHONE_STATE, which the Utils getters need.
     */
    public void askForPhoneStatePermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 23 install-time grants apply, so the data is read directly.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                // When the user has denied the permission before, an explanation dialog is shown
                // first, and closing it triggers the request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("SIM access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("Please confirm SIM access");
                    // Dismissing with OK or with back both fire this listener, so the system
                    // request follows either way.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The fragment's own requestPermissions is used so that the result
                            // comes back to this fragment's onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
                        }
                    });
                    builder.show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            PERMISSIONS_REQUEST_READ_PHONE_STATE);
                }
            } else {
                populateData();
            }
        } else
            populateData();//pre-Marshmallow
    }

    /**
     * Builds the rows in display order. A new SimInfo is made for every row, because reusing one
     * object would make all rows show the last values.
     */
    private void populateData() {
        ArrayList<SimInfo> infoList = new ArrayList<SimInfo>();
        SimInfo conItem = new SimInfo();

        conItem.setHeader("SIM Serial Number");
        conItem.setValue(Utils.getSimSerialNumber(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM State");
        conItem.setValue(Utils.getState(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM Country ISO");
        conItem.setValue(Utils.getCountryIso(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM Operator code");
        conItem.setValue(Utils.getOperatorCode(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM Operator Name");
        conItem.setValue(Utils.getOperatorName(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM IMSI");
        conItem.setValue(Utils.getImsi(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM Voice Mail Text ID");
        conItem.setValue(Utils.getVoiceMailId(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM Voice Mail Number");
        conItem.setValue(Utils.getVoiceMailNumber(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM Device ID/IMEI");
        conItem.setValue(Utils.getDeviceIMEI(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM Phone Type");
        conItem.setValue(Utils.getPhoneType(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM Country code");
        // Makes the same call as the "SIM Country ISO" row, so both rows always show the same
        // value.
        conItem.setValue(Utils.getCountryIso(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("Country Code");
        // Unlike the SIM rows above, this row and the next come from DeviceInfoUtils.
        conItem.setValue(DeviceInfoUtils.getCountry(getActivity()));
        infoList.add(conItem);

        conItem = new SimInfo();
        conItem.setHeader("SIM Network Type");
        conItem.setValue(DeviceInfoUtils.getNetworkType(getActivity()));
        infoList.add(conItem);

        // A new adapter is built on each call, so a second grant replaces the rows rather than
        // adding to them.
        SimInfoAdapter adapter = new SimInfoAdapter(infoList, getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "granted", Toast.LENGTH_SHORT).show();
                    populateData();
                } else {
                    Toast.makeText(getActivity(), "denied", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is requested again on every resume.
        loadBannerAd();
    }

    private void loadBannerAd() {
        // getView is non-null here because onResume runs after onCreateView has returned the root
        // view.
        AdView mAdView = (AdView) getView().findViewById(R.id.ad_view);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        // With no network, no request is made and the ad view keeps the visibility set in its
        // layout.
        if (Network.isAvailable(getActivity())) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(mAdRequest);
        }
    }
}
