/*
 * Robolectric tests that start the app through AppStart with a ready SIM and phonebook entries,
 * then answer the permission prompts. They check what each page lists, what the add and delete
 * dialogs write to the SIM phonebook, and when calling and the ad act. Most tests follow one
 * order: start the app, answer the SIM info page's request, tap the contacts tab, idle the main
 * looper, then answer the contacts page's request. openContacts bundles that order. The list is
 * read back through its adapter, and the phonebook through a direct content query.
 */
package com.info.sim;

import static com.info.sim.AppStart.answer;
import static com.info.sim.AppStart.idle;
import static com.info.sim.AppStart.rows;
import static com.info.sim.AppStart.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.info.sim.dto.SimContact;
import com.info.sim.utils.Constants;
import com.info.sim.utils.DeviceInfoUtils;
import com.info.sim.view.MainActivity;
import com.info.sim.view.SimContactsListFragment;
import com.info.sim.view.SimInfoListFragment;
import com.sim.detailinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimAppTest {

    @Test
    public void startOpensOnSimInfoAndSwitchesPages() {
        // With no entries given and no permission answered, only the fragment swapping is checked.
        MainActivity activity = startApp();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.page) instanceof SimInfoListFragment);
        activity.findViewById(R.id.tab_sim_contacts).performClick();
        // The tap only commits the transaction. The new fragment is in place after the main looper
        // idles, and before that the old page would still be found.
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.page) instanceof SimContactsListFragment);
        activity.findViewById(R.id.tab_sim_info).performClick();
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.page) instanceof SimInfoListFragment);
    }

    @Test
    public void simInfoListsTheSimOnceGranted() {
        MainActivity activity = startApp();
        // The SIM info page asks for a permission as soon as it starts, and its list fills only
        // after the permission is granted.
        answer(activity, true);
        List<String> rows = rows(activity);
        // The checked indexes follow the order in which the page adds its rows. Index 0 is the
        // serial, 1 the state, 9 the phone type, 11 the country and 12 the network type.
        assertEquals(13, rows.size());
        assertEquals("SIM Serial Number: 8991101200003204510", rows.get(0));
        assertEquals("SIM State: READY", rows.get(1));
        assertEquals("SIM Phone Type: GSM", rows.get(9));
        // startApp sets the network country to "fr" and the SIM country to "gb". The row shows the
        // network's value, as getCountry reads it.
        assertEquals("Country Code: fr", rows.get(11));
        // startApp sets NETWORK_TYPE_LTE, and getNetworkType maps that to "4G".
        assertEquals("SIM Network Type: 4G", rows.get(12));
    }

    @Test
    public void simInfoDenialShowsDeniedAndListsNothing() {
        MainActivity activity = startApp();
        answer(activity, false);
        assertEquals("denied", ShadowToast.getTextOfLatestToast());
        // After a denial the list gets no adapter at all, rather than an empty one.
        assertNull(list(activity).getAdapter());
    }

    @Test
    public void networkTypeLabels() {
        Context context = RuntimeEnvironment.getApplication();
        // The array holds one type from each group in getNetworkType, plus UNKNOWN, which no case
        // of the switch lists.
        int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR,
                TelephonyManager.NETWORK_TYPE_UNKNOWN};
        List<String> labels = new ArrayList<>();
        for (int type : types) {
            // The same TelephonyManager shadow is changed for each type. getNetworkType reads it
            // fresh on every call.
            shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkType(type);
            labels.add(DeviceInfoUtils.getNetworkType(context));
        }
        // UNKNOWN matches no case, so the result stays the empty string.
        assertEquals(Arrays.asList("2G", "3G", "4G", "5G", ""), labels);
    }

    @Test
    public void pageShowsRationaleBeforeAsking() {
        MainActivity activity = startApp("Alice", "5550100");
        answer(activity, true);
        // With the rationale flag set for WRITE_CONTACTS, the contacts page first shows an
        // explanation dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS, true);
        activity.findViewById(R.id.tab_sim_contacts).performClick();
        idle();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        // While the explanation is showing, no permission request has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Dismissing the explanation is what sends the request. The check that follows reads the
        // first permission name in that request.
        rationale.dismiss();
        idle();
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(activity).peekNextStartedActivity()
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        answer(activity, true);
        // Once the request is granted, the single phonebook entry is listed.
        assertEquals(Arrays.asList("Alice: 5550100"), rows(activity));
    }

    @Test
    public void simContactsListsNumberedEntriesByNameWithThePhoneContactsPhoto() {
        // The entries are inserted out of name order. Bob has an empty number and Dan a null one,
        // and both are expected to be left out of the list.
        MainActivity activity = startApp("Carol", "5550102", "Alice", "5550100", "Bob", "", "Dan", null);
        answer(activity, true);
        ShadowContentResolver contacts = shadowOf(activity.getContentResolver());
        RoboCursor alice = new RoboCursor();
        alice.setResults(new Object[][]{{7L}});
        // The phone lookup for 5550100 returns contact id 7, and the photo for contact 7 is
        // registered below. No lookup is registered for Carol's number, so she gets no photo.
        contacts.setCursor(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "5550100"), alice);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 1x1 PNG stands as the stored photo bytes.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        RoboCursor photo = new RoboCursor();
        photo.setResults(new Object[][]{{png.toByteArray()}});
        contacts.setCursor(Uri.parse("content://com.android.contacts/contacts/7/photo"), photo);
        activity.findViewById(R.id.tab_sim_contacts).performClick();
        idle();
        answer(activity, true);
        // Alice comes before Carol even though Carol was inserted first. The list is in name
        // order, matching SimContact.compareTo.
        assertEquals(Arrays.asList("Alice: 5550100", "Carol: 5550102"), rows(activity));
        // After sorting, item 0 is Alice, the only contact with a photo.
        assertNotNull(((SimContact) list(activity).getAdapter().getItem(0)).getBitmap());
        assertNull(((SimContact) list(activity).getAdapter().getItem(1)).getBitmap());
    }

    @Test
    public void addContactRefusesEmptyFieldsThenWritesTheEntry() {
        MainActivity activity = openContacts("Bob", "5550101");
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With both fields empty, the name check is reported first.
        dialog.findViewById(R.id.add).performClick();
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.name)).setText("Alice");
        dialog.findViewById(R.id.add).performClick();
        assertEquals("Number cannot be empty", ShadowToast.getTextOfLatestToast());
        // A refused add keeps the dialog open and writes nothing to the phonebook.
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Bob: 5550101"), sim(activity));

        ((EditText) dialog.findViewById(R.id.number)).setText("5550100");
        dialog.findViewById(R.id.add).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Contact Added Successfully", ShadowToast.getTextOfLatestToast());
        // The new entry comes after Bob in the phonebook, and the list expects the same order
        // rather than name order.
        assertEquals(Arrays.asList("Bob: 5550101", "Alice: 5550100"), sim(activity));
        assertEquals(Arrays.asList("Bob: 5550101", "Alice: 5550100"), rows(activity));
    }

    @Test
    public void deleteContactRemovesOnlyAConfirmedEntry() {
        MainActivity activity = openContacts("Alice", "5550100", "Bob", "5550101");
        // Row 0 is Alice. Cancelling the dialog must leave both the phonebook and the list
        // unchanged.
        tapRowIcon(activity, 0, R.id.delete_contact);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(Arrays.asList("Alice: 5550100", "Bob: 5550101"), sim(activity));
        assertEquals(2, list(activity).getAdapter().getCount());

        tapRowIcon(activity, 0, R.id.delete_contact);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Contact Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // Only the confirmed entry is gone, both from the phonebook and from the list.
        assertEquals(Arrays.asList("Bob: 5550101"), sim(activity));
        assertEquals(Arrays.asList("Bob: 5550101"), rows(activity));
    }

    @Test
    public void callContactCallsOnlyWithCallPermission() {
        MainActivity activity = openContacts("Alice", "5550100");
        // While the rationale flag is set, a tap only shows a toast and starts nothing.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        tapRowIcon(activity, 0, R.id.phone_call);
        assertEquals("Granting permission is necessary!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        // Without the rationale flag, the same tap sends the request. It is recorded both as the
        // last requested permission and as the next started activity.
        tapRowIcon(activity, 0, R.id.phone_call);
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).peekNextStartedActivity().getAction());

        answer(activity, true);
        // Once granted, a second tap places the call, as callPhone expects.
        tapRowIcon(activity, 0, R.id.phone_call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call's data is "tel:" followed by the row's number.
        assertEquals("tel:5550100", call.getDataString());
    }

    @Test
    public void adShowsOnlyWithNetwork() {
        MainActivity activity = startApp();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        // With no active network, Network.isAvailable returns false. The check runs again when the
        // contacts page is shown, and that hides the ad.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tab_sim_contacts).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
    }

    /**
     * Both pages ask on start, so each needs its own answer. The looper idle between them lets the
     * contacts fragment start and make its request.
     */
    private static MainActivity openContacts(String... entries) {
        MainActivity activity = startApp(entries);
        answer(activity, true);
        activity.findViewById(R.id.tab_sim_contacts).performClick();
        idle();
        answer(activity, true);
        return activity;
    }

    private static ListView list(MainActivity activity) {
        // Both pages use the same list id, lst_info.
        return activity.findViewById(R.id.lst_info);
    }

    /**
     * Reads the phonebook straight through the resolver, independent of the list. The query needs
     * READ_CONTACTS, which the earlier answers grant.
     */
    private static List<String> sim(MainActivity activity) {
        List<String> entries = new ArrayList<>();
        try (Cursor cursor = activity.getContentResolver().query(
                Uri.parse(Constants.SIM_CONTACTS_URI), null, null, null, null)) {
            while (cursor.moveToNext()) {
                entries.add(cursor.getString(cursor.getColumnIndex("name")) + ": "
                        + cursor.getString(cursor.getColumnIndex("number")));
            }
        }
        return entries;
    }

    private static void tapRowIcon(MainActivity activity, int position, int icon) {
        ListView list = list(activity);
        // A null convertView makes the adapter inflate a new row bound to this position, so its
        // listener is reached without the row being on screen. The idle lets the resulting dialog
        // or request run.
        list.getAdapter().getView(position, null, list).findViewById(icon).performClick();
        idle();
    }
}
