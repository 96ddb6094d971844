package mapper;

/**
 * The converter that repository.UserRepository keeps for server answers other than users and notice
 * bars. The repository only creates it; no conversion of it is called, so it has no members yet.
 */
public class ExtraMapper {
}
