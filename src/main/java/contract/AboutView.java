package contract;

/**
 * The about screen: told by the version check (settings.VersionReceiver, through
 * GoalContract.onEnabledChanged) whether a newer version exists.
 */
public interface AboutView extends GoalContract {
}
