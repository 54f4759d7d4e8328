/*
 * Runs the deep-clean view model over real files. A content provider registered under the
 * authority "media" answers media-store queries from a static file list, and the storage walk and
 * rule database supply the duplicates and residues. Each load posts into LiveData fields that the
 * tests read with await. deleteByType removes whatever is selected in one list and reports the
 * bytes freed through freedSize; that field is set back to null between deletions so that await
 * waits for the new value.
 */
package com.aldenex.wifimaster.viewmodel;

import static com.aldenex.wifimaster.AppTestSupport.await;
import static com.aldenex.wifimaster.AppTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.aldenex.wifimaster.clean.model.FileGroup;
import com.aldenex.wifimaster.clean.model.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Deep clean over files the test writes: large files come from the media store, duplicates from a
 * walk of the storage, residues from the rule database.
 */
@RunWith(RobolectricTestRunner.class)
public class FileScanViewModelTest {

    /**
     * The media store's files table over the files a test lists, honouring the size selection.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, because Robolectric builds the provider instance itself; listInMediaStore
         * refills this list before registering the provider.
         */
        public static final List<File> FILES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are the media store's id, path and size, which is all the scans read
            // from a row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_size"});
            // The first selection argument is read as a minimum byte size and must be numeric;
            // when there are no arguments the minimum is 0 and every listed file is returned.
            long min = args != null ? Long.parseLong(args[0]) : 0;
            for (File file : FILES) {
                if (file.length() >= min) {
                    // Ids count up from 1 in the order rows are added, because getCount grows with
                    // each row.
                    cursor.addRow(new Object[]{cursor.getCount() + 1, file.getPath(), file.length()});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Clears the old list before adding, then registers the provider under "media" so that
     * media-store queries resolve to it.
     */
    private static void listInMediaStore(File... files) {
        MediaStoreProvider.FILES.clear();
        MediaStoreProvider.FILES.addAll(Arrays.asList(files));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Test
    public void findsALargeFileAndADuplicatePairAndDeletesTheSelection() throws Exception {
        // setLength gives the movie a size of 11 MiB (11534336 bytes) without writing data; the 1
        // KiB picture also goes into the media store but stays out of the large-file list.
        File movie = new File(Environment.getExternalStorageDirectory(), "Movies/movie.mp4");
        movie.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(movie, "rw")) {
            raf.setLength(11L * 1024 * 1024);
        }
        File small = write("Pictures/small.jpg", 1024);
        // Two files with the same name and the same 300 bytes in different folders form one
        // duplicate group, titled with that file name.
        File first = write("DCIM/a/dup.jpg", 300);
        File second = write("Download/dup.jpg", 300);
        listInMediaStore(movie, small);

        FileScanViewModel vm = new FileScanViewModel(RuntimeEnvironment.getApplication());
        vm.loadLargeFiles();
        // Here loadApps is the call that fills folders with the duplicate groups.
        vm.loadApps();
        List<FileItem> large = await(vm.allFiles);
        List<FileGroup> duplicates = await(vm.folders);

        assertEquals(1, large.size());
        assertEquals(movie.getPath(), large.get(0).getPath());
        assertEquals(1, duplicates.size());
        assertEquals("dup.jpg", duplicates.get(0).getTitle());
        assertEquals(2, duplicates.get(0).getItems().size());

        // Selecting the groups and deleting TYPE_FOLDER frees 300 bytes, one file's worth, and
        // exactly one copy of the pair remains.
        vm.selectGroups(true);
        vm.deleteByType(FileScanViewModel.TYPE_FOLDER);
        assertEquals(Long.valueOf(300), await(vm.freedSize));
        assertTrue(first.exists() != second.exists());
        // The list returned earlier is emptied in place, so the view model changes the very list
        // it published.
        assertTrue(duplicates.isEmpty());

        // Clearing freedSize makes the next await wait for this deletion's value instead of
        // returning 300.
        vm.freedSize.setValue(null);
        vm.setSelected(FileScanViewModel.TYPE_ALL, true);
        vm.deleteByType(FileScanViewModel.TYPE_ALL);
        // Only the large-file list is selected, so the bytes freed equal the movie's 11 MiB, and
        // the small picture, which is not in that list, stays.
        assertEquals(Long.valueOf(11L * 1024 * 1024), await(vm.freedSize));
        assertFalse(movie.exists());
        assertTrue(small.exists());
    }

    @Test
    public void theMediaStoreScanSortsFilesByExtensionWhateverItsCase() throws Exception {
        // The upper-case .JPG still lands in the image list.
        File photo = write("DCIM/photo.JPG", 100);
        File song = write("Music/song.wav", 100);
        listInMediaStore(photo, song);

        FileScanViewModel vm = new FileScanViewModel(RuntimeEnvironment.getApplication());
        vm.scanMediaStore();

        assertEquals(photo.getPath(), await(vm.imageFiles).get(0).getPath());
        assertEquals(song.getPath(), await(vm.audioFiles).get(0).getPath());
        assertTrue(await(vm.videoFiles).isEmpty());
    }

    @Test
    public void deletingSelectedResiduesRemovesTheirFiles() throws Exception {
        File residue = write("UCDownloads/cache/r.log", 2000);
        FileScanViewModel vm = new FileScanViewModel(RuntimeEnvironment.getApplication());
        vm.loadResidues();
        // The residue file yields one app group.
        assertEquals(1, await(vm.apps).size());

        vm.selectApps(true);
        vm.deleteByType(FileScanViewModel.TYPE_APP);

        assertEquals(Long.valueOf(2000), await(vm.freedSize));
        assertFalse(residue.exists());
    }
}
