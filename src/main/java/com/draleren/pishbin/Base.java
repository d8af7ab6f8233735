/*
 * Main activity that builds a paged, right-to-left drawer interface and connects it to the store's
 * in-app billing and update-check services. onCreate records the screen size in the "Prefs"
 * preferences, binds the update service and then calls setupViews. setupViews binds billing, picks
 * the starting page from first-run, launch-intent and expiry state, and builds the drawer. A
 * purchase is queued by writing a product ID under "CheckSale": launchPendingPurchase consumes it
 * and starts the buy flow with a fresh nonce, and onActivityResult checks the returned payload
 * against that nonce. refreshPurchases then writes the owned flags SU1 to SU4, which also decide
 * whether banner ads are shown.
 */
package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.farsitel.bazaar.IUpdateCheckService;
import com.android.vending.billing.IInAppBillingService;
import com.draleren.SweetAlert.SweetAlertDialog;
import com.draleren.materialmenu.MaterialMenuView;
import com.draleren.viewpagerindicator.IndicatorStyle;
import com.draleren.viewpagerindicator.TitlePageIndicator;

import ir.adad.client.Adad;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Base extends SherlockFragmentActivity {


    /**
     * Backing store for the private "Prefs" file. onCreate, setupViews and bindUpdateService each
     * reassign it to that same file, and each time they recreate prefsEditor from it so the two
     * stay paired.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    /**
     * Static, so other classes can reach the pager; each setupViews run replaces it with the view
     * from the current layout.
     */
    public static DralerenPager pager;
    PagerAdapter pagerAdapter;
    TitlePageIndicator pageIndicator;
    private Context appContext;

    boolean active;

    /**
     * Drawer labels and their icons, matched by index; both hold 12 entries, and selectItem
     * switches on these same positions.
     */
    String[] menuItems;
    int[] menuIcons;

    DrawerLayout drawerLayout;
    ListView drawerList;

    Typeface regularFont;
    Typeface boldFont;
    RelativeLayout topLayout;
    IUpdateCheckService updateCheckService;
    AppCardAdapter menuAdapter;
    ActionBarDrawerToggle drawerToggle;


    ///////////////////////////////////Inapp Billing///////////////////////////////////////


    // Boolean to see if we have binded to the billing service
    boolean billingBound;

    // SKU of the pending purchase
    String pendingSku;

    // The service connection
    private ServiceConnection billingConnection = new BillingServiceConnection(this);

    /**
     * Remote billing interface, not assigned in this class; refreshPurchases returns early while
     * it is null.
     */
    IInAppBillingService billingService;

    /**
     * Nonce sent as the developer payload with the last buy intent. onActivityResult accepts a
     * purchase only when its payload equals this value, so it must not change between launching
     * the flow and receiving the result.
     */
    String payloadNonce = "";
    /**
     * Source of the product IDs pishBinId1 to pishBinId5 that billing results are compared
     * against.
     */
    PishBinApplication skus = new PishBinApplication();
    /**
     * Handler on the thread that creates the activity, used by launchPendingPurchase to post
     * checkSaleRunnable.
     */
    Handler handler = new Handler();
    Runnable idleRunnable = new InAppDetailsLoader(this);
    Runnable checkSaleRunnable = new RefreshTask(this);
    Runnable tokenRunnable = new ConsumeTask(this);
    /**
     * Token of the last purchase that passed the nonce check; it is stored before tokenRunnable is
     * started on a new thread.
     */
    String purchaseToken;


    /**
     * Handles a drawer tap by position. Positions 2 and 3 open the forecast dialog with 5 or 10.
     * Positions 5 and 8 open the store, falling back to a web address when that fails. Position 6
     * jumps to the Rahnama page, 7 shares this app's package file, and 10 and 11 open a link and
     * an email draft. Positions 0, 1, 4 and 9 match no case and leave the drawer as it is. Any
     * other position commits the transaction, checks the row and closes the drawer.
     */
    final void selectItem(int position) {


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (position) {

            case 2:
                showForecastDialog(5);
                break;

            case 3:
                showForecastDialog(10);
                break;

            //Store
            case 5:
                // startActivity throws when no installed app accepts an intent aimed at the store
                // package, and that exception sends control to the web fallback below.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("bazaar://collection?slug=by_author&aid=dev00001"));
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://cafebazaar.ir/developer/dev00001"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                break;

            //Rahnama
            case 6:

                // Pages are counted from the end. With a count of N this selects page N-5, the
                // same page first-run setup shows; for N = 10 that is page 5.
                pageIndicator.setCurrentItem(pagerAdapter.getCount() - 5);

                break;


            //Share
            case 7:

                // Scans all installed packages for this app's own entry so that its installed file
                // path (sourceDir) can be attached as the share stream.
                List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(
                        PackageManager.GET_PERMISSIONS);
                PackageInfo sharedPackage = null;
                int i = 0;
                for (i = 0; i < installedPackages.size(); i++) {
                    if (installedPackages.get(i).packageName.equals(getPackageName())) {
                        break;
                    }
                }
                // Fall back to the first package when this one was not found
                if (i >= installedPackages.size()) {
                    i = 0;
                }
                sharedPackage = installedPackages.get(i);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/*");
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(sharedPackage.applicationInfo.sourceDir)));
                startActivity(Intent.createChooser(share, getString(R.string.Ofr)));
                break;


            //Rate
            case 8:
                try {

                    // Sends an edit intent carrying this package's details URI to the store
                    // package; any exception falls back to viewing the web details URL.
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("bazaar://details?id=" + getApplicationContext().getPackageName()));
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/?id=" + getApplicationContext().getPackageName())));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }


                break;

            //Telegram
            case 10:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://telegram.me/joinchat/INVITE_CODE"));
                startActivity(intent);
                break;


            //Email
            case 11:

                // ACTION_SENDTO with a mailto URI is answered only by email apps. setData runs
                // after setType, and Intent.setData clears the type, so the intent is matched by
                // its URI alone.
                Intent mEmail = new Intent(Intent.ACTION_SENDTO);
                mEmail.setType("text/plain");
                mEmail.putExtra(Intent.EXTRA_SUBJECT, "HavaShenasi");
                mEmail.putExtra(Intent.EXTRA_TEXT, "");
                mEmail.setData(Uri.parse("mailto:contact@developer.example"));
                mEmail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mEmail);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;


        }

        // The positions listed here reach no case above, so only positions that did act are
        // checked in the list and close the drawer.
        if (position == 0 || position == 1 || position == 4 || position == 9) {

        } else {

            ft.commit();
            drawerList.setItemChecked(position, true);
            drawerLayout.closeDrawer(drawerList);

        }
    }

    /**
     * Error-style dialog whose content ForecastDialogShowListener fills using the given count;
     * PagerDismissListener receives its dismissal.
     */
    private void showForecastDialog(int which) {

        SweetAlertDialog sDialog = new SweetAlertDialog(Base.this, SweetAlertDialog.ERROR_TYPE);
        sDialog.setOnShowListener(new ForecastDialogShowListener(this, which, sDialog));
        sDialog.setOnDismissListener(new PagerDismissListener(this));
        sDialog.show();
    }

    /**
     * Runs once from onCreate, after setContentView and after DisplayW has been stored, because it
     * looks up views and sizes text from that stored width.
     */
    @SuppressLint("NewApi")
    private void setupViews() {


        prefs = this.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/irs.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/irsbold.ttf");
        prefsEditor = prefs.edit();

        //STATUS BAR COLOR (LOLLIPOP)
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor, setNavigationBarColor and setTaskDescription exist only from API
            // 21, which is why this block is version-checked and the method suppresses NewApi.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.Tab));
            window.setNavigationBarColor(getResources().getColor(R.color.Tab));
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                    getResources().getColor(R.color.Tab)));
        }

        ///////////////////////////////////Inapp Billing///////////////////////////////////////


        appContext = getApplicationContext();





        //////////////////////BindInAppService//////////////////////////
        Intent serviceIntent = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
        serviceIntent.setPackage("com.farsitel.bazaar");
        // billingBound records only whether binding could start; the connection itself arrives
        // later, and refreshPurchases checks both this flag and billingService.
        billingBound = bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
        // Launches any purchase queued under "CheckSale", and in every case schedules
        // checkSaleRunnable.
        launchPendingPurchase();

        //////////////////////UpdateTime////////////////////////////
        showUpdateDialog();
        new PollTimer(this, 60000L, 1000L).start();





        //////////////////////////////GUI////////////////////////////////
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pager = (DralerenPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        pageIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(pager);
        // The default page is the last one, N-1. Later steps can override it in this order:
        // first-run guide, launch-intent GoTo, then expiry. The last step that applies wins.
        pageIndicator.setCurrentItem(pagerAdapter.getCount() - 1);

        pageIndicator.setFooterIndicatorStyle(IndicatorStyle.Triangle);



        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/irsbold.ttf");
        pageIndicator.setTypeface(font);
        // The text size scales with the stored screen width as 0.3 × width / 8. A width of 1080 px
        // gives 40.5; the default of 10 would give 0.375.
        pageIndicator.setTextSize((float) (0.30000000000000004 * prefs.getInt("DisplayW", 10) / 8.0));

        //Display Rahnama on first use
        if (prefs.getInt("Rahnama", 0) == 0) {

            pageIndicator.setCurrentItem(pagerAdapter.getCount() - 5);

            // First run resets all four SU flags to 0, so features come back only once
            // refreshPurchases finds them owned.
            AppUtils.putSecureInt(Base.this, "SU1", 0);
            AppUtils.putSecureInt(Base.this, "SU2", 0);
            AppUtils.putSecureInt(Base.this, "SU3", 0);
            AppUtils.putSecureInt(Base.this, "SU4", 0);

            // Storing 1 under Rahnama keeps this first-run block from running on later launches.
            prefsEditor.putInt("Rahnama", 1);
            prefsEditor.commit();
        }





        // Jump to the page requested by the launching intent
        Bundle Extras = getIntent().getExtras();

        // GoTo arrives as a string extra with "0" as its default and is parsed to an int; only the
        // values 8 and 9 change the page.
        int goTo = 0;
        if (Extras != null) {
            String goToValue = "0";
            try {

                goToValue = Extras.getString("GoTo", goToValue);

            } catch (Exception E) {
            }

            goTo = Integer.parseInt(goToValue);
            switch (goTo) {
                case 8:


                    pageIndicator.setCurrentItem(pagerAdapter.getCount() - 8);

                    break;

                // GoTo 9 opens page N-9 and queues product pishBinId3 under "CheckSale", which
                // launchPendingPurchase reads and then clears.
                case 9:


                    pageIndicator.setCurrentItem(pagerAdapter.getCount() - 9);
                    prefsEditor.putString("CheckSale", skus.pishBinId3);
                    prefsEditor.commit();


                    break;


            }
        }


        // Expiry moves to page N-7, but only when the activity was started without extras, so a
        // launch that carries GoTo is not overridden.
        boolean x = AppUtils.isExpired(this);

        if (Extras == null && x) {

            pageIndicator.setCurrentItem(pagerAdapter.getCount() - 7);

        }


        pageIndicator.setOnPageChangeListener(new PagerChangeListener(this));

        // Drawer items and respective icons
        menuItems = getResources().getStringArray(R.array.Menu_Item);
        // Copies the first 12 resource entries so the label count matches menuIcons. The resource
        // array must hold at least 12 items or this throws ArrayIndexOutOfBoundsException.
        menuItems = new String[]{menuItems[0], menuItems[1], menuItems[2], menuItems[3],
                menuItems[4], menuItems[5], menuItems[6], menuItems[7], menuItems[8], menuItems[9], menuItems[10], menuItems[11]};

        // One icon per drawer row, at the same index as its label in menuItems.
        menuIcons = new int[]{R.drawable.ic_javvi, R.drawable.ic_javvi, R.drawable.ic_javvi,
                R.drawable.ic_javvi, R.drawable.ic_javvi, R.drawable.ic_bazaar,
                R.drawable.ic_offline, R.drawable.ic_share, R.drawable.ic_rate, R.drawable.ic_rate, R.drawable.ic_telegram,
                R.drawable.ic_email};

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);


        //Initializing the custom adapter and adding it to the list
        menuAdapter = new AppCardAdapter(this,
                menuItems, menuIcons);
        drawerList.setAdapter(menuAdapter);

        drawerList.setOnItemClickListener(new MenuItemClickListener(this));


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int Displayw = metrics.widthPixels;

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerList.getLayoutParams();
        // The drawer panel takes 82% of the screen width, truncated to whole pixels; 1080 px gives
        // 885 px.
        params.width = (int) (.82 * Displayw);
        drawerList.setLayoutParams(params);


        MaterialMenuView menuButton = (MaterialMenuView) findViewById(R.id.material_menu_button);
        menuButton.setRTLEnabled(true);
        topLayout = (RelativeLayout) findViewById(R.id.RLTP);


        // The toggle is also installed as the drawer listener and is given menuButton.
        // onPostCreate and onConfigurationChanged forward to it, so it must exist before
        // onPostCreate runs.
        drawerToggle = new DrawerToggle(this, Base.this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open,

                R.string.drawer_close, menuButton);


        drawerLayout.setDrawerListener(drawerToggle);
        menuButton.setOnClickListener(new MenuClickListener(this));


    }

    /**
     * Connection to the update-check service. bindUpdateService creates it and unbindUpdateService
     * clears it, so unbinding expects a prior bind.
     */
    UpdateServiceConnection updateConnection;

    /**
     * Called first in onCreate, before super.onCreate and setupViews, which is why it loads prefs
     * and the editor itself. The bind result is only logged.
     */
    private void bindUpdateService() {
        prefs = this.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Log.i("UpdateCheckMemory", "initService()");
        updateConnection = new UpdateServiceConnection(this);
        Intent i = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        i.setPackage("com.farsitel.bazaar");
        boolean ret = bindService(i, updateConnection, Context.BIND_AUTO_CREATE);
        Log.e("UpdateCheckMemory", "initService() bound value: " + ret);
    }

    /**
     * Must follow bindUpdateService; it drops the reference once the service is unbound.
     */
    private void unbindUpdateService() {
        unbindService(updateConnection);
        updateConnection = null;
        Log.d("UpdateCheckMemory", "releaseService(): unbound.");
    }

    /**
     * Order matters here: screen height and width are written to prefs before setupViews, which
     * reads DisplayW to size the indicator text. Hide is reset to 0 on every creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        bindUpdateService();
        super.onCreate(savedInstanceState);
        // Initializes the ad library with the application context before refreshPurchases may call
        // disableBannerAds.
        Adad.initialize(getApplicationContext());
        setContentView(R.layout.base);
        this.prefs = this.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("Hide", 0);
        prefsEditor.commit();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int Displayh = metrics.heightPixels;
        prefsEditor.putInt("DisplayH", Displayh);
        prefsEditor.commit();
        int Displayw = metrics.widthPixels;
        prefsEditor.putInt("DisplayW", Displayw);
        prefsEditor.commit();

        setupViews();
    }

    // Unbind the update service when the activity is destroyed
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindUpdateService();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restore makes the toggle reflect whether the drawer is currently
        // open.
        drawerToggle.syncState();
    }

    /**
     * Sends the user to the launcher instead of finishing the activity; onBackPressed uses it.
     */
    public void goHome() {
        Intent it = new Intent(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_HOME);
        startActivity(it);
    }

    /**
     * Shows a dialog whose content SaleSuccessShowListener fills for product number 1 to 5, as
     * chosen in onActivityResult.
     */
    public void showPurchaseDialog(int which) {
        SweetAlertDialog sDialog = new SweetAlertDialog(Base.this, 4);

        sDialog
                .setOnShowListener(new SaleSuccessShowListener(this, which, sDialog));

        sDialog.show();

    }

    /**
     * Brings the SU1 to SU4 flags in line with what the billing service reports as owned. A stored
     * SU1 or SU4 turns banner ads off even before the service is queried, so ads stay off without
     * a connection. The single | evaluates both reads. This method only ever sets flags to 1 and
     * never clears them.
     */
    public void refreshPurchases() {

        if (AppUtils.readSecureInt(appContext, "SU1") == 1 | AppUtils.readSecureInt(appContext, "SU4") == 1) {

            Adad.disableBannerAds();


        }


        if (!billingBound || billingService == null) return;

        // Data to be returned
        Bundle ownedItems;

        try {
            // Get the data from Bazaar
            ownedItems = billingService.getPurchases(3, getPackageName(), "inapp", null);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            return;
        }

        // Response code 0 means success; any other code leaves all flags as they were.
        int response = ownedItems.getInt("RESPONSE_CODE");
        if (response == 0) {
            // Get the item IDs that the user owns
            ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
            String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

            // Ownership is tested by searching for each product ID in the list's string form, such
            // as "[x, y]".
            if (ownedSkus.toString().contains(skus.pishBinId1)) {

                AppUtils.putSecureInt(appContext, "SU1", 1);


                Adad.disableBannerAds();

            }

            // Only SU1 and SU4 also disable banner ads; SU2 and SU3 just set their flags.
            if (ownedSkus.toString().contains(skus.pishBinId2)) {

                AppUtils.putSecureInt(appContext, "SU2", 1);

            }

            if (ownedSkus.toString().contains(skus.pishBinId3)) {

                AppUtils.putSecureInt(appContext, "SU3", 1);

            }

            if (ownedSkus.toString().contains(skus.pishBinId4)) {

                AppUtils.putSecureInt(appContext, "SU4", 1);

                Adad.disableBannerAds();
            }


        }


    }

    //Launch pending purchase
    public void launchPendingPurchase() {
        //Entering this if statement when a pending purchase item could be detected in the prefs
        if (prefs.getString("CheckSale", "").length() > 0) {

            if (pager.getCurrentItem() != 0) {

                pageIndicator.setCurrentItem(pagerAdapter.getCount() - 9);
            }

            // Save the pending SKU in a variable
            pendingSku = prefs.getString("CheckSale", "");

            // The queued product is cleared right away, so each queued purchase is launched once,
            // whatever the buy flow's outcome.
            prefsEditor.putString("CheckSale", "");
            prefsEditor.commit();

            // Generate payload to be used
            payloadNonce = generatePayload();


            // Launch PurchaseFlow window
            Bundle buyIntentBundle = null;

            // Asks for a version 3 in-app buy intent that carries the fresh nonce as its developer
            // payload.
            try {
                // Getting the buy intent for purchasing
                buyIntentBundle = billingService.getBuyIntent(3, getPackageName(),
                        pendingSku, "inapp", payloadNonce);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }

            // Getting the intent object from the returned Bundle
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            // Launching intent
            try {
                // Request code 1001 is the code onActivityResult handles. The three zeros are the
                // flags mask, flags values and extra flags, so no flags are changed.
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0));
            } catch (Exception e) {
            }

        }
        // Post the check-sale runnable
        handler.postDelayed(checkSaleRunnable, 100);
    }

    // Generate an autogenerated payload to be used when purchasing an item
    public String generatePayload() {
        // Draws from the 94 printable ASCII characters 33 ('!') through 126 ('~'). The length
        // comes from nextInt(40), so it runs from 0 to 39 characters and changes with each
        // purchase.
        Random random = new SecureRandom();
        String possibleChars = "";

        for (int i = 33; i < 127; i++)
            possibleChars += Character.toString((char) i);

        String payload = "";
        int count = random.nextInt(40);
        for (int i = 1; i <= count; i++)
            payload += Character.toString(possibleChars.charAt(random.nextInt(possibleChars.length())));


        return payload;
    }


    //Update Dialog
    public void showUpdateDialog() {

        // The dialog is built on every call but shown only when CheckUpdate is 1 and
        // NewVersionCode exceeds CurrentVersionCode. With all three keys absent the defaults
        // compare 1 to 1, so it stays hidden; with New 12 and Current 10 it shows.
        SweetAlertDialog sDialog = new SweetAlertDialog(Base.this, 4);
        sDialog.setCustomImage(R.drawable.ic_launcher);
        sDialog.setOnShowListener(new UpdateDialogShowListener(this, sDialog));

        if (prefs.getInt("CheckUpdate", 1) == 1 && (prefs.getInt("NewVersionCode", 1) > prefs.getInt("CurrentVersionCode", 1))) {

            sDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the buy flow's request code 1001 is handled here. On cancellation or a non-zero
        // RESPONSE_CODE (a missing code defaults to 1) it returns without calling super; other
        // request codes go straight to super.
        if (requestCode == 1001) {

            // Checking if the payment was successful or not
            if (resultCode == RESULT_OK) {

                if (data.getIntExtra("RESPONSE_CODE", 1) == 0) {

                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String billingSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    String purchaseOrderId;
                    String purchaseToken;
                    String purchasePayload;
                    String purchasePackageName;
                    String purchaseState;
                    String purchaseTime;
                    String purchaseItem;


                    // Try to get the values from JSON object and throw exception in case of an error
                    try {
                        // Every field is read with getString, which throws JSONException when a
                        // key is missing, so an incomplete record only shows the toast and grants
                        // nothing.
                        JSONObject purchaseJsonObject = new JSONObject(purchaseData);

                        purchaseOrderId = purchaseJsonObject.getString("orderId");
                        purchaseToken = purchaseJsonObject.getString("purchaseToken");
                        purchasePayload = purchaseJsonObject.getString("developerPayload");
                        purchasePackageName = purchaseJsonObject.getString("packageName");
                        purchaseState = purchaseJsonObject.getString("purchaseState");
                        purchaseTime = purchaseJsonObject.getString("purchaseTime");
                        purchaseItem = purchaseJsonObject.getString("productId");

                        // A purchase is accepted only when its developer payload equals the nonce
                        // from launchPendingPurchase; a mismatch is dropped without notice.
                        if (purchasePayload.equals(payloadNonce)) {

                            // The field is assigned before tokenRunnable starts so that the new
                            // thread can read this token.
                            this.purchaseToken = purchaseToken;

                            // Only pishBinId5 starts tokenRunnable, on its own thread, which keeps
                            // that work off the main thread.
                            if (purchaseItem.equals(skus.pishBinId5)) {

                                new Thread(tokenRunnable).start();

                            }


                            // Refreshes the SU flags before the success dialog is shown for the
                            // purchased product.
                            refreshPurchases();

                            if (purchaseItem.equals(skus.pishBinId1)) {
                                showPurchaseDialog(1);
                            } else if (purchaseItem.equals(skus.pishBinId2)) {
                                showPurchaseDialog(2);
                            } else if (purchaseItem.equals(skus.pishBinId3)) {
                                showPurchaseDialog(3);
                            } else if (purchaseItem.equals(skus.pishBinId4)) {
                                showPurchaseDialog(4);
                            } else if (purchaseItem.equals(skus.pishBinId5)) {
                                showPurchaseDialog(5);
                            }

                        }

                    } catch (JSONException e) {
                        // Print errors
                        Toast.makeText(Base.this,
                                "Failed to parse purchase data.", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                } else {
                    return;
                }
            } else {
                return;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);

    }


    @Override
    public void onBackPressed() {
        SharedPreferences preferences = getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        // Rate defaults to 1, so the exit-dialog path runs unless a different value has been
        // stored.
        if (preferences.getInt("Rate", 1) == 1) {
            ConnectivityManager connection_manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo[] networkinfo = connection_manager.getAllNetworkInfo();

            boolean Connected = false;

            // The device counts as connected if any network reports CONNECTED.
            for (int i = 0; i < networkinfo.length; i++) {
                if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    Connected = true;
                }
            }

            Random r = new Random();
            int chance = r.nextInt(100);

            // With a connection, chance 0 to 50 (51 of 100 values) gives type 1 and 51 to 99 gives
            // type 2. Offline gives type 3 unless the pager is on page 3, where the type stays 0.
            // For example, offline on page 3 goes straight home with no dialog.
            int dialogtype = 0;

            if (Connected && chance <= 50) {
                dialogtype = 1;
            }
            if (Connected && chance > 50) {
                dialogtype = 2;
            } else if (!Connected && pager.getCurrentItem() != 3) {
                dialogtype = 3;
            }

            SweetAlertDialog sDialog = new SweetAlertDialog(Base.this, 4);
            sDialog
                    .setOnShowListener(new ExitDialogShowListener(this, dialogtype, sDialog));


            // Back never reaches super here, so the activity is not finished; it either shows the
            // dialog or moves to the launcher.
            if (dialogtype == 0) {
                goHome();
            } else {
                sDialog.show();

            }
        } else {
            goHome();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("BUGFIX", "BUGFIX");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Title changes are ignored
    }


    /**
     * The home item opens or closes the drawer depending on its current state; every item is still
     * passed to super.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(drawerList)) {
                drawerLayout.closeDrawer(drawerList);
            } else {
                drawerLayout.openDrawer(drawerList);
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
