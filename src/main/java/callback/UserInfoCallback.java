/*
 * Single-method callback that delivers a list of integer ids alongside a list of user info
 * objects.
 */
package callback;

import com.dravanex.struct.sellelor.model.SelleLorUserInfo;

import java.util.ArrayList;

/**
 * Description: 用户信息回调
 **/
@FunctionalInterface
public interface UserInfoCallback {
    void onResult(ArrayList<Integer> idList, ArrayList<SelleLorUserInfo> userInfoList);
}
