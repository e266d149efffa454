/*
 * Lists, adds and deletes contacts stored on the SIM through the icc/adn content provider, once
 * contact permissions are granted. The permission flow starts when the activity is created. An
 * existing grant, an older platform or a later grant leads to loadContacts, which rebuilds the
 * shared contactList, sorts it and attaches a new adapter. The add and delete dialogs call back
 * into this fragment, which writes to the provider, edits contactList and notifies the adapter, so
 * those callbacks expect loadContacts to have run first. A banner ad is requested on each resume
 * when the network is available.
 */
package com.info.sim.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import com.info.sim.dto.SimContact;
import com.info.sim.utils.Constants;
import com.info.sim.utils.Network;
import com.info.sim.utils.Utils;
import com.info.sim.view.adapters.SimContactsAdapter;
import com.sim.detailinfo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows sim contact related info
 */

public class SimContactsListFragment extends Fragment implements SimContactsAdapter.ContactListener, AddContactDialog.AddContactListener, View.OnClickListener, DeleteContactDialog.DeleteContactListener {
    private ListView listView;
    private SimContactsAdapter adapter;
    /**
     * Backing list shared with the adapter. loadContacts clears and refills it in place, and the
     * add and delete callbacks edit it directly.
     */
    private ArrayList<SimContact> contactList = new ArrayList<SimContact>();
    /**
     * Request code matched in onRequestPermissionsResult to recognise the contacts request.
     */
    private static final int PERMISSIONS_REQUEST_CONTACTS = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sim_contact, null);
        listView = (ListView) rootView.findViewById(R.id.lst_info);
        FloatingActionButton addContact = (FloatingActionButton) rootView.findViewById(R.id.fab);
        addContact.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Contacts are read only after this permission flow, so without a grant the list stays
        // empty.
        askForContactPermission();
    }

    @SuppressWarnings("ResourceType")
    private void loadContacts() {
        Uri simUri = Uri.parse(Constants.SIM_CONTACTS_URI);
        ContentResolver cr = getActivity().getContentResolver();
        // Uses the default projection and no selection, so every row of the SIM phonebook comes
        // back. The columns are read by name below.
        Cursor cursorSim = cr.query(simUri, null, null, null, null);
        // Clearing before refilling keeps a repeated load from duplicating entries.
        contactList.clear();
        while (cursorSim.moveToNext()) {
            // Rows with a null or empty number are skipped.
            if (Utils.isEmpty(cursorSim.getString(cursorSim.getColumnIndex("number"))))
                continue;
            SimContact simContact = new SimContact();
            String name = cursorSim.getString(cursorSim.getColumnIndex("name"));
            // The name is set to "" when null so that later code gets a non-null header.
            if (name == null)
                name = "";
            simContact.setHeader(name);
            String number = cursorSim.getString(cursorSim.getColumnIndex("number"));
            if (number == null)
                number = "";
            simContact.setValue(number);
            // The photo is that of the phone contact with this number, if there is one.
            Cursor contact = cr.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            if (contact != null) {
                if (contact.moveToFirst())
                    simContact.setBitmap(loadContactPhoto(cr, contact.getLong(0)));
                contact.close();
            }
            contactList.add(simContact);
        }
        cursorSim.close();
        // Sorts by SimContact's own ordering before the adapter is built, so the list is not shown
        // in SIM row order.
        Collections.sort(contactList);
        // A new adapter is made on each load. It gets this fragment as its ContactListener, whose
        // onShowDialog opens the delete dialog.
        adapter = new SimContactsAdapter(contactList, getActivity(), this);
        listView.setAdapter(adapter);
    }

    /**
     * Returns null when the contact has no photo.
     */
    public static Bitmap loadContactPhoto(ContentResolver cr, long id) {
        // Builds the contact URI from the row id; for example, id 42 gives the contacts content
        // URI ending in /42.
        final Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        // This two-argument form opens the thumbnail-size photo.
        final InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
        if (input == null) {
            return null;
        }
        try {
            // decodeStream may itself return null for data it cannot decode, and that null is
            // passed to setBitmap unchanged.
            return BitmapFactory.decodeStream(input);
        } finally {
            // Closing in finally releases the stream whether decoding succeeded or threw. A
            // failure to close is ignored so that it cannot replace the decoded result.
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    loadContacts();
                }
            }
        }
    }

    /**
     * Requests WRITE_CONTACTS, and READ_CONTACTS that reading the SIM needs; a grant causes
     * loadContacts.
     */
    public void askForContactPermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install, so contacts load straight away.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("Please confirm Contacts access");
                    // The request is sent when the explanation dialog is dismissed. Closing it
                    // with OK or with back both lead to the system request.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_CONTACTS);
                        }
                    });
                    builder.show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS},
                            PERMISSIONS_REQUEST_CONTACTS);
                }
            } else {
                loadContacts();
            }
        } else
            loadContacts();//pre-Marshmallow
    }

    @Override
    public void onAddContact(SimContact contact) {
        // Writes the new entry to the SIM with the name in both the name and label fields. On
        // success the contact is added to the end of the list without re-sorting, so it stays last
        // until the next load.
        try {
            ContentValues values = new ContentValues();
            values.put("number", contact.getValue());
            values.put("type", 0);
            values.put("label", contact.getHeader());
            values.put("name", contact.getHeader());

            Uri simUri = Uri.parse(Constants.SIM_CONTACTS_URI);
            ContentResolver contentResolver = getActivity().getContentResolver();
            contentResolver.insert(simUri, values);

            // Reached only if insert did not throw, so a write that throws leaves the list
            // unchanged.
            contactList.add(contact);
            adapter.notifyDataSetChanged();
            Toast.makeText(getContext(), "Contact Added Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            System.out.println(e.getStackTrace());
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                // A new dialog is made each time, with this fragment as listener so that
                // onAddContact receives the result.
                AddContactDialog dialog = new AddContactDialog(getContext());
                dialog.setListener(this);
                dialog.show();
                break;
        }
    }

    @Override
    public void onShowDialog(SimContact simContact) {
        // Called through the adapter's callback. Confirmation comes back through onDeleteContact.
        DeleteContactDialog deleteContactDialog = new DeleteContactDialog(getContext(), simContact);
        deleteContactDialog.setListener(this);
        deleteContactDialog.show();
    }

    @Override
    public void onDeleteContact(SimContact simContact) {
        Uri simUri = Uri.parse(Constants.SIM_CONTACTS_URI);
        ContentResolver mContentResolver = getActivity().getContentResolver();

        // Re-queries the SIM so that the match is made on the number as actually stored, compared
        // case-insensitively with the contact's value.
        Cursor c = mContentResolver.query(simUri, null, null, null, null);

        try {
            if (c.moveToFirst()) {
                do {
                    String number = c.getString(c.getColumnIndex("number"));
                    // Stops at the first row whose number matches, deletes by that number and
                    // removes the contact object from the list.
                    if (!Utils.isEmpty(number) && number.equalsIgnoreCase(simContact.getValue())) {
                        mContentResolver.delete(simUri, "number='" + number + "'", null);
                        contactList.remove(simContact);
                        Toast.makeText(getActivity(), "Contact Deleted Successfully", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            System.out.println(e.getStackTrace());
            Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
        // The cursor is closed and the adapter refreshed even after a caught exception, so the
        // view shows whatever the list now holds.
        c.close();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is requested again on every resume, not only on first display.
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
