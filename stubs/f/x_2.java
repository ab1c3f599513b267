// Stand-in for AppCompat's delegate (shrunk name f.x_2): holds the local night mode (Y, 2 = night)
// and applies it as the framework's dark Material theme.
package f;

public final class x_2 {
    public final h activity;
    public int Y = -100;
    public boolean U;

    public x_2(h activity) {
        this.activity = activity;
    }

    public final boolean l(boolean allowRecreation, boolean isLocalChange) {
        if (Y != 2) {
            return false;
        }
        activity.setTheme(android.R.style.Theme_Material);
        if (U && allowRecreation) {
            activity.recreate();
        }
        return true;
    }
}
