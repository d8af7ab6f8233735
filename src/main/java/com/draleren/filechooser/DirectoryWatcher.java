/*
 * Watches one directory path for creation, deletion, modification and moves, and tells its loader
 * the content changed whenever any of those events occurs.
 */
package com.draleren.filechooser;

import android.os.FileObserver;

class DirectoryWatcher extends FileObserver {

    private FileLoader loader;

    public DirectoryWatcher(FileLoader loader, String path) {
        super(path, FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF
                | FileObserver.MODIFY | FileObserver.MOVED_FROM | FileObserver.MOVED_TO
                | FileObserver.MOVE_SELF);
        this.loader = loader;
    }

    @Override
    public void onEvent(int event, String path) {

        // The event kind and path are ignored; every event sends the same reload signal.
        loader.onContentChanged();
    }

}
