// Stand-in for the type of FirebaseMessaging.m (named x4.DebugLog in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package x4;

public class DebugLog {
}
