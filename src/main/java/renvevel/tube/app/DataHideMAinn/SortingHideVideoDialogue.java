/*
 * Sorts a list of Model_Video in place, either by title or by file modification time, in either
 * direction, and then hands the same list to a SortingHideVideoCallBack. The chosen field and
 * direction are saved through LoginPreferenceManager under the SortingName and SortingType keys.
 * The constructor first seeds those keys with "Name" and "Asending" when they are absent, so both
 * keys hold a value after construction.
 */
package renvevel.tube.app.DataHideMAinn;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import renvevel.tube.app.AllMediaCllass.Model_Video;

public class SortingHideVideoDialogue {

    Context activity;
    /**
     * The constructor replaces this with the caller's list, so sorting reorders the caller's own
     * list.
     */
    ArrayList<Model_Video> pathlist = new ArrayList<>();
    /**
     * These two hold preference key names, not the sort values themselves.
     */
    public static String SortingName = "Nameofsorting";
    public static String SortingType = "Typeofsorting";
    private static final String TAG = "SortingDialogue";
    private Typeface typeface;
    SortingHideVideoCallBack sortingHideVideoCallBack;
    public SortingHideVideoDialogue(Context activity, ArrayList<Model_Video> pathlist, SortingHideVideoCallBack sortingHideVideoCallBack) {
        this.activity = activity;
        this.pathlist = pathlist;
        this.sortingHideVideoCallBack = sortingHideVideoCallBack;
        IntializePreferene();
    }
    /**
     * sortField is matched case-insensitively against "Name" or "Last modifyDate", and
     * sortDirection against "Asending" or "Desending". At most one branch matches, and any other
     * pair sorts nothing and saves nothing. For a matched pair the choice is saved even when the
     * list is empty, but the callback fires only for a non-empty list.
     */
    public void Sorting(String sortField, String sortDirection) {


        // Any exception thrown while sorting, inside the callback or while saving is swallowed, so
        // the caller gets no signal of failure.
        try {
            if (sortField.equalsIgnoreCase("Name") && sortDirection.equalsIgnoreCase("Asending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new NameAscendingComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
                LoginPreferenceManager.SaveStringData(activity, SortingName, sortField);
                LoginPreferenceManager.SaveStringData(activity, SortingType, sortDirection);
            }

            if (sortField.equalsIgnoreCase("Name") && sortDirection.equalsIgnoreCase("Desending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new NameDescendingComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }

                LoginPreferenceManager.SaveStringData(activity, SortingName, sortField);
                LoginPreferenceManager.SaveStringData(activity, SortingType, sortDirection);
            }


            if (sortField.equalsIgnoreCase("Last modifyDate") && sortDirection.equalsIgnoreCase("Asending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new ModifiedAscendingComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
                LoginPreferenceManager.SaveStringData(activity, SortingName, sortField);
                LoginPreferenceManager.SaveStringData(activity, SortingType, sortDirection);
            }


            if (sortField.equalsIgnoreCase("Last modifyDate") && sortDirection.equalsIgnoreCase("Desending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new ModifiedDescendingComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
                LoginPreferenceManager.SaveStringData(activity, SortingName, sortField);
                LoginPreferenceManager.SaveStringData(activity, SortingType, sortDirection);
            }

        } catch (Exception e) {
        }
    }





    class NameAscendingComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video lhs, Model_Video rhs) {

            // Compares only the last path segment of each title, ignoring case: titles "b.mp4" and
            // "A.mp4" sort as "A.mp4", "b.mp4".
            return new File(lhs.getStr_title()).getName().compareToIgnoreCase(new File(rhs.getStr_title()).getName());

        }
    }

    class NameDescendingComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video lhs, Model_Video rhs) {
            // Swapping the operands reverses the name order.
            return new File(rhs.getStr_title()).getName().compareToIgnoreCase(new File(lhs.getStr_title()).getName());
        }
    }

    class ModifiedAscendingComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video lhs, Model_Video rhs) {
            // File.lastModified() returns 0 for a file that does not exist, so such entries sort
            // first here and last in the descending order.
            Date date1 = new Date(new File(lhs.getStr_path()).lastModified());
            Date date2 = new Date(new File(rhs.getStr_path()).lastModified());
            return date1.compareTo(date2);
        }
    }

    class ModifiedDescendingComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video lhs, Model_Video rhs) {
            // Logs both timestamps for every comparison the sort makes.
            Log.e(TAG, "compare 1 L Desending: " + new Date(new File(rhs.getStr_path()).lastModified()));
            Log.e(TAG, "compare 2 L Desending: " + new Date(new File(lhs.getStr_path()).lastModified()));
            // rhs is taken first, so newer files come first.
            Date date1 = new Date(new File(rhs.getStr_path()).lastModified());
            Date date2 = new Date(new File(lhs.getStr_path()).lastModified());
            return date1.compareTo(date2);
        }
    }

    /**
     * Writes a default only when the key reads as null, so a choice saved earlier survives new
     * instances.
     */
    public void IntializePreferene() {
        if (LoginPreferenceManager.GetStringData(activity, SortingName) == null) {
            LoginPreferenceManager.SaveStringData(activity, SortingName, "Name");
        }
        if (LoginPreferenceManager.GetStringData(activity, SortingType) == null) {
            LoginPreferenceManager.SaveStringData(activity, SortingType, "Asending");
        }
    }
}
