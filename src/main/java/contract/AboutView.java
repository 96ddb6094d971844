package contract;

/**
 * The about screen: told by the version check (o0O00o0O.VersionReceiver, through
 * GoalContract.onEnabledChanged) whether a newer version exists.
 */
public interface AboutView extends GoalContract {
}
