package bridges;

/**
 * What a web-message bridge talks to: kind 13 is the push bridge (target a PushBridge), kind 14 the
 * widget bridge (target the WidgetStore made for MainActivity).
 */
public final class BridgeMessageListener {
    public final int kind;
    public final Object target;

    public BridgeMessageListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
