package android.support.v7.view;

/**
 * See android.support.v7.app.AppCompatActivity: only asked about by jiaozivideoplayer's JZUtils.
 */
public class ContextThemeWrapper {
}
