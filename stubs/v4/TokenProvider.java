// Stand-in for Firebase Messaging's token source (named v4.TokenProvider in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package v4;

public class TokenProvider {
    public Object fetchToken() {
        return null;
    }
}
