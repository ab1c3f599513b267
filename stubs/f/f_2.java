// Stand-in for the WebView support library's WebMessageCompat (shrunk name f.f_2): b() is the text.
package f;

public final class f_2 {
    private final String data;
    private final byte[] arrayBuffer;

    public f_2(String data) {
        this.data = data;
        this.arrayBuffer = null;
    }

    public f_2(byte[] arrayBuffer) {
        this.data = null;
        this.arrayBuffer = arrayBuffer;
    }

    public final String b() {
        return data;
    }
}
