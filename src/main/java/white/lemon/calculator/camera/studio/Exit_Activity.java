/*
 * Runs an exit screen that checks connectivity on each resume and then fetches a JSON list of apps
 * from a server on a background task. It drops this app's own package from the list and shuffles
 * the entries into a random order. The task posts message 1 after a load or 99 after an exception
 * to a handler built on this activity. showApps binds a given list to the grid with an adapter and
 * click listener. Four buttons leave the app, go back to the main screen, open the store page or
 * open the policy screen.
 */
package white.lemon.calculator.camera.studio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exit_Activity extends Activity implements View.OnClickListener {

    private TextView yesButton, noButton, rateButton, privacyButton;
    /**
     * Apps parsed from the server in response order, filled by fetchApps and also published as
     * AppInfo.cachedApps.
     */
    ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    String apiUrl, responseText;
    /**
     * Holds the same entries as appList in random order, rebuilt by each background load.
     */
    ArrayList<AppInfo> shuffledApps = new ArrayList<AppInfo>();
    private TwoWayGridView appGrid;
    String ownPackageName;
    /**
     * Indices of appList already placed into shuffledApps, so each entry is taken once.
     */
    ArrayList<Integer> shuffledIndices;
    private Handler handler = new ExitHandler(this);


    /**
     * The click listener gets the same list as the adapter, so grid positions map to the same
     * entries.
     */
    final void showApps(ArrayList<AppInfo> appsList) {
        if (appsList.size() >= 0) {
            appGrid = (TwoWayGridView) findViewById(R.id.rvAppList);
            ExitAppAdapter adapter = new ExitAppAdapter(this, appsList);
            appGrid.setAdapter(adapter);
            appGrid.setOnItemClickListener(new ExitItemClickListener(this, appsList));
        }
    }

    /**
     * Needs setContentView to have run first, which onCreate ensures before calling this.
     */
    private void bindViews() {
        yesButton = (TextView) findViewById(R.id.btnYes);
        yesButton.setOnClickListener(this);
        noButton = (TextView) findViewById(R.id.btnNo);
        noButton.setOnClickListener(this);
        rateButton = (TextView) findViewById(R.id.btnRate);
        rateButton.setOnClickListener(this);
        privacyButton = (TextView) findViewById(R.id.btnPrivacy);
        privacyButton.setOnClickListener(this);
    }

    /**
     * Posts this app's package name as the form field packagename to apiUrl, then reads the
     * response's data array. It does network I/O, so it is called from LoadAppsTask off the main
     * thread. Each entry needs AppName, PkgName and AppIcon strings. A missing key ends parsing
     * with a logged JSONException, and entries added so far are kept.
     */
    private void fetchApps() {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(apiUrl);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        try {
            nameValuePairs.add(new BasicNameValuePair("packagename",
                    getApplicationContext().getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            try {
                HttpResponse response = httpclient.execute(httpPost);
                responseText = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                Log.e("Exit_Activity", "Loading the apps failed", e);
            }
            Log.i("Response : ", responseText);

            // Expects a top-level object whose data key holds the array of apps.
            JSONObject jsonObject = new JSONObject(responseText);
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject appObject = data.getJSONObject(i);
                String AppName = appObject.getString("AppName");
                String PkgName = appObject.getString("PkgName");
                String AppIcon = appObject.getString("AppIcon");
                ownPackageName = getApplicationContext().getPackageName();
                ownPackageName = ownPackageName.trim();
                if (!PkgName.equals(ownPackageName)) {
                    // skip this app's own entry
                    AppInfo appItem = new AppInfo();
                    appItem.setAppName(AppName);
                    appItem.setPkgName(PkgName);
                    appItem.setIconUrl(AppIcon);
                    appList.add(appItem);
                    // Passes the same list object each time, so cachedApps ends up referring to
                    // appList itself.
                    AppInfo.setCachedApps(appList);


                }
            }
        } catch (JSONException | IOException e) {
            Log.e("Exit_Activity", "Reading the apps failed", e);
        }

    }

    /**
     * Opens this app's store page through a market URI, and shows a toast instead of failing when
     * no activity can handle it.
     */
    public void openPlayStore() {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    public void showAlert(String msg) {
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        // Setting Dialog Title
        alertDialog.setTitle("Alert !");
        // Setting Dialog Message
        alertDialog.setMessage(msg);
        // Not cancelable, so only the OK button, handled by ExitDialogDismissListener, closes it.
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new ExitDialogDismissListener(this, alertDialog));
        alertDialog.show();
    }

    /**
     * Returns false when there is no active network; otherwise the network must report connected
     * or connecting, available and connected.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        @SuppressWarnings("deprecation") NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Each id is checked in turn. Yes runs the default back behavior and finishes, and No starts
     * Main_Activity before finishing this screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnYes) {
            super.onBackPressed();
            finish();
        }

        if (v.getId() == R.id.btnNo) {
            startActivity(new Intent(getApplicationContext(), Main_Activity.class));
            finish();
        }

        if (v.getId() == R.id.btnRate) {
            openPlayStore();
        }

        if (v.getId() == R.id.btnPrivacy) {
            startActivity(new Intent(Exit_Activity.this, PolicyActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Hides the status bar so the exit page fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        apiUrl = "https://www." + AppConfig.siteDomain + ".in/" + AppConfig.siteFolder + "/" + AppConfig.exitPageFolder + "/" + AppConfig.exitPageFile;
        if (isNetworkAvailable()) {
            // Both lists are cleared when either already holds entries.
            if (appList.size() != 0 || shuffledApps.size() != 0) {
                // Clearing keeps a previous resume's entries from being duplicated by the next
                // fetch.
                appList.clear();
                shuffledApps.clear();
            }
            // A new task is made each time, since an AsyncTask instance can run only once.
            LoadAppsTask loadAppsTask = new LoadAppsTask();
            loadAppsTask.execute();
        } else {
            // No fetch starts while offline.
            showAlert("Please Connect Internet !!!!");
        }
    }

    /**
     * Loads and shuffles the list off the main thread and reports through handler messages,
     * leaving onPostExecute and onPreExecute with only default behavior.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                fetchApps();
                if (appList.size() > 0) {
                    Random rand = new Random();

                    // New lists are created rather than cleared, each sized for every entry.
                    shuffledApps = new ArrayList<AppInfo>(appList.size());
                    shuffledIndices = new ArrayList<Integer>(appList.size());
                    int shuffledIndex = 0;

                    // Draws random indices until each of the n indices has been taken once, and i
                    // advances only on an unused index. E.g. with 3 apps, draws 2, 2, 0, 1 give
                    // the order 2, 0, 1, with the repeated 2 skipped.
                    for (int i = 0; i < appList.size();) {
                        shuffledIndex = rand.nextInt(appList.size());

                        if (shuffledIndices.contains(shuffledIndex)) {
                            shuffledIndices.contains(shuffledIndex);
                        } else {
                            shuffledIndices.add(shuffledIndex);
                            shuffledApps.add(appList.get(shuffledIndex));
                            i++;
                        }
                    }
                }

                // Sent even when no apps were found, so the receiver must handle an empty list.
                handler.sendMessage(handler.obtainMessage(1));
            } catch (Exception ex) {
                // Any exception from fetching or shuffling is reported as message 99.
                handler.sendMessage(handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
