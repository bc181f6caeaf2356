package renvevel.tube.app.MainFileStrAa;

import java.io.File;

public class FilenameUtilsss {

    /**
     * The text after the last dot of the file name, without the dot; "" when the name has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
