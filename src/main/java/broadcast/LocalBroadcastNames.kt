package broadcast

// Names the measuring and pairing screens use for the app's local broadcasts (LocalBroadcaster).

typealias LocalBroadcasts = LocalBroadcaster

typealias LocalBroadcastManager = LocalBroadcaster
