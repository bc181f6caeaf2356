package android.support.v7.app;

/**
 * jiaozivideoplayer 6.4.1 was built against the support library: JZUtils asks whether a context
 * is one of these before it falls back to the plain Activity. The app's activities are androidx
 * ones, so the answer is always no; the class only has to exist.
 */
public class AppCompatActivity {
}
