package pvcs.event;

/**
 * Marker type for sources of notification events.
 */
public interface PvcsNotificationCallbackEventSource
{
   // Used, for instance, for source of ProgressEvents
}
