package renvevel.tube.app.Fragment;

import androidx.fragment.app.Fragment;

import renvevel.tube.app.MainAdapterData.StatusVideoAdapter;

public class WhatsappStatus extends Fragment {

    public static boolean check_button4 = false;
    public static StatusVideoAdapter statusVideoAdapter;
}
