package renvevel.tube.app.Fragment;

import androidx.fragment.app.Fragment;

import renvevel.tube.app.MainAdapterData.FoldersAdapter;

public class Folders extends Fragment {

    public static boolean check_button7 = false;
    public static FoldersAdapter foldersAdapter;

    public void BottomMenuHandlar() {
    }

    public void refreshAllVideos() {
    }
}
