package api;

import com.tormenix.app.domain.user.dao.UserDao;

import database.DatabaseManager;
import entity.UserEntity;

/**
 * Questions about the local user table (USER). Needs DatabaseManager.init to have run.
 */
public class UserApi {

    /**
     * Whether an account user of type owner is stored, i.e. someone is signed in with an account
     * (userType 0 = owner, accountType 0 = account).
     */
    public boolean hasOwnerUser() {
        UserEntity owner = DatabaseManager.INSTANCE.getUserDao().queryBuilder()
                .where(UserDao.Properties.UserType.eq(0), UserDao.Properties.AccountType.eq(0))
                .limit(1)
                .unique();
        return owner != null;
    }
}
