/*
 * Loads a sorted listing of one directory on a background thread for the support LoaderManager, or
 * loads the list of storage roots when showRoots is set. It caches the last result in data,
 * delivers that cache again on start, and reloads only when nothing is cached or when its
 * DirectoryWatcher has flagged a change. onFilesDelivered is an empty hook that receives each list
 * the loader stops holding. The watcher is created on the first start and stopped on reset.
 */
package com.draleren.filechooser;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileLoader extends android.support.v4.content.AsyncTaskLoader {

    private File directory;
    private FileFilter filter;
    private boolean showRoots;
    private FileComparator comparator = new FileComparator();
    private List<File> data;
    private DirectoryWatcher watcher;

    public FileLoader(final Context context, final File directory, final FileFilter filter, boolean showRoots) {
        super(context);
        this.directory = directory;
        this.filter = filter;
        this.showRoots = showRoots;
    }


    @Override
    public void onCanceled(Object files) {
        // A result from a cancelled load is not delivered; it goes to deliverFiles, which passes
        // it to the base class and then to the onFilesDelivered hook.
        deliverFiles((List<File>) files);
    }

    public void setData(List<File> files) {

        // After a reset no one wants the result, so it goes straight to the hook and data stays
        // null.
        if (isReset() && files != null) {
            onFilesDelivered(files);
            return;
        }

        List<File> oldFiles = data;
        data = files;

        // Results reach the callbacks only while the loader is started; when it is stopped they
        // are just cached for the next onStartLoading.
        if (isStarted()) {
            super.deliverResult(files);
        }

        // The previous list goes to the hook only when it is a different object, so setData(data)
        // in onStartLoading does not hand off the list that is still in use.
        if (oldFiles != null && oldFiles != files) {
            onFilesDelivered(oldFiles);
        }
    }

    @Override
    public void deliverResult(Object files) {
        setData((List<File>) files);
    }

    public void deliverFiles(List<File> files) {
        super.onCanceled(files);
        onFilesDelivered(files);
    }

    protected void onFilesDelivered(final List<File> files) {

    }

    @Override
    public Object loadInBackground() {
        return listFiles();
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            setData(data);
        }

        if (watcher == null) {
            watcher = new DirectoryWatcher(this, directory.getAbsolutePath());
            watcher.startWatching();
        }

        // A reload happens only when nothing is cached or when takeContentChanged() is true.
        if (data == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Cancels any load that is still running before the cache is dropped.
        onStopLoading();

        if (data != null) {
            onFilesDelivered(data);
            data = null;
        }

        // Stop watching the directory
        if (watcher != null) {
            watcher.stopWatching();
            watcher = null;
        }
    }

    public List<File> listFiles() {

        List<File> files = new ArrayList<>();
        if (showRoots) {
            List<StorageRoot> roots = StorageRoots.roots();
            for (StorageRoot root : roots) {
                files.add(new File(root.path));
            }
        } else {
            // listFiles returns null when the path is not a readable directory, and that case
            // yields an empty list instead of an error.
            File[] filesMaybe = directory.listFiles(filter);
            if (filesMaybe != null) {
                Arrays.sort(filesMaybe, comparator);
                for (File file : filesMaybe) {
                    files.add(file);
                }
            }
        }

        return files;
    }
}
