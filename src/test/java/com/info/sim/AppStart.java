package com.info.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.info.sim.dto.SimInfo;
import com.info.sim.stubs.SimPhonebookProvider;
import com.info.sim.utils.Constants;
import com.info.sim.view.MainActivity;
import com.sim.detailinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app in Robolectric as Android starts it, doing the host's part: a SIM in the phone,
 * the SIM phonebook stand-in with a few entries, and a user who allows each permission asked for.
 * Prints what each page lists and saves a picture of each under target/. Run with
 * {@code mvn test -Dtest=AppStart}; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = startApp("Alice", "5550100", "Bob", "5550101", "Carol", "5550102");
        // The info page asks for a permission once shown; this grants it so its list fills.
        answer(activity, true);
        show(activity, "sim_info");
        activity.findViewById(R.id.tab_sim_contacts).performClick();
        // Runs the page change that commit() posted.
        idle();
        // The contacts page makes its own request.
        answer(activity, true);
        show(activity, "sim_contacts");
    }

    /** Puts a SIM in the phone and the given name, number pairs in its phonebook, then starts. */
    public static MainActivity startApp(String... entries) {
        ShadowTelephonyManager sim = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSimSerialNumber("8991101200003204510");
        sim.setSimCountryIso("gb");
        // Differs from the SIM's "gb", so the "Country Code" row proves the network ISO is read.
        sim.setNetworkCountryIso("fr");
        sim.setNetworkOperator("20801");
        sim.setSimOperatorName("Example Mobile");
        sim.setSubscriberId("208011234567890");
        sim.setVoiceMailAlphaTag("Voicemail");
        sim.setVoiceMailNumber("+33600000000");
        sim.setDeviceId("356938035643809");
        sim.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        sim.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        SimPhonebookProvider phonebook = Robolectric.setupContentProvider(SimPhonebookProvider.class, "icc");
        // Entries go in name, number pairs; an odd count throws on the last name.
        for (int i = 0; i < entries.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put("name", entries[i]);
            values.put("number", entries[i + 1]);
            // Only query checks READ_CONTACTS, so inserting before any grant works.
            phonebook.insert(Uri.parse(Constants.SIM_CONTACTS_URI), values);
        }
        // setup() runs create, start and resume, so the first page and its request are live.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Answers the pending permission request as Android does, for a user who allows it or not. */
    public static void answer(Activity activity, boolean allow) {
        // Takes the request intent off the queue; with none pending it is null and the next line
        // throws.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granted before the result arrives, so a check made on receipt already passes.
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the page shown lists, a "header: value" line a row. */
    public static List<String> rows(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.lst_info)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            SimInfo row = (SimInfo) adapter.getItem(i);
            rows.add(row.getHeader() + ": " + row.getValue());
        }
        return rows;
    }

    private static void show(Activity activity, String page) throws Exception {
        System.out.println("== " + page);
        rows(activity).forEach(System.out::println);
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out window; a zero width or height makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/" + page + ".png")) {
            // PNG is lossless, so the quality 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
