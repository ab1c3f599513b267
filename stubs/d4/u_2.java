// Stand-in for Firebase Messaging's SharedPreferencesQueue (shrunk name d4.u_2): only the members the first commit's unreached fragments call, with plain bodies.
package d4;

public class u_2 {
    public Object h_2;
    public Object i;
    public Object j;
    public Object k;
}
