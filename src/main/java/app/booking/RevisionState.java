package app.booking;

/**
 * The push store's revision as read by WidgetStore.readRevisionState.
 */
public final class RevisionState {
    public long revision;
}
