/*
 * Hosts the file chooser screen: a path title, a list of directory entries loaded by FileLoader,
 * and cancel and confirm buttons that report a result to the host activity. onCreateView builds
 * the views. onActivityCreated then reads the selection mode and item type from the activity's
 * intent, picks the matching check listener and acceptor, restores the current directory and
 * starts loader 88. Navigation goes through navigateTo, which clears checks, hides confirm and
 * restarts that loader; onCreateLoader shows the loading child of the switcher, and onLoadFinished
 * brings the list back. The listeners in this package read and change the package-private fields
 * directly.
 */
package com.draleren.filechooser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.draleren.pishbin.R;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class FilePickerFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * These defaults apply when the intent carries no extra for them.
     */
    ItemType itemType = ItemType.FILE;
    SelectionMode selectionMode = SelectionMode.SINGLE_ITEM;
    /**
     * rootDir is the parent of the external storage directory; at that level the list shows
     * storage roots instead of a directory listing.
     */
    File rootDir;
    /**
     * Saved in onSaveInstanceState and restored in onActivityCreated.
     */
    File currentDir;
    FileListAdapter adapter;
    Button confirmButton;
    /**
     * Hides files whose names start with a dot
     */
    private FileFilter filter = new HiddenFileFilter();
    SharedPreferences prefs;
    Typeface boldFont;
    Typeface regularFont;
    private ListView listView;
    private ViewSwitcher switcher;
    private TextView pathView;
    private Button cancelButton;
    private BroadcastReceiver backPressedReceiver = new BackPressedReceiver(this);

    /**
     * Sending this intent through LocalBroadcastManager reaches backPressedReceiver while the
     * fragment is resumed; its action must match the one in backPressedFilter.
     */
    public static Intent backPressedIntent() {
        return new Intent("com.draleren.filechooser:back-pressed-broadcast-action");
    }

    /**
     * Used to keep one checked item when single selection is active. Walks from the end, so
     * deleting an entry never shifts one that is still to be read.
     */
    void deselectOthers(int pos) {
        for (int i = adapter.getCheckedItems().size() - 1; i >= 0; i--) {
            final int checkedPosition = adapter.getCheckedItems().keyAt(i);
            if (checkedPosition != pos) {
                adapter.setChecked(checkedPosition, false);
            }
        }
    }

    void navigateTo(File directory) {
        currentDir = directory;
        // Only the last segment of the path is shown, not the full path.
        pathView.setText(currentDir.getName());
        // Clearing checks and hiding confirm keeps a selection made in one directory from being
        // returned after the user leaves it.
        adapter.clearChecked();
        confirmButton.setVisibility(View.GONE);
        // restartLoader drops the old loader, so onCreateLoader builds a new FileLoader for the
        // new currentDir, in roots mode or not.
        getLoaderManager().restartLoader(88, null, FilePickerFragment.this);
    }

    public static IntentFilter backPressedFilter() {
        return new IntentFilter("com.draleren.filechooser:back-pressed-broadcast-action");
    }

    public void showFiles(final android.support.v4.content.Loader loader, final List<File> data) {

        // Results from any other loader id are ignored.
        if (88 == loader.getId()) {
            adapter.setItems(data);
            // Child 0 holds the list; child 1 is shown while a load runs.
            switcher.setDisplayedChild(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SelectListener itemClickListener = new ItemClickHandler(this);
        ItemLongClickListener itemLongClickListener = new DetailsLongClickListener(this);
        CheckListener checkListener;

        // A missing extra keeps the SINGLE_ITEM default.
        SelectionMode sm = (SelectionMode) getActivity().getIntent()
                .getSerializableExtra("com.draleren.filechooser:selection-mode");
        if (null != sm) {
            this.selectionMode = sm;
        }

        // Any mode other than MULTIPLE_ITEM gets the single-selection callback, which unchecks the
        // other items when one is checked.
        if (SelectionMode.MULTIPLE_ITEM.equals(selectionMode)) {
            checkListener = new MultiSelectionCallback(this);
        } else {
            checkListener = new SingleSelectionCallback(this);
        }

        ItemType it = (ItemType) getActivity().getIntent().getSerializableExtra("com.draleren.filechooser:item-type");

        if (null != it) {
            this.itemType = it;
        }

        FileAcceptor fileAcceptor;

        // The acceptor is handed to the adapter; ALL falls to the accept-all branch.
        if (ItemType.FILE.equals(itemType)) {
            fileAcceptor = new FileOnlyFilter(this);
        } else if (ItemType.DIRECTORY.equals(itemType)) {
            fileAcceptor = new DirectoryFilter(this);
        } else {
            fileAcceptor = new AcceptAllFilter(this);
        }

        // For example, if external storage is at /storage/emulated/0, rootDir becomes
        // /storage/emulated.
        rootDir = new File(Environment.getExternalStorageDirectory().getParent());

        if (savedInstanceState == null) {
            // A fresh start opens at rootDir, as a new File built from its path.
            currentDir = new File(rootDir.getAbsolutePath());
        } else {
            String cd = savedInstanceState.getString("com.draleren.filechooser:bundle-current-dir");
            if (cd == null) {
                currentDir = new File(rootDir.getAbsolutePath());
            } else {
                currentDir = new File(cd);
            }
        }

        // pathView was set up in onCreateView, which runs before this method.
        pathView.setText(currentDir.getName());

        adapter = new FileListAdapter(getActivity(), itemClickListener, itemLongClickListener,
                checkListener, fileAcceptor);
        listView.setAdapter(adapter);

        // initLoader reuses an existing loader with id 88, for example after a configuration
        // change, instead of creating a new one.
        getLoaderManager().initLoader(88, null, this);
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle bundle) {
        FileLoader loader = null;

        // Any other id returns null.
        if (88 == id) {
            switcher.setDisplayedChild(1);
            // At rootDir the loader lists storage roots instead of the directory's children.
            boolean showRoots = rootDir.equals(currentDir);
            loader = new FileLoader(getActivity(), currentDir, filter, showRoots);
        }

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_filechooser, container, false);

        regularFont         = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irs.ttf");
        boldFont            = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irsbold.ttf");
        prefs               = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        pathView = (TextView) view.findViewById(R.id.fc_path);
        pathView.setTypeface(boldFont);
        // DisplayW defaults to 10 when it is absent; e.g. 10 gives 10 × about 0.3 / 8 = 0.375 px,
        // and 1080 gives about 40.5 px.
        int displayW        = prefs.getInt("DisplayW", 10);
        double textSize     = displayW * 0.30000000000000004 / 8.0;

        pathView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)textSize);
        switcher = (ViewSwitcher) view.findViewById(R.id.fc_view_switcher);
        listView = (ListView) view.findViewById(R.id.fc_list);
        View emptyView = view.findViewById(R.id.fc_empty_view);
        listView.setEmptyView(emptyView);
        // Lets views inside rows take focus.
        listView.setItemsCanFocus(true);

        cancelButton = (Button) view.findViewById(R.id.fc_button_cancel);
        cancelButton.setTypeface(boldFont);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)textSize);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        confirmButton = (Button) view.findViewById(R.id.fc_button_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        confirmButton.setTypeface(boldFont);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)textSize);
        // Confirm stays hidden until a check listener sees at least one checked item.
        confirmButton.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        showFiles(loader, (List<File>) data);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        // Runs when the loader is reset: the adapter is emptied and the list child is shown again.
        adapter.clear();
        switcher.setDisplayedChild(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered in onResume and unregistered here, so back presses are
        // handled only while the fragment is resumed.
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(backPressedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(backPressedReceiver,
                backPressedFilter());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back under the same key in onActivityCreated.
        bundle.putString("com.draleren.filechooser:bundle-current-dir", currentDir.getAbsolutePath());
    }
}
